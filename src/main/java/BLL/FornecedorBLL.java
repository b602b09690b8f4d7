package BLL;

import Model.Fornecedor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FornecedorBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public FornecedorBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
	
	public Cursor Listar()
	{
		String sql    = "";	
		db = objConexao.getReadableDatabase();
		
		sql = "SELECT 0 as  _id, 'Todos' as Nome, 0 as Codigo "
			  + "UNION all "
			  + "SELECT * "
			  + "FROM (SELECT rowid _id, Nome, Codigo FROM tbFornecedor ORDER BY Nome)";
	
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null) 
		 	cursor.moveToFirst();

		db.close();

		return cursor;
	}
	
	public boolean Inserir(Fornecedor fornecedor)
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		valores.put("Codigo", fornecedor.codigo);
		valores.put("Nome", fornecedor.Nome);
		
		long resultado = db.insert("tbFornecedor", null,valores);		
		db.close();

		// true unless insert returned -1.
		return (resultado == -1)? false : true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbFornecedor is deleted.
		long resultado = db.delete("tbFornecedor", where, null);
		
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();

		 String sql = "SELECT * FROM tbFornecedor ";
		 // Fetches every row and returns the cursor's count, or -1 only when no cursor comes back.
		 Cursor cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 	return cursor.getCount();
		 else
		 	return -1;
	}
}
