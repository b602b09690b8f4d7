/*
 * Reads and summarizes orders in the local SQLite database that have not been sent (Enviado = 0),
 * and repriced-converts one order in place. The list methods return cursors already placed on
 * their first row; listaPedidoCursor and listaItemCursor turn those cursors into gHistorico
 * objects. The total methods walk item rows and return sums, flex, commission and discount
 * figures, and the e-mail methods build text with <br/> line breaks. Each method that queries
 * opens its own handle from the shared Conexao into the db field. Most item queries share one
 * filter that keeps Concluido = 0 rows, and keeps Concluido = 1 rows only for items with no 0 or 3
 * row in the same order.
 */
package BLL;

import Model.ItPed;
import Model.gHistorico;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class gPedidoNTrasfBLL {
	/**
	 * Database handle for the current call. Each query method assigns a fresh readable or writable
	 * database here before using it, so the value only means something inside the method that set
	 * it last.
	 */
	private SQLiteDatabase db;
    /**
     * Created once in the constructor; every method that queries gets its db handle from here.
     */
    private Conexao objConexao;
    /**
     * Used only to build PedidoBLL and ProdutoBLL in converteOrcamento.
     */
    private Context ctx;
	
	public gPedidoNTrasfBLL(Context ctx){
		this.ctx = ctx;
		objConexao = new Conexao(ctx, null);	
	}

	/**
	 * Returns one row per order with Enviado = 0 and Concluido = 1, with the client name taken
	 * from whichever client table matches. The cursor has the columns that listaPedidoCursor
	 * reads.
	 */
	public Cursor listaPedido(){
		
		db = objConexao.getReadableDatabase();
        String sql;
        // The first branch names clients found by tbCliente.Codigo and the second those found by
        // tbCadCli.CNPJ. The third branch takes orders that match neither and labels them 'Novo
        // Cliente'; its NOT IN list checks Enviado but not Concluido. UNION ALL keeps duplicates,
        // so an order whose Cliente matches in both tables comes back twice.
        sql =  "SELECT tbPedido.Cliente, tbCliente.Nome, tbPedido.Data, tbPedido.Pedido, " +
               "tbPedido.CondPagto, tbPedido.Docto, tbPedido.TipoPed, tbPedido.TipoFat, " +
               "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, tbPedido.Comissao " +
				"FROM tbPedido, tbCliente " +
				"WHERE Enviado = 0 and Concluido = 1 and (tbPedido.Cliente = tbCliente.Codigo)" +
                "UNION ALL " +
                "SELECT tbPedido.Cliente, tbCadCli.Nome, tbPedido.Data, tbPedido.Pedido, " +
                "tbPedido.CondPagto, tbPedido.Docto, tbPedido.TipoPed, tbPedido.TipoFat, " +
                "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, tbPedido.Comissao  " +
                "FROM tbPedido, tbCadCli " +
                "WHERE Enviado = 0 and Concluido = 1 and (tbPedido.Cliente = tbCadCli.CNPJ)" +
                "UNION ALL " +
                "SELECT tbPedido.Cliente, 'Novo Cliente' as Nome, tbPedido.Data, tbPedido.Pedido, " +
                "tbPedido.CondPagto, tbPedido.Docto, tbPedido.TipoPed, tbPedido.TipoFat, " +
                "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, tbPedido.Comissao  " +
                "FROM tbPedido " +
                "WHERE Enviado = 0 AND Concluido = 1  and Pedido not in ( " +
                "                SELECT Pedido FROM tbPedido, tbCliente " +
                "                WHERE (Enviado = 0 and tbPedido.Cliente = tbCliente.Codigo) " +
                "                UNION ALL " +
                "                SELECT Pedido FROM tbPedido, tbCadCli " +
                "                WHERE (Enviado = 0   and tbPedido.Cliente = tbCadCli.CNPJ) " +
                "                 ) ";

        Cursor cursor = db.rawQuery(sql, null);
        
        // moveToFirst puts the cursor on its first row for the caller. With no rows it returns
        // false and leaves isAfterLast true, so loops over the cursor simply do nothing.
        if(cursor != null)
        	cursor.moveToFirst();
        
        db.close();

        return cursor;
	}

    /**
     * Same three-branch query as listaPedido, but selects orders with Concluido = 7 instead of 1.
     */
    public Cursor listaOrcamento(){
        db = objConexao.getReadableDatabase();
        String sql;
        sql =  "SELECT tbPedido.Cliente, tbCliente.Nome, tbPedido.Data, tbPedido.Pedido, " +
                "tbPedido.CondPagto, tbPedido.Docto, tbPedido.TipoPed, tbPedido.TipoFat, " +
                "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, tbPedido.Comissao " +
                "FROM tbPedido, tbCliente " +
                "WHERE Enviado = 0 and Concluido = 7 and (tbPedido.Cliente = tbCliente.Codigo)" +
                "UNION ALL " +
                "SELECT tbPedido.Cliente, tbCadCli.Nome, tbPedido.Data, tbPedido.Pedido, " +
                "tbPedido.CondPagto, tbPedido.Docto, tbPedido.TipoPed, tbPedido.TipoFat, " +
                "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, tbPedido.Comissao  " +
                "FROM tbPedido, tbCadCli " +
                "WHERE Enviado = 0 and Concluido = 7 and (tbPedido.Cliente = tbCadCli.CNPJ)" +
                "UNION ALL " +
                "SELECT tbPedido.Cliente, 'Novo Cliente' as Nome, tbPedido.Data, tbPedido.Pedido, " +
                "tbPedido.CondPagto, tbPedido.Docto, tbPedido.TipoPed, tbPedido.TipoFat, " +
                "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, tbPedido.Comissao  " +
                "FROM tbPedido " +
                "WHERE Enviado = 0 AND Concluido = 7  and Pedido not in ( " +
                "                SELECT Pedido FROM tbPedido, tbCliente " +
                "                WHERE (Enviado = 0 and tbPedido.Cliente = tbCliente.Codigo) " +
                "                UNION ALL " +
                "                SELECT Pedido FROM tbPedido, tbCadCli " +
                "                WHERE (Enviado = 0   and tbPedido.Cliente = tbCadCli.CNPJ) " +
                "                 ) ";

        Cursor cursor = db.rawQuery(sql, null);

        if(cursor != null)
            cursor.moveToFirst();

        db.close();

        return cursor;
    }
	
	/**
	 * Builds one gHistoricoPedidos per row of a cursor shaped like the listaPedido or
	 * listaOrcamento result. It calls moveToFirst itself, so the cursor's position on entry does
	 * not matter. Only Cliente, Data, Pedido, CondPagto, Docto and TipoPed are copied; Nome, the
	 * totals and the other columns are dropped.
	 */
	public List listaPedidoCursor(Cursor cursor){
		List retorno = new ArrayList();
		cursor.moveToFirst();
			while(cursor.isAfterLast() == false){
				// A new outer gHistorico is made for every row only to create the inner
				// gHistoricoPedidos instance.
				gHistorico.gHistoricoPedidos objPedido = new gHistorico().new gHistoricoPedidos();        
			
				// Column indexes are looked up by name on every row. The cursor must carry these
				// exact column names, because a missing name gives index -1 and the getString call
				// fails.
				String getCliente = "Cliente";
				int Cliente = cursor.getColumnIndex(getCliente);
				String getDataHora = "Data";
				int DataHora = cursor.getColumnIndex(getDataHora);
				String getPedido = "Pedido";
				int Pedido = cursor.getColumnIndex(getPedido);
				String getCondPagto = "CondPagto";
				int CondPagto = cursor.getColumnIndex(getCondPagto);
				String getTipoDoc = "Docto";	
				int TipoDoc = cursor.getColumnIndex(getTipoDoc);
				String getTipoPedido = "TipoPed";
				int TipoPedido = cursor.getColumnIndex(getTipoPedido);
			
				objPedido.setCliente(cursor.getString(Cliente));
				objPedido.setDataHora(cursor.getString(DataHora));
				objPedido.setPedido(cursor.getString(Pedido));
				objPedido.setCondPagto(cursor.getString(CondPagto));
				objPedido.setTipoDocto(cursor.getString(TipoDoc));
				objPedido.setTipoPed(cursor.getString(TipoPedido));
				
				retorno.add(objPedido);

			
				cursor.moveToNext();
			}

		return retorno;
	}

    /**
     * Deletes an order and its items, and returns a message for display. The header row is removed
     * only when Concluido is 1 or 7 and Enviado is 0. The item delete runs anyway and removes that
     * order's items with Concluido 1 or 7, even when the header was kept.
     */
    public String excluirPedido(String numeroPed){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbPedido", "Pedido = ? and " +
        											   "((Concluido = 1 OR Concluido = 7) AND Enviado = 0)", new String[]{numeroPed});
        db.delete("tbItPed", "tbItPed.Pedido = ? AND (Concluido = 1 OR Concluido = 7) ", new String[]{numeroPed});


        db.close();

		// The message depends only on the header delete's result; the count from the item delete
		// is not read.
		if(resultado == -1){
			return "Erro ao apagar o registro";
		}else{
			return "Registro apagado com sucesso";
		}
    }

    /**
     * Lists the item rows of one order, joined to product and supplier, in the shape
     * listaItemCursor reads. Inner joins drop items with no product row, and items whose product
     * has no supplier row.
     */
    public Cursor listaItemTodos(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		// Shared item filter, traced for one order. Item 5 has rows with Concluido 1 and 0, so
  		// only its 0 row is kept. Item 6 has only a Concluido 1 row, so that row is kept. Item 7
  		// has rows 1 and 3: the 3 row fails the outer test, and the 1 row is dropped because item
  		// 7 appears in the subquery, so item 7 yields nothing. The unqualified Concluido in the
  		// subquery resolves to modit.
  		sql =  "SELECT it.Item,it.CodEmbalagem,tbProduto.Descricao,tbFornecedor.Nome, it.Qtde, it.ValorUnitar, it.ValorTab,tbProduto.UnidFechada " +
  				"FROM tbItPed AS it, tbProduto, tbFornecedor " +
				"WHERE it.Pedido = ? " +
				"AND it.Item = tbProduto.Codigo AND tbProduto.Fornecedor = tbFornecedor.Codigo  " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        // numeroPed is bound twice, in order: first for the outer it.Pedido, then for the
        // subquery's modit.Pedido.
        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});
        
        if(cursor != null)
        	cursor.moveToFirst();

        db.close();

        return cursor;
    }
    /**
     * Returns the order's items that pass the shared filter as text blocks joined by <br/>, for
     * use in an e-mail body. Items with no product row drop out of the join.
     */
    public String listaItemTodosEmail(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT it.Item ,tbProduto.Descricao, it.Qtde, it.ValorUnitar " +
  				"FROM tbItPed AS it, tbProduto " +
				"WHERE it.Pedido = ? " +
				" and it.Item = tbProduto.Codigo  " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});
        
        if(cursor != null){
        	String itens = ""; 
        	
        	cursor.moveToFirst();
	        while(cursor.isAfterLast() == false){        
	        	String getItem = "Item";
	        	int Item = cursor.getColumnIndex(getItem);
	        
	        	String getDescrição = "Descricao";
	        	int Descrição = cursor.getColumnIndex(getDescrição);
	        
	        	String getQtde = "Qtde";
	        	int Qtde = cursor.getColumnIndex(getQtde);
	        
	        	String getValorTab = "ValorUnitar";
	        	int ValorTab = cursor.getColumnIndex(getValorTab);
	        	
	        	// Each item block starts with a "---<br/>" separator, followed by four labelled
	        	// lines.
	        	itens = itens + "---<br/>";
	        	itens = itens + "Codigo: " + cursor.getString(Item) + "<br/>";
	        	itens = itens + "Descricao: " + cursor.getString(Descrição) + "<br/>";
	        	itens = itens + "Quantidade: " + cursor.getString(Qtde) + "<br/>";
	        	// ValorUnitar is parsed and printed with two decimals in the default locale, so
	        	// "12.5" becomes "12.50", or "12,50" where the comma is the decimal mark. A null
	        	// or non-numeric value makes parseDouble throw.
	        	itens = itens + "Valor Unitario: " +  String.format("%.2f", Double.parseDouble(cursor.getString(ValorTab))) + "<br/>";
	        	
	        	cursor.moveToNext();
        	}

        	db.close();
        	
        	return itens;
        }else{
        	db.close();
        	return "";
        }
    }
    /**
     * Dumps every order whose Enviado is not 1, with its items, as pipe-separated text with <br/>
     * line breaks. The joined rows are sorted by Pedido, so all item rows of one order come in a
     * row. That grouping is what lets the loop print each header only once.
     */
    public String listaPedidoEmail(){
        db = objConexao.getReadableDatabase();
        String sql;
        sql =  "SELECT ped.Pedido,ped.Cliente,ped.Empresa,ped.CondPagto,ped.Docto,ped.TipoPed,ped.TipoFat,ped.Data,ped.Concluido,ped.Enviado," +
        	   "it.Item,it.Qtde,it.PercDesc,it.CodEmbalagem,it.ControleEstoque,it.Concluido AS ConcluidoIt " +
  			   "FROM tbPedido AS ped, tbItPed AS it " +
			   "WHERE ped.Pedido = it.Pedido AND ped.Enviado != 1 "+
			   "ORDER BY ped.Pedido " ;

        Cursor cursor = db.rawQuery(sql, null);
        
        if(cursor != null){
        	String pedidos = ""; 
        	// Holds the Pedido of the last header written. The first row differs from the starting
        	// value, so its header is printed.
        	String pedAtual = "";
        	
        	cursor.moveToFirst();
	        while(cursor.isAfterLast() == false){        
	        	String getPedido = "Pedido";
	        	int Pedido = cursor.getColumnIndex(getPedido);
	        	String getCliente = "Cliente";
	        	int Cliente = cursor.getColumnIndex(getCliente);
	        	String getEmpresa = "Empresa";
	        	int Empresa = cursor.getColumnIndex(getEmpresa);
	        	String getCondPagto = "CondPagto";
	        	int CondPagto = cursor.getColumnIndex(getCondPagto);
	        	String getDocto = "Docto";
	        	int Docto = cursor.getColumnIndex(getDocto);
	        	String getTipoPed = "TipoPed";
	        	int TipoPed = cursor.getColumnIndex(getTipoPed);
	        	String getTipoFat = "TipoFat";
	        	int TipoFat = cursor.getColumnIndex(getTipoFat);
	        	String getData = "Data";
	        	int Data = cursor.getColumnIndex(getData);
	        	String getConcluido = "Concluido";
	        	int Concluido = cursor.getColumnIndex(getConcluido);
	        	String getEnviado = "Enviado";
	        	int Enviado = cursor.getColumnIndex(getEnviado);
	        	
	        	String getItem = "Item";
	        	int Item = cursor.getColumnIndex(getItem);
	        	String getQtde = "Qtde";
	        	int Qtde = cursor.getColumnIndex(getQtde);
	        	String getPercDesc = "PercDesc";
	        	int PercDesc = cursor.getColumnIndex(getPercDesc);
	        	String getCodEmbalagem = "CodEmbalagem";
	        	int CodEmbalagem = cursor.getColumnIndex(getCodEmbalagem);
	        	String getControleEstoque = "ControleEstoque";
	        	int ControleEstoque = cursor.getColumnIndex(getControleEstoque);
	        	String getConcluidoIT = "ConcluidoIt";
	        	int ConcluidoIT = cursor.getColumnIndex(getConcluidoIT);
	        
	        	// Trace: rows (P1, A), (P1, B), (P2, C) print the P1 header, item lines A and B,
	        	// then the P2 header and line C. The comparison ignores case.
	        	if(pedAtual.equalsIgnoreCase(cursor.getString(Pedido)) == false){
	        		pedAtual = cursor.getString(Pedido);
	        		pedidos = pedidos + "---<br/>";
	        		pedidos = pedidos + "Pedido|Cliente|Empresa|CondPagto|Docto|TipoPed|TipoFat|Data|Concluido|Enviado" + "<br/>";
	        		pedidos = pedidos + cursor.getString(Pedido) + "|";
	        		pedidos = pedidos + cursor.getString(Cliente) + "|";
	        		pedidos = pedidos + cursor.getString(Empresa) + "|";
	        		pedidos = pedidos + cursor.getString(CondPagto) + "|";
	        		pedidos = pedidos + cursor.getString(Docto) + "|";
	        		pedidos = pedidos + cursor.getString(TipoPed) + "|";
	        		pedidos = pedidos + cursor.getString(TipoFat) + "|";
	        		pedidos = pedidos + cursor.getString(Data) + "|";
	        		pedidos = pedidos + cursor.getString(Concluido) + "|";
	        		pedidos = pedidos + cursor.getString(Enviado) + "<br/>";
	        		pedidos = pedidos + "Item|Qtde|PercDesc|CodEmbalagem|ControleEstoque|ConcluidoIt" + "<br/>";
	        	}
	        	// The item line is written for every row, including the first row of each order
	        	// right after its header.
	        	pedidos = pedidos + cursor.getString(Item) + "|";
	        	pedidos = pedidos + cursor.getString(Qtde) + "|";
	        	pedidos = pedidos + cursor.getString(PercDesc) + "|";
	        	pedidos = pedidos + cursor.getString(CodEmbalagem) + "|";
	        	pedidos = pedidos + cursor.getString(ControleEstoque) + "|";
	        	pedidos = pedidos + cursor.getString(ConcluidoIT) + "<br/>";
	        	
	        	cursor.moveToNext();
        	}

        	db.close();
        	
        	return pedidos;
        }else{
        	db.close();
        	return "";
        }
    }

    /**
     * Runs the same item query as listaItemTodos, but returns true whenever a cursor comes back,
     * without reading a row. The row count is never checked.
     */
    public boolean validaItens(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT it.Item,tbProduto.Descricao,tbFornecedor.Nome, it.Qtde, it.ValorUnitar, it.ValorTab,tbProduto.UnidFechada " +
  				"FROM tbItPed as it, tbProduto, tbFornecedor " +
				"WHERE it.Pedido = ? " +
				"and it.Item = tbProduto.Codigo AND tbProduto.Fornecedor = tbFornecedor.Codigo  " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});
        
        if(cursor != null){
        	cursor.moveToFirst();
  		
        	return true;
        }
        db.close();
        
        return false;
    }
    /**
     * Items of one order with Concluido = 7, joined to product and supplier. Unlike
     * listaItemTodos, rows of the same item are not filtered against each other.
     */
    public Cursor listaItemOrc(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
        sql =  "SELECT tbItPed.Item, tbItPed.CodEmbalagem, tbProduto.Descricao,tbFornecedor.Nome, tbItPed.Qtde, tbItPed.ValorUnitar, tbItPed.ValorTab,tbProduto.UnidFechada " +
               "FROM tbItPed, tbProduto, tbFornecedor " +
               "WHERE tbItPed.Pedido = ? " +
               " AND  tbItPed.Concluido = 7 " +
               " and tbItPed.Item = tbProduto.Codigo AND tbProduto.Fornecedor = tbFornecedor.Codigo " ;
        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed});

        if(cursor != null)
            cursor.moveToFirst();

        db.close();

        return cursor;
    }
    /**
     * Same as listaItemOrc, but for items with Concluido = 1.
     */
    public Cursor listaItem(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT tbItPed.Item, tbItPed.CodEmbalagem, tbProduto.Descricao,tbFornecedor.Nome, tbItPed.Qtde, tbItPed.ValorUnitar, tbItPed.ValorTab,tbProduto.UnidFechada " +
  				"FROM tbItPed, tbProduto, tbFornecedor " +
				"WHERE tbItPed.Pedido = ? " +
                " AND  tbItPed.Concluido = 1 " +
                " and tbItPed.Item = tbProduto.Codigo AND tbProduto.Fornecedor = tbFornecedor.Codigo " ;
        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed});

        if(cursor != null)
            cursor.moveToFirst();
        
        db.close();
        
        return cursor;
    }

    /**
     * Reads one item row of an order, chosen by product and packaging code, into an ItPed. Rows
     * are ordered by Concluido, so when several match, the one with the lowest Concluido is read.
     */
    public ItPed getItPed(String numeroPed, int codProduto,int CodEmbalagem){
        ItPed PedProd = new ItPed();
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT Item,CodEmbalagem,Qtde,PercDesc,ValorUnitar,ValorTab,Concluido " +
  			   "FROM tbItPed " +
			   "WHERE Pedido = ? and Item = " + codProduto + " and CodEmbalagem = " + CodEmbalagem +" ORDER BY Concluido ";
		
		Cursor cursor = db.rawQuery(sql, new String[]{numeroPed});
		
		if(cursor != null){
			// Relies on at least one matching row. With none, moveToFirst fails and the first
			// getString call throws.
			cursor.moveToFirst();
			String getItem = "Item";
			int Item = cursor.getColumnIndex(getItem);
			String getQtde = "Qtde";
			int Qtde = cursor.getColumnIndex(getQtde);
			String getPercDesc = "PercDesc";
			int PercDesc = cursor.getColumnIndex(getPercDesc);
			String getValorUnitar = "ValorUnitar";
			int ValorUnitar = cursor.getColumnIndex(getValorUnitar);
			String getValorTab = "ValorTab";
			int ValorTab = cursor.getColumnIndex(getValorTab);
			String getConcluido = "Concluido";
			int Concluido = cursor.getColumnIndex(getConcluido);
			String getCodEmbalagem = "CodEmbalagem";
			// The name CodEmbalagem2 is needed because the method parameter already uses
			// CodEmbalagem.
			int CodEmbalagem2 = cursor.getColumnIndex(getCodEmbalagem);


			// Values come back as strings and are parsed to numbers. A null or non-numeric column
			// makes the parse throw, and nothing here catches it.
			PedProd.setItem(Integer.parseInt(cursor.getString(Item)));
			PedProd.setQtde(Integer.parseInt(cursor.getString(Qtde)));
			PedProd.setPercDesc(Double.parseDouble(cursor.getString(PercDesc)));
			PedProd.setValorUnitar(Double.parseDouble(cursor.getString(ValorUnitar)));
			PedProd.setValorTab(Double.parseDouble(cursor.getString(ValorTab)));
			PedProd.setConcluido(cursor.getString(Concluido));
			PedProd.setCodEmbalagem(Integer.parseInt(cursor.getString(CodEmbalagem2)));
		}
		db.close();
        return PedProd;
	}

    /**
     * Sums PrecoST × Qtde over the rows that pass the shared filter.
     */
    public double getTotalST(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT it.PrecoST, it.Qtde " +
  				"FROM tbItPed AS it " +
  				"WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        double total = 0;

        if(cursor != null){
        	cursor.moveToFirst();
	        while(cursor.isAfterLast() == false){
	        	String getTotalSt = "PrecoST";
		        int TotalSt = cursor.getColumnIndex(getTotalSt);

		        String getQtde = "Qtde";
		        int Qtde = cursor.getColumnIndex(getQtde);
		        
		        String TotalSt2 = cursor.getString(TotalSt);
		        String Qtde2 = cursor.getString(Qtde);
		        
		        // Rows whose PrecoST is zero or negative add nothing. For example, PrecoST 2.5
		        // with Qtde 4 adds 10, and PrecoST 0 adds 0.
		        if (Double.parseDouble(TotalSt2) > 0){
		        	total = total + (Double.parseDouble(TotalSt2) * Integer.parseInt(Qtde2)); 
		        }
		
		      cursor.moveToNext();
	
	        }
        }

        db.close();
        
        return total;
    }
	
	/**
	 * Flex is the total at unit price minus the total at table price, over every item row of the
	 * order, with no Concluido filter, unlike getAddFlex. Example: Qtde 2, ValorUnitar 11 and
	 * ValorTab 10 give 22 − 20 = 2.
	 */
	public double getDiferençaFlex(String numeroPed){

        double diferenca = 0;
		try{
		db = objConexao.getReadableDatabase();
		String sql;
		sql =  "SELECT (SUM(Qtde * ValorUnitar) - SUM(Qtde * ValorTab)) AS 'Flex' " + 
               "FROM tbItPed " +
			    "WHERE Pedido = ? " ;

		// The aggregate returns exactly one row. With no items both SUMs are NULL, so the parse
		// throws and the catch leaves the result at 0.
		Cursor cursor = db.rawQuery(sql, new String[]{numeroPed});
		 
        if(cursor != null){
	        cursor.moveToFirst();
		    while(cursor.isAfterLast() == false){
			    String getDiferença = "Flex";
			    int Diferenca = cursor.getColumnIndex(getDiferença);
			    diferenca = Double.parseDouble(cursor.getString(Diferenca));

		        cursor.moveToNext();
		    }
	    }
        }catch(Exception ex){
        	// Every exception is only printed. The result stays 0, or keeps whatever value was
        	// parsed before the failure.
        	ex.printStackTrace();
        }
        
        return diferenca;
    }
	
	/**
	 * Sums ValorUnitar × Qtde over the filtered rows; for example, rows 10 × 3 and 5 × 2 give 40.
	 * Qtde must parse as a whole number. ValorTab is selected but not used.
	 */
	public double getTotalUni(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT it.ValorUnitar, it.Qtde, it.ValorTab " +
  				"FROM tbItPed AS it " +
  				"WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";
        
        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        double total = 0;

        if(cursor != null){
        	cursor.moveToFirst();
        	while(cursor.isAfterLast() == false){
        		String getValorUni = "ValorUnitar";
        		int ValorUni = cursor.getColumnIndex(getValorUni);
        		String getQtde = "Qtde";
        		int Qtde = cursor.getColumnIndex(getQtde);
        	
        		String ValorUni2 = cursor.getString(ValorUni);
        		String Qtde2 = cursor.getString(Qtde);
		
		        total = total + (Double.parseDouble(ValorUni2) * Integer.parseInt(Qtde2)); 
		
		        cursor.moveToNext();
		    }
	    }
        
        db.close();
        
        return total;
    }
	
	/**
	 * Same loop as getTotalUni, but multiplies ValorTab by Qtde, giving the order total at table
	 * price.
	 */
	public double getTotalTabela(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT it.Qtde, it.ValorTab " +
  				"FROM tbItPed AS it " +
    			"WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        double total = 0;

        if(cursor != null){
        	cursor.moveToFirst();
	        while(cursor.isAfterLast() == false){
	        	String getQtde = "Qtde";
	        	int Qtde = cursor.getColumnIndex(getQtde);

	        	String getValorTab="ValorTab";
	        	int ValorTab = cursor.getColumnIndex(getValorTab);
	        
	        	String ValorTab2 = cursor.getString(ValorTab);
	        	String Qtde2 = cursor.getString(Qtde);
		
		        total = total + (Double.parseDouble(ValorTab2) * Integer.parseInt(Qtde2)); 
		
		        cursor.moveToNext();
        	}
    	}
        
        db.close();
        
        return total;
    }

    /**
     * Returns the number of item rows that pass the filter, not the sum of their Qtde. For
     * example, two rows with Qtde 5 and 3 return 2.
     */
    public int getTotalQuant(String numeroPed){
        int retorno = 0;
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT  it.Qtde " +
  				"FROM tbItPed AS it " +
  				"WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});
        
        if(cursor != null){
        	cursor.moveToFirst();

	        retorno = cursor.getCount();
        }
        
        db.close();
        
        return retorno;
    }
	
	/**
	 * Same flex formula as getDiferençaFlex, but limited to rows that pass the shared filter. With
	 * no such rows the NULL result fails to parse and 0 is returned.
	 */
	public double getAddFlex(String numeroPed){
		double flex = 0;
        try{
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT (SUM(it.Qtde * it.ValorUnitar) - SUM(it.Qtde * it.ValorTab)) AS 'Flex' " +
  				"FROM tbItPed as it " +
  				"WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        if(cursor != null){
        	cursor.moveToFirst();
		    while(cursor.isAfterLast() == false){
		    	String getFlex = "Flex";
		    	int Flex = cursor.getColumnIndex(getFlex);
		    	flex = Double.parseDouble(cursor.getString(Flex));
		
		    	cursor.moveToNext();
		
		    }
        }
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        
        return flex;
    }
	
	/**
	 * Adds ValorUnitar × Qtde × Comissao / 100 for each filtered row, using the product's
	 * commission percentage. Example: 10 × 3 at 5% gives 1.5. Items with no product row drop out
	 * of the join.
	 */
	public double getComicao(String numeroPed){
        db = objConexao.getReadableDatabase();
        String sql;
  		sql =  "SELECT it.ValorUnitar, it.Qtde, tbProduto.Comissao " +
  				"FROM tbItPed as it, tbProduto " +
				"WHERE it.Pedido = ? " +
				"and it.Item = tbProduto.Codigo " +
                " AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        double total = 0;

        if(cursor != null){
        	cursor.moveToFirst();
	        while(cursor.isAfterLast() == false){
	        	String getValorUni = "ValorUnitar";
	        	int ValorUni = cursor.getColumnIndex(getValorUni);
	        	String getQtde = "Qtde";
	        	int Qtde = cursor.getColumnIndex(getQtde);
	        	String getComissao = "Comissao";
	        	int Comissao = cursor.getColumnIndex(getComissao);
	        
	        	String ValorUni2 = cursor.getString(ValorUni);
	        	String Qtde2 = cursor.getString(Qtde);
	        	String percComissao = cursor.getString(Comissao);
		
		        total = total + ((Double.parseDouble(ValorUni2) * Integer.parseInt(Qtde2)) * (Double.parseDouble(percComissao)/100)); 
		
		        cursor.moveToNext();
        	}
        }
        
        db.close();
        
        return total;
    }

    /**
     * Returns the discount of the sale total against the table total, as a percentage, over the
     * filtered rows. It opens a writable handle, although it only reads.
     */
    public double getTotalDesc(String numeroPed){
        double desconto = 0;
        db = objConexao.getWritableDatabase();
        String sql;
        sql =  "SELECT SUM(it.Qtde * it.ValorTab) AS 'T', SUM(it.Qtde * it.ValorUnitar) AS 'U' " +
                "FROM tbItPed AS it " +
                "WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        if(cursor != null) {
            cursor.moveToFirst();
            try {

                String getValor = "T";
                int Valor = cursor.getColumnIndex(getValor);

                String getValor2 = "U";
                int Valor2 = cursor.getColumnIndex(getValor2);

                db.close();
                // With no qualifying rows both SUMs are NULL, parseDouble throws, and the catch
                // returns 0.
                Double totalTabela = Double.parseDouble(cursor.getString(Valor));
                // Worked numbers for the formula below: T = 200 and U = 180 give (90 − 100) × −1 =
                // 10. U = 220 gives −10, meaning the sale is priced above table.
                Double totalVenda = Double.parseDouble(cursor.getString(Valor2));

                // Percentual de desconto em relação ao valor de tabela
                return (((100 * totalVenda) / totalTabela) - 100) * -1;
            }catch(Exception e){
                db.close();
                return desconto;
            }

       }

        db.close();
        return desconto;
    }
    /**
     * Returns true when some filtered item has a unit price that is not above zero, or when
     * reading fails. It returns false only when every row has a positive ValorUnitar.
     */
    public boolean validaValores(String numeroPed){

        db = objConexao.getWritableDatabase();
        String sql;
        sql =  "SELECT it.ValorUnitar " +
                "FROM tbItPed AS it " +
                "WHERE it.Pedido = ? " +
                "AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1)" +
                ");";

        Cursor cursor = db.rawQuery(sql, new String[]{numeroPed, numeroPed});

        if(cursor != null) {
            // With no rows, moveToFirst fails and the first getString throws inside the try. The
            // catch returns true, so an order with no qualifying items counts as true.
            cursor.moveToFirst();
            try {
                // The do-while checks the first row before moveToNext advances; moveToNext
                // returning false after the last row ends the loop.
                do {
                    String getValor = "ValorUnitar";
                    int Valor = cursor.getColumnIndex(getValor);

                    Double atualPed = Double.parseDouble(cursor.getString(Valor));

                    // Written as !(x > 0) so that zero, negative values and NaN all return true.
                    if(!(atualPed > 0)){
                        db.close();
                        return true;
                    }
                } while (cursor.moveToNext());
            }catch(Exception e){
                db.close();
                return true;
            }
        }
        db.close();
        return false;
    }
	
	/**
	 * Turns an item cursor from listaItemTodos, listaItemOrc or listaItem into gHistoricoItens
	 * objects. Item is parsed to an int, while quantity and prices are kept as strings. Supplier
	 * name, CodEmbalagem and UnidFechada are not copied.
	 */
	public List listaItemCursor(Cursor cursor){
		List retorno = new ArrayList();
				
		// Rewinds first, so a cursor already on its first row, as the list methods here leave it,
		// is read from that row on.
		cursor.moveToPosition(-1);
		while(cursor.moveToNext()){
			gHistorico.gHistoricoItens objItens = new gHistorico().new gHistoricoItens();        
		
			String getIdItem = "Item";
			int IdItem = cursor.getColumnIndex(getIdItem);
			String getNomeItem = "Descricao";
			int NomeItem = cursor.getColumnIndex(getNomeItem);
			String getQuatItem = "Qtde";
			int QuatItem = cursor.getColumnIndex(getQuatItem);
			String getValVendItem = "ValorUnitar";
			int ValVendItem= cursor.getColumnIndex(getValVendItem);
			String getValTabItem = "ValorTab";
			int ValTabItem = cursor.getColumnIndex(getValTabItem);
		
			objItens.setId(Integer.parseInt(cursor.getString(IdItem)));
			objItens.setNome(cursor.getString(NomeItem));
			objItens.setQuantidade(cursor.getString(QuatItem));
			objItens.setValVenda(cursor.getString(ValVendItem));
			objItens.setValTab(cursor.getString(ValTabItem));

			retorno.add(objItens);
		}

		return retorno;
	}

    /**
     * Reprices an order's items and marks the order as concluded, in four steps, each with its own
     * handle. First it deletes the non-1 item rows, then reads the header, then reprices the
     * Concluido 1 items, and finally calls transformaConcluido. A failure in a step returns false
     * and stops there. Work already done by earlier steps stays in the database.
     */
    public boolean converteOrcamento(String pedido){
        PedidoBLL bll = new PedidoBLL(ctx);

        try {
            db = objConexao.getWritableDatabase();
            // Deletes every item row of the order whose Concluido is not 1. The delete is kept
            // even if a later step returns false.
            db.delete("tbItPed", " Pedido = ? AND Concluido != 1", new String[]{pedido});
            db.close();
        }catch(Exception e){
            return false;
        }

        String tipoFat = "";
        String cliente = "";
        String condPagto = "";
        // fator stays 0 when condPagto is empty. Both new prices then become 0, because each is
        // ValorTab × fator.
        double fator = 0;
        String sql;

        try {
            db = objConexao.getReadableDatabase();

            sql = "SELECT ped.TipoFat,ped.Cliente,ped.CondPagto " +
                    "FROM tbPedido AS ped " +
                    "WHERE ped.Pedido = ? ";

            // Reads the order header. Relies on the order existing: with no row, the getString
            // calls throw and the method returns false.
            Cursor cursor = db.rawQuery(sql, new String[]{pedido});

            if (cursor != null) {
                cursor.moveToFirst();

                int TipoFat = cursor.getColumnIndex("TipoFat");
                int Cliente = cursor.getColumnIndex("Cliente");
                int CondPagto = cursor.getColumnIndex("CondPagto");

                tipoFat = cursor.getString(TipoFat);
                cliente = cursor.getString(Cliente);
                condPagto = cursor.getString(CondPagto);
            }

            db.close();

            // tipoFat is replaced by what PedidoBLL.getTipoFat returns. It is later parsed as an
            // int inside the price query, so a non-numeric value throws there and the method
            // returns false.
            tipoFat = bll.getTipoFat(tipoFat, "");

            if (!"".equals(condPagto))
                fator = bll.getDesc(condPagto);


        }catch(Exception e){
            return false;
        }

        try {
            ItPed objPed;
            List<ItPed> dadosAbt = new ArrayList<ItPed>();
            db = objConexao.getReadableDatabase();

            ProdutoBLL fun = new ProdutoBLL(ctx);
            // validaCNPJ on the client value picks the client table. A CNPJ is matched in tbCadCli
            // with LIKE as a bound parameter. Otherwise Cliente is parsed as an int and matched
            // against tbCliente.Codigo.
            boolean verCNPJ = fun.validaCNPJ(cliente);
            String[] args;

            if (verCNPJ) {
                // Only Concluido 1 items pass all the joins. The product must have a tbProdPermite
                // row with Permite 0, and a tributação row for the UF of the client's city. It
                // must also have a tbPreco row for the same ControleEstoque and TipoFat. Items
                // that fail any join are not repriced.
                sql = "SELECT  it.Pedido              ,  it.Item                ,  it.ValorUnitar         ,  it.PercDesc            ," +
                        "  it.ControleEstoque     ,  tbPreco.Valor            " +
                        "FROM tbItPed AS it, tbProduto AS prod , tbCidade, tbProdPermite, tbTributacao, tbPreco, tbCadCli " +
                        "WHERE it.Pedido = ? AND it.Item = prod.Codigo  AND it.Concluido = 1 AND tbProdPermite.Produto = it.Item AND tbProdPermite.Permite = 0 AND " +
                        " tbCadCli.CNPJ like ?  AND tbCadCli.Cidade = tbCidade.Codigo AND tbCidade.UF = tbTributacao.UF_Dest AND tbTributacao.Codigo = prod.CodTrib AND it.Item  = tbPreco.Item AND" +
                        " it.ControleEstoque  = tbPreco.ControleEstoque AND tbPreco.TipoFat = " + Integer.parseInt(tipoFat) + "  ORDER BY it.Item,it.ControleEstoque ";
                args = new String[]{pedido, cliente};
            } else {
                sql = "SELECT  it.Pedido              ,  it.Item                ,  it.ValorUnitar         ,  it.PercDesc            ," +
                        "  it.ControleEstoque     ,  tbPreco.Valor            " +
                        "FROM tbItPed AS it, tbProduto AS prod , tbCidade, tbProdPermite, tbTributacao, tbPreco, tbCliente " +
                        "WHERE it.Pedido = ? AND it.Item = prod.Codigo  AND it.Concluido = 1 AND tbProdPermite.Produto = it.Item AND tbProdPermite.Permite = 0 AND " +
                        " tbCliente.Codigo = " + Integer.parseInt(cliente) + "  AND tbCliente.Cidade = tbCidade.Codigo AND tbCidade.UF = tbTributacao.UF_Dest AND tbTributacao.Codigo = prod.CodTrib AND it.Item  = tbPreco.Item AND" +
                        " it.ControleEstoque  = tbPreco.ControleEstoque AND tbPreco.TipoFat = " + Integer.parseInt(tipoFat) + "  ORDER BY it.Item,it.ControleEstoque ";
                args = new String[]{pedido};
            }

            Cursor cursor = db.rawQuery(sql, args);

            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    objPed = new ItPed();
                    String getPedido = "Pedido";
                    int Pedido = cursor.getColumnIndex(getPedido);
                    String getItem = "Item";
                    int Item = cursor.getColumnIndex(getItem);
                    String getValorUnitar = "ValorUnitar";
                    int ValorUnitar = cursor.getColumnIndex(getValorUnitar);
                    String getDesc = "PercDesc";
                    int PercDesc = cursor.getColumnIndex(getDesc);
                    String getControleEstoque = "ControleEstoque";
                    int ControleEstoque = cursor.getColumnIndex(getControleEstoque);
                    String getValor = "Valor";
                    int Valor = cursor.getColumnIndex(getValor);

                    objPed.setPedido(cursor.getString(Pedido));
                    objPed.setItem(Integer.parseInt(cursor.getString(Item)));
                    objPed.setValorUnitar(Double.parseDouble(cursor.getString(ValorUnitar)));
                    objPed.setPercDesc(Double.parseDouble(cursor.getString(PercDesc)));
                    objPed.setControleEstoqueINT(Integer.parseInt(cursor.getString(ControleEstoque)));
                    // tbPreco.Valor is stored as the ValorTab of the read object and becomes the
                    // base for the new prices.
                    objPed.setValorTab(Double.parseDouble(cursor.getString(Valor)));

                    dadosAbt.add(objPed);

                    cursor.moveToNext();
                }
            }
            db.close();

            // Recalcula os preços pelo fator da condição de pagamento
            for (int i = 0; i < dadosAbt.size(); i++) {
                ItPed objPedAlterado = new ItPed();
                objPedAlterado.setPedido(dadosAbt.get(i).getPedido());
                objPedAlterado.setItem(dadosAbt.get(i).getItem());
                // Example: Valor 10, fator 1.1 and PercDesc 5 give ValorTab 11 and ValorUnitar 11
                // − 11 × 0.05 = 10.45, keeping the item's existing discount percentage.
                objPedAlterado.setValorUnitar((dadosAbt.get(i).getValorTab() * fator) - (dadosAbt.get(i).getValorTab() * fator) * (dadosAbt.get(i).getPercDesc() / 100));
                objPedAlterado.setValorTab(dadosAbt.get(i).getValorTab() * fator);
                objPedAlterado.setControleEstoqueINT(dadosAbt.get(i).getControleEstoqueINT());

                // The object passed carries only Pedido, Item, ControleEstoque and the two new
                // prices.
                bll.alterarPreco(objPedAlterado);
            }
        }catch(Exception e){
            return false;
        }

        // Runs only after every item was repriced without an exception. Its own outcome is not
        // checked, and true is returned.
        bll.transformaConcluido(pedido);
        return true;
    }
}
