/*
 * Inserts into and clears tbDocto like DoctoBLL, but reads the Docto through its getters and
 * reports the outcome as a Portuguese message instead of a boolean.
 */
package BLL;

import Model.Docto;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DoctooBLL {
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public DoctooBLL(Context contexto){
		objConexao=new Conexao(contexto, null); 
	}
	
	
	/**
	 * A failed insert, such as one breaking a table constraint, shows up as -1 from insert and
	 * selects the error text.
	 */
	public String Inserir(Docto docto){

		
		db= objConexao.getWritableDatabase();
				
		ContentValues objCv = new ContentValues();

			objCv.put("Codigo", docto.getCodigo());
			objCv.put("Descricao", docto.getDescricao());
			
		
		long resultado= db.insert("tbDocto", null, objCv );
		
		db.close();
		
		if(resultado == -1){
			return "Erro ao inserir registro";
		}else{
			return "Registro Inserido com sucesso";
		}
	}	

		
	
	public String apagaTabela(){
		db=objConexao.getReadableDatabase();
		
		long resultado= db.delete("tbDocto", null, null);
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
	}	
}
