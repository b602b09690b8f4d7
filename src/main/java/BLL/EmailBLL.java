/*
 * Stores Email objects as rows of tbEmail, using a database handle obtained from Conexao, and
 * reads them back as a list ordered by Data. insertEmail copies the Email's fields into columns,
 * plus a copy of its email field made with Java serialization by serialize. deserialize reverses
 * serialize. Every database method opens the handle into the shared db field and closes it before
 * returning, so one instance serves one call at a time.
 */
package BLL;

import Model.Email;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EmailBLL 
{
	/**
	 * Reassigned at the start of every method that uses the database and closed at its end.
	 */
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public EmailBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}

	public String insertEmail(Email email) 
	{
		db                    = objConexao.getWritableDatabase();
		ContentValues valores = new ContentValues();
		
		valores.put("De", email.getFrom());
		valores.put("Assunto", email.getTitulo());
		valores.put("Mensagem", email.getMensagem());
		// A new row always starts with Lido "0", which ListarTodosEmails reads back as false.
		valores.put("Lido", "0");
		valores.put("Data", email.getData());
		valores.put("nAnexos",email.getnAnexos());
		valores.put("Anexos", email.getAnexos());
		// If serialization fails, the exception is only printed and the row is still inserted
		// without the Email column.
		try 
		{
			valores.put("Email", serialize(email.email));
		}
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		long resultado        = db.insert("tbEmail", null,valores);

		db.close();
		// SQLiteDatabase.insert returns -1 on failure and otherwise the new row id.
		if(resultado ==-1)
			return "Erro ao inserir registro";
		else
			return "Registro Inserido com sucesso";
	}
	
	/**
	 * Writes obj with Java serialization into a byte array. obj and everything it references must
	 * be Serializable, or an IOException is thrown.
	 */
	public static byte[] serialize(Object obj) throws java.io.IOException 
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(out);
		os.writeObject(obj);
		return out.toByteArray();
	}
	
	/**
	 * Rebuilds an object from bytes produced by serialize. The caller has to cast the result.
	 */
	public static Object deserialize(byte[] data)
			  throws java.io.IOException, ClassNotFoundException 
	{
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ObjectInputStream is = new ObjectInputStream(in);
	
		return is.readObject();
	}

	public List<Email> ListarTodosEmails()
	{
		String[] campos          = new String[] {"codigo", "De", "Assunto", "Mensagem", "Lido", "Data", "nAnexos", "Anexos"};
		String where             = "";	
		List<Email> listaEmails = new ArrayList<Email>();	
		// Rows are sorted by the Data column as it is stored.
		String ordem             = "Data";
		String grupo             = null;
		String filtro            = null;	
		
		try
		{
			db                   = objConexao.getReadableDatabase();
			Cursor cursor        = db.query("tbEmail", campos, where, null, grupo, filtro, ordem, null);
			
			// On an empty table, moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				Email email = new Email();
				int codigo   = cursor.getColumnIndex("Codigo");
				int De       = cursor.getColumnIndex("De");
				int Assunto  = cursor.getColumnIndex("Assunto");
				int Mensagem = cursor.getColumnIndex("Mensagem");
				int Lido     = cursor.getColumnIndex("Lido");
				int Data     = cursor.getColumnIndex("Data");
				int nAnexos  = cursor.getColumnIndex("nAnexos");
				int Anexos   = cursor.getColumnIndex("Anexos");

				// codigo, Lido and nAnexos are read as strings and parsed, so a non-numeric value
				// throws and ends the loop.
				email.setNumero(Integer.parseInt(cursor.getString(codigo)));
				email.setFrom(cursor.getString(De));
				email.setTitulo(cursor.getString(Assunto));
				email.setMensagem(cursor.getString(Mensagem));
				// Lido "0" gives false, and any other number gives true.
				if(Integer.parseInt(cursor.getString(Lido)) == 0)
					email.setLido(false);
				else
					email.setLido(true);
				email.setData(cursor.getString(Data));
				email.setnAnexos(Integer.parseInt(cursor.getString(nAnexos)));
				email.setAnexos(cursor.getString(Anexos));
				
				listaEmails.add(email);
			    
				cursor.moveToNext();
			}	
		}
		catch(Exception ex)
		{
		}
		// Reached after success or after a swallowed exception alike, so after a failure the list
		// holds only the rows read before it.
		db.close();
		return listaEmails;
	}
	
	public String excluirEmail(int codigo)
	{
		db                    = objConexao.getWritableDatabase();
		// Deletes the row whose codigo equals the argument. Zero matches is not -1, so it still
		// reports success.
		long resultado = db.delete("tbEmail","codigo = " + codigo, null);
		
		db.close();
		
		if(resultado == -1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
}
