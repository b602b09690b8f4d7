/*
 * Handles document types. tbDocto holds code and description, and tbDocEmpresa links documents to
 * companies. Listar joins these with the client and billing-type link tables to list the
 * descriptions allowed for a given client, company and billing type. Counts and deletes run on
 * tbDocto and tbDocEmpresa separately.
 */
package BLL;

import Model.Docto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DoctoBLL {
	private SQLiteDatabase db;
	private Conexao objConexao;
	
	public DoctoBLL(Context contexto){
		objConexao=new Conexao(contexto, null); 
	}
	
	/**
	 * The list always starts with one blank entry, so real descriptions begin at index 1 and an
	 * empty result still has size 1.
	 */
	public List<String> Listar(String idCli, String idEmp, String idPag){
		List<String> cons = new ArrayList<String>();
		cons.add(" ");
		String cliente = idCli, empresa=idEmp, pagamento=idPag;
		String[] campos = {"tbDocto.Descricao"};
		
		// Implicit join across four tables: a document is listed only when it is linked to the
		// client, the company and a billing type, each link with Libera '1'. The billing type is
		// matched with LIKE, so % or _ in the argument act as wildcards.
		String condicao = "((tbCliDocto.Docto = tbDocto.Codigo and tbCliDocto.Cliente = ?) and "
				+ "(tbDocEmpresa.Docto = tbDocto.Codigo and tbDocEmpresa.Empresa = ?)) and "
				+ "(tbTipoFat_Docto.Docto = tbDocto.Codigo) and "
				+ "(tbCliDocto.Libera = '1' and tbDocEmpresa.Libera = '1' and tbTipoFat_Docto.Libera = '1') and tbTipoFat_Docto.TipoFat like ? ";
		// String.valueOf turns a null id into the text "null", which is then bound as the search
		// value.
		String[] argumentos = {String.valueOf(cliente), String.valueOf(empresa), String.valueOf(pagamento)};
		
		db = objConexao.getReadableDatabase();

		Cursor c = db.query("tbDocto, tbDocEmpresa, tbCliDocto, tbTipoFat_Docto", campos, condicao, argumentos, null, null, null, null);
		
			if(c != null){
			c.moveToFirst();
			
			while (c.isAfterLast() == false) {	
				cons.add(c.getString(c.getColumnIndex("Descricao")));
				c.moveToNext();
			  }
			}
			
			db.close();
		
		return cons;
		
	}
	
	/**
	 * Fills a tbDocEmpresa link from a Docto, putting Codigo in Empresa and Descricao in Docto;
	 * Libera becomes '1' for "s" in any case and '0' for any other text.
	 */
	public boolean InserirEntDoc(Docto docto){
		
		db= objConexao.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put("Empresa", docto.Codigo);
		cv.put("Docto", docto.Descricao); 
		if (docto.getLibera().equalsIgnoreCase("s")){
		cv.put("Libera", "1");
		}else{ cv.put("Libera", "0"); }
		    
		long resultado= db.insert("tbDocEmpresa", null, cv );
		
		db.close();
		
		if(resultado == -1){
			return false;
		}else{
			return true;
		}
	}
	
	public boolean Inserir(Docto docto){

		db= objConexao.getWritableDatabase();
		
		ContentValues cv = new ContentValues();

			cv.put("Codigo", docto.Codigo);
			cv.put("Descricao", docto.Descricao);
			
		long resultado= db.insert("tbDocto", null, cv );
		
		db.close();
		
		if(resultado == -1){
			return false;
		}else{
			return true;
		}
	}		
	
	public String apagaTabela(){
		db=objConexao.getReadableDatabase();
		
		long resultado= db.delete("tbDocto", null, null);
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
	}	
	
	public int contTable2(){
		db = objConexao.getReadableDatabase();
        
        Cursor cursor = db.rawQuery("SELECT * FROM tbDocto ", null);

        if (cursor != null){
        	return cursor.getCount();
        }		
        return -1;
	}
	
	public String apagaTabelaEntDoc(){
		db=objConexao.getReadableDatabase();
		
		long resultado= db.delete("tbDocEmpresa", null, null); 
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
	}	

	/**
	 * Counts tbDocEmpresa rows, while contTable2 counts tbDocto rows.
	 */
	public int contTable(){
	db = objConexao.getReadableDatabase();
    
    Cursor cursor = db.rawQuery("SELECT * FROM tbDocEmpresa ", null);

    if (cursor != null){
    	return cursor.getCount();
    }		
    return -1;
}
}
