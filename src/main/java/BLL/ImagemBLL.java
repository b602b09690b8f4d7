/*
 * Stores two images per product in tbImagens, a Small and a Big blob read from files, keyed by the
 * product number in the Nome column. verificaAttImagem reports whether a product already has a
 * row. inserirImagem adds a row, and atualizaImagem replaces the blobs of an existing one.
 * getImagemSmall and getImagemBig decode the stored bytes into Bitmaps, and each method opens its
 * handle from Conexao into the shared db field.
 */
package BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

public class ImagemBLL {

	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public ImagemBLL(Context context)
	{
		objConexao = new Conexao(context, null);
	}
	
	public boolean verificaAttImagem(int produto)
	{
		 db = objConexao.getWritableDatabase();
		 Cursor cursor  = null;

		 // The product number is placed directly into the SQL text as a numeric literal.
		 String sql = "SELECT nome FROM tbImagens where nome =" + produto;
		 cursor = db.rawQuery(sql, null);

		 // Returns true as soon as one matching row exists, since the while body returns on its
		 // first pass.
		 if ((cursor.moveToFirst())) 
		 {
		 	cursor.moveToFirst();
		 	while (!cursor.isAfterLast()) 
		 	{
		 		db.close();
		 		return true;
		 	}
		 }
		 db.close();
		 return false;
	}
	
	public boolean inserirImagem(String smallFileName, String largeFileName, int produto)
	{
		try
		{
			FileInputStream small = new FileInputStream(smallFileName);	
			// Each array is sized by available() on the freshly opened stream and filled by a
			// single read call.
			byte[] file_small = new byte[small.available()];
	    	small.read(file_small);
	        
	        FileInputStream large = new FileInputStream(largeFileName);
	        byte[] file_large = new byte[large.available()];
	        large.read(file_large);
	        
	        db                = objConexao.getWritableDatabase();
	        ContentValues valores = new ContentValues();
	        valores.put("Nome", produto);
	        valores.put("Small", file_small);
	        valores.put("Big", file_large);
	        
	        
	        // true is returned whatever insert returns. false comes only from an exception, such
	        // as a missing file.
	        db.insert("tbImagens", null,valores);
	
	         
	        db.close();
	        small.close();
	     	large.close();
	     	 	        
	        return true;
		}
		catch(Exception ex)
		{
		}

        return false;
	}
	
	public boolean atualizaImagem(String smallFileName, String largeFileName, int produto)
	{
		try
		{
			FileInputStream small = new FileInputStream(smallFileName);	
			byte[] file_small = new byte[small.available()];
	    	small.read(file_small);
	        
	        FileInputStream large = new FileInputStream(largeFileName);
	        byte[] file_large = new byte[large.available()];
	        large.read(file_large);
	        
	        db                = objConexao.getWritableDatabase();
	        ContentValues valores = new ContentValues();
	        valores.put("Small", file_small);
	        valores.put("Big", file_large);
	        
	        // Replaces both blobs of the rows whose Nome equals produto and leaves Nome itself
	        // unchanged.
	        long resultado =  db.update("tbImagens",valores , "Nome =" + produto, null);
	
	         
	        db.close();
	        small.close();
	     	large.close();
			
	        // true only when at least one row was updated, so a product without a row gives false.
	        return (resultado < 1)? false: true;
		}
		catch(Exception ex)
		{
		}
	     
	     return false;
	}
	
	public String apagaTabela()
	{
		String where = "";	
		db = objConexao.getReadableDatabase();
		// An empty where clause adds no condition, so every row of tbImagens is deleted.
		long resultado = db.delete("tbImagens", where, null);
		
		db.close();
		
		if(resultado ==-1)
			return "Erro ao apagar o registro";
		else
			return "Registro apagado com sucesso";
	}
	
	public Bitmap getImagemSmall(int produto)
	{
		db = objConexao.getReadableDatabase();
		Cursor cursor = db.rawQuery("select Small from tbImagens where nome = " + produto, null);
		
		// With no row for the product, null is returned. Otherwise the first row's blob is
		// decoded, and BitmapFactory also returns null when the bytes are not a decodable image.
		if(cursor.moveToFirst())
		{
			byte[] byteArray = cursor.getBlob(0);
			Bitmap bp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			
			db.close();
			return bp;
		}
		else
		{
			db.close();
			return null;
		}
	}
	
	public Bitmap getImagemBig(int produto)
	{
		db = objConexao.getReadableDatabase();

		Cursor cursor = db.rawQuery("select Big from tbImagens where nome = " + produto, null);
		
		// Works like getImagemSmall, but reads the Big column.
		if(cursor.moveToFirst())
		{
			byte[] byteArray = cursor.getBlob(0);
			Bitmap bp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			
			db.close();
			return bp;
		}
		else
		{
			db.close();
			return null;
		}
	}
}
