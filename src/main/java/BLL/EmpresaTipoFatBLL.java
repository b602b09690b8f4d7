/*
 * Writes rows of tbEmpresaTipoFat from EntidadeTipoFat objects, clears the table and counts its
 * rows. Each call opens a handle from Conexao into the shared db field.
 */
package BLL;

import Model.EntidadeTipoFat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EmpresaTipoFatBLL
{
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public EmpresaTipoFatBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
	
	public boolean Inserir(EntidadeTipoFat empresa)
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		
		valores.put("Empresa", empresa.getEmpresa());
		// Only "v" or "m", in either case, is kept as given (for example "V" stays "V"). Any other
		// value is stored as an empty string.
		if(empresa.getTipofat().equalsIgnoreCase("v") || empresa.getTipofat().equalsIgnoreCase("m"))
			valores.put("TipoFat", empresa.getTipofat());
		else
			valores.put("TipoFat", "");
		valores.put("Libera", empresa.getLibera());
		long resultado        = db.insert("tbEmpresaTipoFat", null,valores);
		
		db.close();

		// true when insert returned a row id, false when it returned -1.
		return (resultado == -1)? false: true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of the table is deleted.
		long resultado = db.delete("tbEmpresaTipoFat", where, null);
		

		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();

		 // Counts by fetching every row and taking the cursor's row count. -1 is returned only
		 // when no cursor comes back.
		 String sql = "SELECT * FROM tbEmpresaTipoFat ";
		 Cursor cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 	return cursor.getCount();
		 else
		 	return -1;
	}
}
