/*
 * Manages tbDoctoCondicao, which links payment conditions to documents with a release flag,
 * through insert, delete-all and row count; each method opens its own database from the Conexao
 * helper.
 */
package BLL;

import Model.DoctoCondPagto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DoctoCondPagtoBLL {
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public DoctoCondPagtoBLL(Context contexto){
		objConexao=new Conexao(contexto, null); 
	}
	
	public boolean Inserir(DoctoCondPagto dcp){

		db= objConexao.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put("CondPagto", dcp.getCondpagto());
		cv.put("Docto", dcp.getDocto());
        
		
		// Libera is stored as '1' when the model field reads "s" in any case and '0' otherwise,
		// the same encoding the release columns carry in DoctoBLL's query.
		if (dcp.libera.equalsIgnoreCase("s")){
			cv.put("Libera", "1");
			}else{ cv.put("Libera", "0"); }
			    
		long resultado= db.insert("tbDoctoCondicao", null, cv );
		
		db.close();
		
		if(resultado == -1){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * An empty table still gives the success message, since delete reports zero rows rather than
	 * -1.
	 */
	public String apagaTabela(){
		db=objConexao.getReadableDatabase();
		
		long resultado= db.delete("tbDoctoCondicao", null, null);
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
	}	
	
	public int contTable(){
		db = objConexao.getReadableDatabase();
        
        Cursor cursor = db.rawQuery("SELECT * FROM tbDoctoCondicao ", null);

        if (cursor != null){
        	return cursor.getCount();
        }		
        return -1;
	}
}
