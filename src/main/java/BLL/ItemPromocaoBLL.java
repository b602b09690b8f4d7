/*
 * Fills, clears and counts tbItemPromocao, one row per ItemPromocao with its CodProm, Item and
 * Preco. Each call opens a handle from Conexao into the shared db field.
 */
package BLL;

import Model.ItemPromocao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ItemPromocaoBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;

	public ItemPromocaoBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}

	public boolean Inserir(ItemPromocao item)
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		
		valores.put("CodProm", item.getCodProm());
		valores.put("Item", item.getItem());
		valores.put("Preco", item.getPreco());
		
		long resultado        = db.insert("tbItemPromocao", null,valores);		
		db.close();

		// true unless insert returned -1.
		return (resultado == -1)? false : true;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbItemPromocao is deleted.
		long resultado = db.delete("tbItemPromocao", where, null);
		

		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public int contTable()
	{
	     db = objConexao.getReadableDatabase();
	     Cursor cursor  = null;

		 String sql = "SELECT * FROM tbItemPromocao ";
		 // Fetches every row and returns the cursor's count, or -1 only when no cursor comes back.
		 cursor = db.rawQuery(sql, null);

		 if (cursor != null) 
		 	return cursor.getCount();
		 else
		 	return -1;
	}
}
