/*
 * Fills, clears and counts tbFamiliaDesconto, one row per GrupoDesconto holding its DeDesc and
 * ParaDesc values. Each call opens a handle from Conexao into the shared db field.
 */
package BLL;

import Model.GrupoDesconto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GrupoDescontoBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public GrupoDescontoBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
	
	public boolean Inserir(GrupoDesconto desconto)
	{
		db = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		
		valores.put("DeDesc", desconto.getDeDesc());
		valores.put("ParaDesc", desconto.getParaDesc());
		long resultado        = db.insert("tbFamiliaDesconto", null, valores);		
		db.close();
		
		// true unless insert returned -1.
		return (resultado == -1)? false: true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbFamiliaDesconto is deleted.
		long resultado = db.delete("tbFamiliaDesconto", where, null);
		
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();

		 String sql = "SELECT * FROM tbFamiliaDesconto ";
		 // Fetches every row and returns the cursor's count, or -1 only when no cursor comes back.
		 Cursor cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 	return cursor.getCount();
		 else
		 	return -1;
	}
}
