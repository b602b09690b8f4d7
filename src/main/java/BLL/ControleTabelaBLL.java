/*
 * Records one tbControleApp row per call, holding a table name, its last code and its last update,
 * and reports the outcome as a message text.
 */
package BLL;

import Model.ControleTabela;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ControleTabelaBLL {
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public ControleTabelaBLL(Context contexto){
		objConexao=new Conexao(contexto, null); 
	}

	public String Inserir(ControleTabela controleTabela){

		
		db= objConexao.getWritableDatabase();
				
		ContentValues objCv = new ContentValues();

			objCv.put("Nome", controleTabela.getNome());
			objCv.put("Linha",controleTabela.getLastCod());
			// The update is stored as whatever text toString returns for it, not in a fixed date
			// pattern.
			objCv.put("Data",controleTabela.getLastUpdate().toString());
		
					
		long resultado= db.insert("tbControleApp", null, objCv );
		
		db.close();
		
		if(resultado == -1){
			return "Erro ao inserir registro";
		}else{
			return "Registro Inserido com sucesso";
		}
	}
}
