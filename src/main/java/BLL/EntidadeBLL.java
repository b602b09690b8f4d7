/*
 * Keeps tbEmpresa rows and looks up, through tbCliEmpresa, the Descricao of each company linked to
 * a client. Inserir and apagaTabela fill and clear tbEmpresa, contTable counts it, and
 * ListarEntidades joins the two tables. Each method opens its handle from Conexao into the shared
 * db field.
 */
package BLL;

import Model.Entidade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EntidadeBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public EntidadeBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
	
	public List<String> ListarEntidades(String Cliente)
	{	     
		String codCli        = Cliente;
		
	    String[] campos      = new String[] {"tbEmpresa.Descricao"};
		// Implicit join: a tbEmpresa row matches when its Codigo equals tbCliEmpresa.Empresa for
		// the given client, whose code is bound through the ? placeholder rather than pasted into
		// the SQL.
		String where         = "tbCliEmpresa.Cliente = ? AND tbEmpresa.Codigo = tbCliEmpresa.Empresa";
		String[] argumentos  = new String[]{codCli};			 
	 	
		db                = objConexao.getReadableDatabase();
		Cursor cursor        = db.query("tbEmpresa, tbCliEmpresa", campos, where, argumentos, null, null, null, null);
		List<String> listaDe = new ArrayList<String>();
		
		// The list always starts with an empty string. A client linked to two companies A and B
		// yields ["", A, B], and a client with none yields [""].
		listaDe.add("");
		
	    // The loop walks every joined row in turn and appends its Descricao; with no match,
	    // moveToFirst lands after the last row and nothing is added.
	    if(cursor != null)
	    { 
		    cursor.moveToFirst();
		    
		    while (!cursor.isAfterLast())
		    {
		    	int Empresa      = cursor.getColumnIndex("Descricao");

		    	listaDe.add(cursor.getString(Empresa));
		    	
		        cursor.moveToNext();
		    }	    
	    }
		
	    db.close();

		return listaDe;
	}

	public boolean Inserir(Entidade empresa)
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		
		valores.put("Codigo", empresa.Codigo);
		valores.put("Descricao", empresa.Descricao);
		
		long resultado        = db.insert("tbEmpresa", null,valores);		
		db.close();
		
		// false when insert returned -1, true for any row id.
		if (resultado ==-1)
			return false;
		else
			return true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbEmpresa is deleted.
		long resultado = db.delete("tbEmpresa", where, null);
		
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();

		 String sql = "SELECT * FROM tbEmpresa ";
		 // Fetches every row and returns the cursor's count, or -1 only when no cursor comes back.
		 Cursor cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 	return cursor.getCount();
		 else
		 	return -1;
	}
}
