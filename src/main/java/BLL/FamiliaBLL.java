package BLL;

import Model.Familia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FamiliaBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public FamiliaBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
		
	public Cursor Listar()
	{
		String sql    = "";	
		db = objConexao.getReadableDatabase();
		
		sql = "SELECT 0 as  _id, 'Todos' as Descricao, 0 as Codigo "
			  + "UNION all "
			  + "SELECT * "
			  + "FROM (SELECT rowid _id, Descricao, Codigo FROM tbFamilia ORDER BY Descricao)";
	
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null) 
		 	cursor.moveToFirst();

		db.close();

		return cursor;
	}
	
	public boolean Inserir(Familia familia)
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		valores.put("Codigo", familia.codigo);
		valores.put("Descricao", familia.descricao);
		
		long resultado = db.insert("tbFamilia", null,valores);		
		db.close();

		// true unless insert returned -1.
		return (resultado == -1)? false: true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbFamilia is deleted.
		long resultado = db.delete("tbFamilia", where, null);
		
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();

		 String sql = "SELECT * FROM tbFamilia ";
		 // Fetches every row and returns the cursor's count, or -1 only when no cursor comes back.
		 Cursor cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 {
		 	return cursor.getCount();
		 }
		 else
		 	return -1;
	}
}
