/*
 * Fills, clears and counts tbFamiliaCondicao from GrupoCondicao objects. Each object's code goes
 * to Familia, its condition code to CondPagto, and its Libera flag to Libera as "1" or "0".
 */
package BLL;

import Model.GrupoCondicao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GrupoCondicaoBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public GrupoCondicaoBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
	
	public boolean Inserir(GrupoCondicao condicao)
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		
		valores.put("Familia", condicao.getCodigo());
		valores.put("CondPagto", condicao.getCodCondicao());
		// "s" or "S" is stored as Libera "1". Anything else, such as "n", becomes "0".
		if(condicao.getLibera().equalsIgnoreCase("s"))
			valores.put("Libera", "1");
		else
			valores.put("Libera", "0");
		long resultado        = db.insert("tbFamiliaCondicao", null,valores);
		db.close();

		// true unless insert returned -1.
		return (resultado == -1)? false: true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbFamiliaCondicao is deleted.
		long resultado = db.delete("tbFamiliaCondicao", where, null);
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();

		 String sql = "SELECT * FROM tbFamiliaCondicao ";
		 // Fetches every row and returns the cursor's count, or -1 only when no cursor comes back.
		 Cursor cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 	return cursor.getCount();
		 else
		 	return -1;
	}
}
