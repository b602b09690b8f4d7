/*
 * Reads and writes tbContatos, the table of user names and e-mail addresses; each method opens a
 * database from the Conexao helper for a single operation.
 */
package BLL;

import Model.Contatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContatosBLL {
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public ContatosBLL(Context contexto){
		objConexao=new Conexao(contexto, null); 
	}
	
	/**
	 * Aliasing rowid as _id gives the cursor the _id column that Android's CursorAdapter requires;
	 * the cursor is moved to its first row before it is returned.
	 */
	public Cursor  ListarContatos(){
		String[] campos = {"rowid _id","Usuario","Email"};
		db = objConexao.getReadableDatabase();
		Cursor c = db.query("tbContatos", campos, null, null, null, null, null, null);
		if(c!=null){
			c.moveToFirst();
		}
		
		db.close();
	return c;	
	}
	
	public boolean Inserir(Contatos contatos){

		db= objConexao.getWritableDatabase();		
		ContentValues cv = new ContentValues();		
			cv.put("Email", contatos.getEmail());
			cv.put("Usuario", contatos.getUsuario());			 
		
		long resultado= db.insert("tbContatos", null, cv );
		
		db.close();
		
		if(resultado == -1){
			return false;
		}else{
			return true;
		}
	}	
	
	public String apagaTabela(){
		db=objConexao.getReadableDatabase();
		
		long resultado= db.delete("tbContatos", null, null);
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
	}
	
	/**
	 * Counts rows by loading the whole table into a cursor; -1 comes back only when the cursor is
	 * null.
	 */
	public int contTable(){
		db = objConexao.getReadableDatabase();
        
        Cursor cursor = db.rawQuery("SELECT * FROM tbContatos ", null);

        if (cursor != null){
        	return cursor.getCount();
        }		
        return -1;
	}
}
