/*
 * Writes order items to tbItPed, either one ItPed at a time through InserirItem or in bulk through
 * InserirSql from a pipe-separated string of VALUES tuples. It also counts the items of given
 * orders and clears the table. Each method opens its handle from Conexao into the shared db field.
 */
package BLL;

import Model.ItPed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ItemBLL 
{
	private SQLiteDatabase db;
	private Conexao objConexao;

	public ItemBLL(Context context) 
	{
		objConexao = new Conexao(context, null);
	}
	
	public int contTable(String pedido, String repres)
	{
	    db = objConexao.getReadableDatabase();
	    Cursor cursor  = null;

		// pedido goes inside IN (...), so it may hold one number or a comma-separated list such as
		// "10,11". Both values are put into the SQL text as given.
		String sql     = "SELECT * FROM tbItPed Where Pedido in (" + pedido + ") and Repres = " + repres;
		cursor         = db.rawQuery(sql, null);

		if (cursor != null) 
		{
			int total = cursor.getCount();
			// The cursor and the handle are both closed before the count is returned.
			cursor.close();
			db.close();
			return total;
		}
		else
			return -1;
	}
	
	// Each "|"-separated part is a VALUES tuple for the insert
	public boolean InserirSql(String sql)
	{
		// The regex [|] matches a literal pipe, so "(1,2,...)|(1,3,...)" becomes two tuples and
		// two INSERT statements.
		String[] Split = sql.split("[|]");
		db             = objConexao.getReadableDatabase();
		
		try
		{
			for(int x = 0; x < Split.length; x++)
			{
				// INSERT OR REPLACE makes SQLite delete any row that breaks a uniqueness
				// constraint with the new one and then insert it, so reloaded items overwrite
				// earlier ones.
				String s = "INSERT OR Replace INTO tbItPed (Repres, Pedido, Item, Qtde, PercDesc, ValorUnitar, ValorTab, PrecoST, QtdeOk, QtdeCorte, Concluido,CodEmbalagem) Values " + Split[x];
				db.execSQL(s);
			}
			
			// Statements run one by one with no transaction. After a failure, the tuples before it
			// stay inserted and false is returned.
			return true ;
		}
		catch(Exception e)
		{
			return false ;
		}
		finally
		{
			// finally closes the handle on both the success and the failure path.
			db.close();
		}
	}
	
	public String InserirItem(ItPed item)
	{
		db    = objConexao.getWritableDatabase();
		
		long resultado = 0;
		ContentValues valores = new ContentValues();
		
		valores.put("Repres", item.getRepres());
		valores.put("Pedido", item.getPedido());
		valores.put("Item", item.getItem());
		valores.put("Qtde", item.getQtde());
		valores.put("PercDesc", item.getPercDesc());
		valores.put("ValorUnitar", item.getValorUnitar());
		valores.put("ValorTab", item.getValorTab());
		valores.put("PrecoST", item.getPrecoST());
		valores.put("QtdeOk", item.getQtdeOk());
		valores.put("QtdeCorte", item.getQtdeCorte());
		// Items saved this way are always marked Concluido "1".
		valores.put("Concluido", "1");
		
		resultado = db.insert("tbItPed", null,valores);
		db.close();
		if (resultado ==-1)
			return "Erro ao inserir registro";
		else
			return "Registro Inserido com sucesso";
	}
	
	public String apagaTabelaItem()
	{
		db            = objConexao.getReadableDatabase();
		// A null where clause deletes every row of tbItPed.
		long resultado = db.delete("tbItPed", null, null);
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
}
