/*
 * Keeps the settings table tbConexao (server addresses, support value and the last-connection
 * moment UltConexao) and adds rows to tbEmailApp. Each method opens a database from the Conexao
 * helper, runs one statement or query, and closes it again. The verifica methods read UltConexao,
 * keep the value of the last row the cursor returns, and compare it with the current clock either
 * by day or by full timestamp; they differ mainly in what an empty table or an error returns.
 * atualizaData, atualizaHora and setHora rewrite UltConexao on every row, and each first asks
 * verificaDatafull whether the stored moment is past or unreadable. apagarTabelas empties the
 * wider set of app tables.
 */
package BLL;

import Model.ConexaoInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConexaoBLL {
	/**
	 * Reassigned at the start of each method; verificaAfter calling setHora overwrites it, which
	 * works because verificaAfter has already closed its own database by then.
	 */
	private SQLiteDatabase db;
	/**
	 * Opens the databases for this class; built once per instance in the constructor.
	 */
	private Conexao objConexao;
	
	public ConexaoBLL(Context contexto){
		objConexao=new Conexao(contexto, null); 
	}
	
	/**
	 * Adds one tbConexao row from the model's five getters; UltConexao is not set here, so a new
	 * row starts with whatever the table declares for it. Returns false only when insert reports
	 * -1, its error value.
	 */
	public boolean Inserir(ConexaoInfo conexao){

		
		db= objConexao.getWritableDatabase();
				
		ContentValues objCv = new ContentValues();
		
			objCv.put("IPdados1", conexao.getIPdados1());
			objCv.put("IPdados2", conexao.getIPdados2());
			objCv.put("IPimg1", conexao.getIPimg1());
			objCv.put("IPimg2", conexao.getIPimg2());			
			objCv.put("Suporte", conexao.getSuporte());
			
		
		long resultado= db.insert("tbConexao", null, objCv );
		
		db.close();
		
		if(resultado == -1){
			return false;
		}else{
			return true;
		}
	}	
	
	/**
	 * Stores the address as a new tbEmailApp row and reports the outcome as a Portuguese message
	 * instead of a boolean, with -1 from insert selecting the error text.
	 */
	public String InserirEmail(String email) {
		
		db= objConexao.getWritableDatabase();
				
		ContentValues objCv = new ContentValues();

		objCv.put("Email", email);
		
					
		long resultado= db.insert("tbEmailApp", null, objCv );
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao inserir registro";
		}else{
			return "Registro Inserido com sucesso";
		}
	} 
	
	/**
	 * Removes every tbConexao row; delete returns the number of rows removed, so an already empty
	 * table still yields the success message.
	 */
	public String apagaTabela(){
		db=objConexao.getReadableDatabase();
		
		long resultado= db.delete("tbConexao", null, null);
		
		db.close();  
		
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
	}
	
	/**
	 * Returns true when the day of UltConexao is earlier than today, and also when the table has
	 * no rows or anything throws; the same day or a later one gives false. For example, a value
	 * stamped yesterday at 23:00 gives true, while one stamped today at 00:01 gives false, because
	 * only the date part is compared.
	 */
	public boolean verificaData() {
        try {
            db = objConexao.getReadableDatabase();

            String criandoVariavel = "";
            // All rows are read, and the loop below overwrites criandoVariavel each time, so the
            // value of the last row wins; with one column per row the inner loop runs once.
            Cursor dbCsr = db.query("tbConexao", new String[]{"UltConexao"}, null, null, null, null, null, null);
            String[] colunas = dbCsr.getColumnNames();

            if (dbCsr.moveToFirst()) {

                dbCsr.moveToFirst();
                while (!dbCsr.isAfterLast()) {

                    int columnCount = colunas.length;
                    String nome_campo;
                    String valor_campo;
                    for (int indice = 0; indice < columnCount; indice++) {
                        nome_campo = colunas[indice];
                        valor_campo = dbCsr.getString(dbCsr.getColumnIndex(nome_campo));
                        criandoVariavel = valor_campo;
                    }

                    dbCsr.moveToNext();
                }
                db.close();
                // A date-only pattern also accepts the full timestamps written by atualizaData,
                // because DateFormat.parse(String) stops at the end of the pattern and ignores the
                // trailing time text.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date data;
                try {
                    data = fmt.parse(criandoVariavel);
                } catch (ParseException e) {
                    // Leaving data null sends the comparison below into the outer catch, so an
                    // unreadable value ends as true.
                    data = null;
                    e.printStackTrace();
                }

                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting now and parsing it back drops the time of day, giving today at
                // midnight, so the comparison is by calendar day.
                String data2 = fmt2.format(new Date());
                Date data3;
                try {
                    data3 = fmt2.parse(data2);
                } catch (ParseException e) {
                    data3 = null;
                    e.printStackTrace();
                }

                if (data.before(data3)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                db.close();
                return true;
            }
        } catch (Exception e) {
            e.toString();
            db.close();
            return true;
        }
    }
	
	/**
	 * Mirror of verificaData: true only when the stored day is after today, as when the device
	 * clock now shows an earlier day than the one stored. An empty table, an unreadable value or
	 * any exception gives false.
	 */
	public boolean verificaErroData() {
        try {
            db = objConexao.getReadableDatabase();

            String criandoVariavel = "";
            Cursor dbCsr = db.query("tbConexao", new String[]{"UltConexao"}, null, null, null, null, null, null);
            String[] colunas = dbCsr.getColumnNames();

            if (dbCsr.moveToFirst()) {

                dbCsr.moveToFirst();
                while (!dbCsr.isAfterLast()) {

                    int columnCount = colunas.length;
                    String nome_campo;
                    String valor_campo;
                    for (int indice = 0; indice < columnCount; indice++) {
                        nome_campo = colunas[indice];
                        valor_campo = dbCsr.getString(dbCsr.getColumnIndex(nome_campo));
                        criandoVariavel = valor_campo;
                    }

                    dbCsr.moveToNext();
                }
                db.close();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date data;
                try {
                    data = fmt.parse(criandoVariavel);
                } catch (ParseException e) {
                    data = null;
                    e.printStackTrace();
                }

                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
                String data2 = fmt2.format(new Date());
                Date data3;
                try {
                    data3 = fmt2.parse(data2);
                } catch (ParseException e) {
                    data3 = null;
                    e.printStackTrace();
                }

                // Date.before throws when given null, so an unparsable stored value reaches the
                // catch and returns false.
                if (data3.before(data)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                db.close();
                return false;
            }
        } catch (Exception e) {
            e.toString();
            db.close();
            return false;
        }
    }

    /**
     * Same day comparison as verificaData, but when the stored day is past it also moves the
     * stored time to 23:59:59 through setHora before returning true. An empty table or an
     * exception returns true without writing anything.
     */
    public boolean verificaAfter() {
        try {
            db = objConexao.getReadableDatabase();

            String criandoVariavel = "";
            Cursor dbCsr = db.query("tbConexao", new String[]{"UltConexao"}, null, null, null, null, null, null);
            String[] colunas = dbCsr.getColumnNames();

            if (dbCsr.moveToFirst()) {

                dbCsr.moveToFirst();
                while (!dbCsr.isAfterLast()) {

                    int columnCount = colunas.length;
                    String nome_campo;
                    String valor_campo;
                    for (int indice = 0; indice < columnCount; indice++) {
                        nome_campo = colunas[indice];
                        valor_campo = dbCsr.getString(dbCsr.getColumnIndex(nome_campo));
                        criandoVariavel = valor_campo;
                    }

                    dbCsr.moveToNext();
                }
                db.close();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Date data;
                try {
                    data = fmt.parse(criandoVariavel);
                } catch (ParseException e) {
                    data = null;
                    e.printStackTrace();
                }

                SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd");
                String data2 = fmt2.format(new Date());
                Date data3;
                try {
                    data3 = fmt2.parse(data2);
                } catch (ParseException e) {
                    data3 = null;
                    e.printStackTrace();
                }

                if (data.before(data3)) {
                    // BOTA 23:59:59
                    setHora("23:59:59");
                    return true;
                } else {

                    return false;
                }
            } else {
                db.close();
                return true;
            }
        } catch (Exception e) {
            db.close();
            return true;
        }
    }
	
	/**
	 * Like verificaData, but compares the full timestamp to the second, so a value from earlier
	 * today also counts as past. A value stored with only a date fails this pattern and, like a
	 * table with no rows or any exception, gives true.
	 */
	public boolean verificaDatafull(){
		try{
			db=objConexao.getReadableDatabase();
			
			String criandoVariavel="";
			Cursor dbCsr = db.query("tbConexao", new String[]{"UltConexao"}, null, null, null, null, null, null);
			String[] colunas = dbCsr.getColumnNames();
			
			if (dbCsr.moveToFirst()) {

	            dbCsr.moveToFirst();
	            while (!(dbCsr.isAfterLast())) {
	            	
	            	int columnCount = colunas.length; 
	                    String nome_campo;
	                    String valor_campo;
	                    for (int indice = 0; indice < columnCount; indice++) {   
	                        nome_campo = colunas[indice];
	                        valor_campo = dbCsr.getString(dbCsr.getColumnIndex(nome_campo));
	                        criandoVariavel = valor_campo;
	                    }  
	      
	                 dbCsr.moveToNext();
	            }
	            db.close();  
	            SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            Date data;
	            try {
	            	data= fmt.parse(criandoVariavel);
			} catch (ParseException e) {
				data= null;
				e.printStackTrace();
			}           
	           
	            SimpleDateFormat fmt2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            // Round-tripping now through the pattern trims milliseconds, so a stored value
	            // equal to now to the second is not before it and gives false.
	            String data2= fmt2.format(new Date());
	            Date data3;
	            try {
					data3= fmt2.parse(data2);
				} catch (ParseException e) {
					data3= null;
					e.printStackTrace();
				}
				
				if(data.before(data3)){
					return true;
				}else{
					return false;
				}
			}else{
				db.close();
				return true;
			}
		}catch(Exception e){
			db.close();
			return true;
		}
	}
	
	/**
	 * Writes the current local time as UltConexao only after verificaDatafull reports the stored
	 * value as past or unreadable, so a timestamp already ahead of the clock is left in place.
	 */
	public void atualizaData(){
		Date data = new Date();
		SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String data2 = now.format(data);
		if(verificaDatafull()){
			db = objConexao.getReadableDatabase();
		    // With no WHERE clause, every tbConexao row gets the same value; the value comes from
		    // the formatter, so it holds only digits, dashes, colons and one space.
		    String sql = "UPDATE tbConexao SET UltConexao = '"+data2+"'";
		    db.execSQL(sql);
		    db.close();
		}
	}

	/**
	 * Keeps the stored calendar day but replaces the time with the current time of day; for
	 * instance, a stored "D 08:00:00" read at 14:30:05 becomes "D 14:30:05". Nothing is written
	 * when the table is empty, and without a catch a null UltConexao throws from toString below.
	 */
	public void atualizaHora() {
       
		String criandoVariavel = "";
		String sql;
		db = objConexao.getReadableDatabase();
		Cursor dbCsr = db.query("tbConexao",
				new String[] { "UltConexao" }, null, null, null, null,
				null, null);
		String[] colunas = dbCsr.getColumnNames();

		if (dbCsr.moveToFirst()) {

			dbCsr.moveToFirst();
			while (!(dbCsr.isAfterLast())) {

				int columnCount = colunas.length;
				String nome_campo;
				String valor_campo;
				for (int indice = 0; indice < columnCount; indice++) {
					nome_campo = colunas[indice];
					valor_campo = dbCsr.getString(
							dbCsr.getColumnIndex(nome_campo));
					criandoVariavel = valor_campo;
				}

				dbCsr.moveToNext();
			}
			db.close();
			
			Date data = new Date();
			SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String data2 = now.format(data);
			
			String ultimaConex = criandoVariavel.toString();
			// Splitting on whitespace puts the date at index 0; a value with no space still yields
			// that one element, which is all this method uses from it.
			String[] splitUlt= ultimaConex.split("\\s");
			
			String horaAtual = data2.toString();
			// splitAt always has two parts because the pattern puts a single space between date
			// and time.
			String[] splitAt= horaAtual.split("\\s");
		
			// verificaDatafull opens and closes the database itself, which is why db was closed
			// above and is opened again before the update.
			if(verificaDatafull()){
				db = objConexao.getReadableDatabase();
				sql = "UPDATE tbConexao SET UltConexao = '"+splitUlt[0]+" "+splitAt[1]+"'";
				db.execSQL(sql);
				db.close();
			}
			
		} 
	}

	/**
	 * Same rewrite as atualizaHora but with the given time text, bound as a parameter;
	 * verificaAfter passes 23:59:59, so the day stays and the moment moves to its end. The text
	 * should follow HH:mm:ss for verificaDatafull to parse the stored result later.
	 */
	public void setHora(String string) {
		String criandoVariavel = "";
        String sql;
        db = objConexao.getReadableDatabase();
        Cursor dbCsr = db.query("tbConexao",
                new String[]{"UltConexao"}, null, null, null, null,
                null, null);
        String[] colunas = dbCsr.getColumnNames();

        if (dbCsr.moveToFirst()) {

            dbCsr.moveToFirst();
            while (!(dbCsr.isAfterLast())) {

                int columnCount = colunas.length;
                String nome_campo;
                String valor_campo;
                for (int indice = 0; indice < columnCount; indice++) {
                    nome_campo = colunas[indice];
                    valor_campo = dbCsr.getString(
                            dbCsr.getColumnIndex(nome_campo));
                    criandoVariavel = valor_campo;
                }

                dbCsr.moveToNext();
            }
            db.close();


            String ultimaConex = criandoVariavel.toString();
            String[] splitUlt= ultimaConex.split("\\s");

           if(verificaDatafull()){
               db = objConexao.getReadableDatabase();
               sql = "UPDATE tbConexao SET UltConexao = ?";
               db.execSQL(sql, new Object[]{splitUlt[0]+" "+string});
               db.close();
           }

        }
        db.close();
	}
	
	/**
	 * Looks only at the first row: true when that row's UltConexao is null, when the table has no
	 * rows, or when anything throws; any stored text gives false.
	 */
	public boolean verificaFconect(){ //RETORNA TRUE SE O CAMPO ESTIVER EM BRANCO
		//funcao para verificar data da TABELA CONEXÃO
		try{
			db= objConexao.getReadableDatabase();			
	 
			 Cursor cursor = db.query("tbConexao", new String[] {"UltConexao"}, null, null, null, null,
			            null, null);
							
			if(cursor.moveToFirst()){
				db.close();
				
                if(cursor.getString(cursor.getColumnIndex("UltConexao"))==null){
                  	  return true;
                }else{
                	return false;
                }
			}else{
				db.close();
				return true;
			}
		}catch(Exception e){
			return true;
		}
	}
	
	/**
	 * Only the presence of rows is checked: any row gives false whatever IPdados1 and IPdados2
	 * hold, an empty table gives true, and an exception gives false.
	 */
	public boolean verificaIPcon(){ //RETORNA TRUE SE OS CAMPOS ESTIVEREM EM BRANCO
		//função para verificar IP da TABELA conexão
		try{
			db= objConexao.getReadableDatabase();			
	 
			 Cursor cursor = db.query("tbConexao", new String[] {"IPdados1","IPdados2"}, null, null, null, null,
			            null, null);
							
			if(cursor.moveToFirst()){
				db.close();
				
                return false;
			}else{
				db.close();
				return true;
			}
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Returns IPdados1 of the first row, or null when the table is empty or a call throws, so
	 * callers cannot tell those cases from a stored null.
	 */
	public  String verificaIpDados1(){
		try{
			 db= objConexao.getReadableDatabase();
			 Cursor cursor = db.rawQuery("SELECT IPdados1 FROM tbConexao", null);
			 if (cursor.moveToFirst()) {
			 int coluna= cursor.getColumnIndex("IPdados1");
			 
			 db.close();
			 return cursor.getString(coluna);
			 }else{
				 db.close();
				 return null;
			 }			
		}catch(Exception e){
			 return null;
		}
	}
	
	/**
	 * Same as verificaIpDados1, for the IPdados2 column.
	 */
	public  String verificaIpDados2(){
		try{
			 db= objConexao.getReadableDatabase();
			 Cursor cursor = db.rawQuery("SELECT IPdados2 FROM tbConexao", null);
			 if (cursor.moveToFirst()) {
			 int coluna= cursor.getColumnIndex("IPdados2");					 
			 db.close();
			 return cursor.getString(coluna);
			 }else{
				 db.close();
				 return null;
			 }			
		}catch(Exception e){
			 return null;
		}
	}
	
	
	/**
	 * Same day comparison as verificaData, true only when the stored day is before today; unlike
	 * verificaData, an empty table, an unreadable value or an exception gives false.
	 */
	public boolean verificaConect(){
		//funcao para verificar data da TABELA CONEXÃO
		
		try{
		db=objConexao.getReadableDatabase();
		String criandoVariavel="";
		Cursor dbCsr = db.query("tbConexao", new String[]{"UltConexao"}, null, null, null, null, null, null);
		String[] colunas = dbCsr.getColumnNames();
		
		if (dbCsr.moveToFirst()) {

            dbCsr.moveToFirst();
            while (!(dbCsr.isAfterLast())) {
            	
            	int columnCount = colunas.length; 
                    String nome_campo;
                    String valor_campo;
                    for (int indice = 0; indice < columnCount; indice++) {   
                        nome_campo = colunas[indice];
                        valor_campo = dbCsr.getString(dbCsr.getColumnIndex(nome_campo));
                        criandoVariavel = valor_campo;
                    }  
      
                 dbCsr.moveToNext();
            }
            db.close();  
             
            SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd");
            Date data;
            try {
            	data= fmt.parse(criandoVariavel);
		} catch (ParseException e) {
			data= null;
			e.printStackTrace();
		}           
           
            SimpleDateFormat fmt2= new SimpleDateFormat("yyyy-MM-dd");
            String data2= fmt2.format(new Date());
            Date data3;
            try {
				data3= fmt2.parse(data2);
			} catch (ParseException e) {
				data3= null;
				e.printStackTrace();
			}

			if(data.before(data3)){
				return true;
			}else{
				return false;
			}
		}else{
			db.close();
			return false;
		}
	}catch(Exception e){
		db.close();
		return false;
	}
	}
	
	/**
	 * Empties the listed app tables one statement at a time. tbConexao is not among them, so the
	 * server settings survive. The statements run outside a transaction, so an exception leaves
	 * the earlier deletes done and is passed on to the caller.
	 */
	public void apagarTabelas(){
		try{
			db=objConexao.getReadableDatabase(); 
			String sqlTexto = "DELETE FROM tbCadCli;" +
					"DELETE FROM tbCidade;" +
					"DELETE FROM tbEmailApp;" +
					"DELETE FROM tbCliente;" +
					"DELETE FROM tbCondPagto;"
					+ "DELETE FROM tbCliCond;" +
					"DELETE FROM tbDocto;" +
					"DELETE FROM tbEmpresa;" +
					"DELETE FROM tbCliDocto;" +
					"DELETE FROM tbCliEmpresa;" +
					"DELETE FROM tbCondParc;" +
					"DELETE FROM tbContatos;" +
					"DELETE FROM tbDoctoCondicao;" +
					"DELETE FROM tbTributacao;" +
					"DELETE FROM tbDocEmpresa;" +
					"DELETE FROM tbTipoFat;" +
					"DELETE FROM tbTipoPed;" +
					"DELETE FROM tbFornecedor;" +
					"DELETE FROM tbFamilia;" +
					"DELETE FROM tbProduto;" +
					"DELETE FROM tbPromocao;" +
					"DELETE FROM tbEmpresaTipoFat; "+
					"DELETE FROM tbFamiliaCondicao; "+
					"DELETE FROM tbParametro;"+
					"DELETE FROM tbCliTipoFat;"+
					"DELETE FROM tbRegiao;"+
					"DELETE FROM tbPedido;"+
					"DELETE FROM tbItPed;"+
					"DELETE FROM tbItemPromocao;"+
					"DELETE FROM tbEmail;"+
					"DELETE FROM tbPreco;"+
					"DELETE FROM tbProdCondicao;"+
					"DELETE FROM tbProdTipoPed;"+
					"DELETE FROM tbTipoFat_Docto;"+
					"DELETE FROM tbTitulo;"+
					"DELETE FROM tbProdPermite;"+
					"DELETE FROM tbCliPreco;";
			// execSQL runs a single statement, so each DELETE is executed separately
			for (String linhaSql:sqlTexto.split(";")){
			    // String.split drops the trailing empty piece after the last semicolon, so no
			    // empty statement is executed.
			    db.execSQL(linhaSql);
			}
			}catch(Exception ex){
			    throw ex;
			}
		}	
}
