/*
 * Reads and writes the order-history tables tbPedido and tbItPed, and also tbProduto, through the
 * database that Conexao supplies. Insert methods copy model getters into ContentValues and report
 * the result as a Portuguese message. Query methods return Cursors already moved to their first
 * row, and listaPedidoCursor and listaItemCursor turn such cursors into lists of gHistorico
 * models. The total methods sum unit price times quantity over the items of orders with Enviado =
 * 1 in a date range. Each database method stores its own handle in the shared db field and closes
 * it before returning.
 */
package BLL;

import Model.Produto;
import Model.gHistorico;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class gHistoricoBLL {
    /**
     * Reassigned at the start of each query or insert and closed before that method returns, so it
     * carries nothing from one call to the next.
     */
    private SQLiteDatabase db;
    private Conexao objConexao;
    /**
     * Kept so listaPedidoCli and getTotalHistCli can build a ProdutoBLL, which decides which
     * client table applies.
     */
    private Context cont;


    /**
     * Only prepares the connection object; no database is opened until a method asks for one.
     */
    public gHistoricoBLL(Context cont) {
        this.objConexao = new Conexao(cont, null);
        this.cont = cont;
    }

    /**
     * Copies fourteen order fields into one tbPedido row. SQLiteDatabase.insert returns -1 on
     * failure, and that is turned into an error message instead of returning the row id, so
     * callers learn of success only from the returned text.
     */
    public String InserirPedido(gHistorico.gHistoricoPedidos cliente) {
        this.db = this.objConexao.getWritableDatabase();
        ContentValues objCont = new ContentValues();
        objCont.put("Pedido", cliente.getPedido());
        objCont.put("Repres", cliente.getRepres());
        objCont.put("Cliente", cliente.getCliente());
        objCont.put("CondPagto", cliente.getCondPagto());
        objCont.put("Docto", cliente.getTipoDocto());
        objCont.put("Data", cliente.getDataHora());
        objCont.put("TipoPed", cliente.getTipoPed());
        objCont.put("Obs", cliente.getObs());
        objCont.put("Empresa", cliente.getEmpresa());
        objCont.put("TipoFat", cliente.getTipoFat());
        objCont.put("Enviado", cliente.getEnviado());
        objCont.put("TotalPed", cliente.getTotalPed());
        objCont.put("TotalST", cliente.getTotalST());
        objCont.put("Situacao", cliente.getSituacao());
        long resposta = this.db.insert("tbPedido", null, objCont);
        this.db.close();
        if (resposta == -1)
            return "Erro ao inserir Pedido";
        return "Pedido inserido com sucesso";
    }
    /**
     * Lists sent orders (Enviado = 1) whose Data falls between the two bounds, both ends included,
     * and attaches a client name from whichever table matches. Any exception leaves the result
     * null, so callers must check for null before using it.
     */
    public Cursor listaPedido(String dataInicio, String dataFinal){
      Cursor cursor = null;
      try{
          this.db = this.objConexao.getReadableDatabase();
          // Three branches joined by UNION ALL: orders whose Cliente matches tbCliente.Codigo,
          // orders whose Cliente matches tbCadCli.CNPJ, and the remaining orders, labelled 'Novo
          // Cliente', whose Pedido is in neither of the first two sets. An order whose client is
          // in both tables appears once in each of the first two branches. Every branch selects
          // the same twelve columns, as UNION ALL requires.
          String sql= "SELECT tbPedido.Cliente, tbCliente.Nome, tbPedido.Data"
                  + ", tbPedido.Pedido, tbPedido.CondPagto, tbPedido.Docto,"
                  + " tbPedido.TipoPed, tbPedido.TipoFat,"
                  + "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal"
                  + ", tbPedido.Comissao FROM tbPedido, tbCliente WHERE (Enviado = 1 and tbPedido.Cliente = tbCliente.Codigo) and"
                  + " (tbPedido.Data between ? and ?)"
                  + " UNION ALL "
                  + "SELECT tbPedido.Cliente, tbCadCli.Nome, tbPedido.Data, tbPedido.Pedido, "
                  + "tbPedido.CondPagto, tbPedido.Docto, "
                  + "tbPedido.TipoPed, tbPedido.TipoFat,"
                  + "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, "
                  + "tbPedido.Comissao  FROM tbPedido, tbCadCli WHERE "
                  + "(Enviado = 1 and tbPedido.Cliente = tbCadCli.CNPJ)"
                  + " and (tbPedido.Data between ? and ?)"
                  + " UNION ALL "
                  + "SELECT tbPedido.Cliente, 'Novo Cliente' as Nome, tbPedido.Data, "
                  + "tbPedido.Pedido,"
                  + " tbPedido.CondPagto, tbPedido.Docto, "
                  + "tbPedido.TipoPed, tbPedido.TipoFat,"
                  + "tbPedido.TotalPed, tbPedido.Situacao, tbPedido.NotaFiscal, "
                  + "tbPedido.Comissao  FROM tbPedido WHERE Enviado = 1 "
                  + " and (tbPedido.Data between ? and ?) "
                  + "and Pedido not in ( "
                  + "SELECT Pedido FROM tbPedido, tbCliente "
                  + "WHERE (Enviado = 1 and tbPedido.Cliente = tbCliente.Codigo) "
                  + "and (tbPedido.Data between ? and ?) "
                  + "UNION ALL "
                  + "SELECT Pedido FROM tbPedido, tbCadCli "
                  + "WHERE (Enviado = 1  "
                  + " and tbPedido.Cliente = tbCadCli.CNPJ) "
                  + "and (tbPedido.Data between ? and ?)  ) ";

          // String.valueOf on a null String yields the text "null", so a missing bound becomes
          // that literal text rather than a SQL NULL.
          String inicio = String.valueOf(dataInicio);
          String fim = String.valueOf(dataFinal);
          // The SQL has ten placeholders, one start/end pair for the date filter in each of the
          // five SELECTs, so the pair is repeated five times in that order.
          String[] argumento = new String[]{inicio, fim, inicio, fim, inicio, fim, inicio, fim, inicio, fim};

          cursor = this.db.rawQuery(sql , argumento);

          // Positions the cursor on the first row so callers can read it directly; on an empty
          // result moveToFirst just returns false.
          if (cursor != null)
              cursor.moveToFirst();
      } catch(Exception ex){

      }
        this.db.close();
        return cursor;
    }
    /**
     * Sums ValorUnitar × Qtde over every item of sent orders in the date range. Prices stored with
     * a decimal comma are converted before parsing: "314,0" becomes 314.0, and with Qtde "31" it
     * adds 9734.0. Qtde must parse as an int. If any row throws (a null value or a decimal
     * quantity), the loop stops, the exception is swallowed and the total accumulated up to that
     * row is returned.
     */
    public double getTotalHist(String dataInicio, String dataFinal){
        double total = 0;
        try {
            this.db = this.objConexao.getReadableDatabase();
            String sql = "SELECT tbItPed.ValorUnitar, tbItPed.Qtde"
                    + " FROM tbItPed,tbPedido WHERE (Enviado = 1 AND"
                    + " tbItPed.Pedido=tbPedido.Pedido)"
                    + " and (tbPedido.Data between ? and ?)"
                    + "                  ";
            String[] argumento = new String[]{String.valueOf(dataInicio), String.valueOf(dataFinal)};
            Cursor cursor = this.db.rawQuery(sql, argumento);
            if (cursor == null) {
                db.close();
                return total;
            }
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                int colunaVUnit = cursor.getColumnIndex("ValorUnitar");
                int colunaQtde = cursor.getColumnIndex("Qtde");

                String vUnit = cursor.getString(colunaVUnit);
                String qtdeItem = cursor.getString(colunaQtde);

                double vUnitD = Double.parseDouble(vUnit.replaceAll("[,]", "."));
                int totItemInt = Integer.parseInt(qtdeItem);
                total += (vUnitD * totItemInt);
                cursor.moveToNext();
            }
        } catch(Exception ex){
        }
        this.db.close();
        return total;
    }
    /**
     * Gives the same listing as listaPedido but for one client, with the client table chosen
     * first. When ProdutoBLL.validaCNPJ accepts codCliente the join is to tbCadCli on CNPJ,
     * otherwise to tbCliente on Codigo. There is no 'Novo Cliente' fallback, so an order whose
     * client is missing from the chosen table is not listed.
     */
    public Cursor listaPedidoCli(String codCliente, String dataInicio, String dataFinal){
        boolean validaTipoCli = new ProdutoBLL(cont).validaCNPJ(codCliente);

        String where;
        String tabelas;
        String nomeCliente;
        if (validaTipoCli) {
            where = "((Enviado = 1 and tbPedido.Cliente = ?) and (tbPedido.Data between ? and ?)) and tbPedido.Cliente = tbCadCli.CNPJ";
            tabelas = ("tbPedido" + ", tbCadCli");
            nomeCliente = "tbCadCli.Nome";
        }
        else {
            where = "((Enviado = 1 and tbPedido.Cliente = ?) and (tbPedido.Data between ? and ?)) and tbPedido.Cliente = tbCliente.Codigo";
            tabelas = ("tbPedido" + ", tbCliente");
            nomeCliente = "tbCliente.Nome";
        }
       Cursor cursor = null;
        try {
            this.db = this.objConexao.getReadableDatabase();
            // Selects the same twelve columns, in the same order, as listaPedido.
            String[] colunas = new String[]{"tbPedido.Cliente", nomeCliente, "tbPedido.Data", "tbPedido.Pedido"
                    , "tbPedido.CondPagto", "tbPedido.Docto", "tbPedido.TipoPed", "tbPedido.TipoFat", "tbPedido.TotalPed", "tbPedido.Situacao"
                    , "tbPedido.NotaFiscal", "tbPedido.Comissao"};

            // The order matches the placeholders in where: client code, then start date, then end
            // date.
            String[] argumento = new String[]{codCliente, dataInicio, dataFinal};
            cursor = this.db.query(tabelas, colunas, where, argumento, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();
        } catch (Exception ex){

        }
        this.db.close();
        return cursor;
    }
    /**
     * Client-specific version of getTotalHist, choosing tbCadCli or tbCliente the same way
     * listaPedidoCli does. The join to the client table only filters, keeping items of orders
     * whose client exists there. There is no try block, so a parse failure or query error
     * propagates to the caller.
     */
    public double getTotalHistCli(String codCli, String dataInicial, String dataFinal){
        double total = 0;
        ProdutoBLL prodBLL = new ProdutoBLL(cont);
        this.db = this.objConexao.getReadableDatabase();
        String where;
        String tabelas;
        if (prodBLL.validaCNPJ(codCli)) {
            where = "((Enviado = 1 AND tbItPed.Pedido=tbPedido.Pedido and tbPedido.Cliente = ?) and (tbPedido.Data between ? and ?)) and tbPedido.Cliente = tbCadCli.CNPJ";
            tabelas = ("tbPedido,tbItPed" + ", tbCadCli");
        }
        else {
            where = "((Enviado = 1 AND tbItPed.Pedido=tbPedido.Pedido and tbPedido.Cliente = ?) and (tbPedido.Data between ? and ?)) and tbPedido.Cliente = tbCliente.Codigo";
            tabelas = ("tbPedido,tbItPed" + ", tbCliente");
        }
        this.db = this.objConexao.getReadableDatabase();
        String[] colunas = new String[]{"tbItPed.ValorUnitar"," tbItPed.Qtde"};
        String[] argumento = new String[]{codCli, dataInicial, dataFinal};
        Cursor cursor = this.db.query(tabelas,colunas,where,argumento,null,null,null, null);
        // soma valor unitario * quantidade de cada item
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int colunaVUnit = cursor.getColumnIndex("ValorUnitar");
                int colunaQtde  = cursor.getColumnIndex("Qtde");

                String vUnit = cursor.getString(colunaVUnit);
                String qtdeItem = cursor.getString(colunaQtde);

                // Uses the same comma-to-dot conversion as getTotalHist, so "10,5" with Qtde "2"
                // adds 21.0.
                double vUnitD = Double.parseDouble(vUnit.replaceAll("[,]", "."));
                int totItemInt = Integer.parseInt(qtdeItem);
                total += (vUnitD * totItemInt);
                cursor.moveToNext();
            }
            this.db.close();
            return total;
        }
        this.db.close();
        return total;
    }
    /**
     * Builds one gHistoricoPedidos per row, copying only Cliente, Data, Pedido, CondPagto, Docto
     * and TipoPed; the name, totals and other columns are not carried over. It rewinds the cursor
     * itself, so it can take the already-positioned cursor from listaPedido or listaPedidoCli. A
     * null cursor makes the first moveToFirst call throw.
     */
    public List listaPedidoCursor(Cursor cursorPedido){
        List listaPedidoCursorRetorno = new ArrayList();
        cursorPedido.moveToFirst();
        while (cursorPedido.isAfterLast() == false ) {
            // gHistoricoPedidos is an inner class, so each row needs an enclosing gHistorico
            // instance to create it.
            gHistorico.gHistoricoPedidos mHist = (new gHistorico()).new gHistoricoPedidos();
            int colunaCliente = cursorPedido.getColumnIndex("Cliente");
            int colunaData = cursorPedido.getColumnIndex("Data");
            int colunaPedido = cursorPedido.getColumnIndex("Pedido");
            int colunaCondPagto = cursorPedido.getColumnIndex("CondPagto");
            int colunaDocto = cursorPedido.getColumnIndex("Docto");
            int colunaTipoPed = cursorPedido.getColumnIndex("TipoPed");

            mHist.setCliente(cursorPedido.getString(colunaCliente));
            mHist.setDataHora(cursorPedido.getString(colunaData));
            mHist.setPedido(cursorPedido.getString(colunaPedido));
            mHist.setCondPagto(cursorPedido.getString(colunaCondPagto));
            mHist.setTipoDocto(cursorPedido.getString(colunaDocto));
            mHist.setTipoPed(cursorPedido.getString(colunaTipoPed));

            listaPedidoCursorRetorno.add(mHist);
            cursorPedido.moveToNext();
        }
        return listaPedidoCursorRetorno;
    }
    /**
     * Writes one tbItPed row. The model's name goes into the Item column, which listaItem later
     * joins to tbProduto.Codigo. Success and failure are reported with the same messages
     * InserirPedido uses.
     */
    public String InserirItemPed(gHistorico.gHistoricoItens itens) {
        this.db = this.objConexao.getWritableDatabase();
        ContentValues objCont = new ContentValues();
        objCont.put("Repres", itens.getRepres());
        objCont.put("Pedido", itens.getPedido());
        objCont.put("Item", itens.getNome());
        objCont.put("Qtde", itens.getQuantidade());
        objCont.put("PercDesc", itens.getPercDesc());
        objCont.put("ValorUnitar", itens.getValVenda());
        objCont.put("ValorTab", itens.getValTab());
        objCont.put("PrecoST", itens.getPrecoST());
        objCont.put("PrecoPromocao", itens.getPrecoPromocao());
        objCont.put("Familia", itens.getFamilia());
        objCont.put("QtdeOk", itens.getQuantOK());
        objCont.put("QtdeCorte", itens.getQuantCorte());
        long resposta = this.db.insert("tbItPed", null, objCont);
        this.db.close();
        if (resposta == -1)
            return "Erro ao inserir Pedido";
        return "Pedido inserido com sucesso";
    }
    /**
     * Despite the parameter name, the value is matched against tbItPed.Pedido and returns the
     * items of one order. The join to tbProduto keeps only items whose Item equals a product
     * Codigo. The distinct flag collapses identical rows, so two equal lines in the same order
     * come back as one.
     */
    public Cursor listaItem(String nomeItem) {
        this.db = this.objConexao.getReadableDatabase();
        String[] colunas = new String[]{"tbItPed.Item", "tbProduto.Descricao", "tbItPed.Qtde", "tbItPed.ValorUnitar", "tbItPed.ValorTab","tbItPed.QtdeOk","tbItPed.QtdeCorte"};
        String where = "tbItPed.Pedido = ? and tbItPed.Item = tbProduto.Codigo";
        String tabelas = "tbItPed, tbProduto";

        String[] argumento = new String[]{nomeItem};
        Cursor cursor = this.db.query(true, tabelas, colunas, where, argumento, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        this.db.close();
        return cursor;
    }
    /**
     * Reads Item, Qtde, ValorUnitar, ValorTab, QtdeOk and QtdeCorte from each row into a
     * gHistoricoItens; the Descricao returned by listaItem is not copied.
     */
    public List listaItemCursor(Cursor cursorItens){
      List listaItensCursor = new ArrayList();
      // Rewinds first, so a cursor already positioned by listaItem is read from its first row.
      cursorItens.moveToPosition(-1);
      // On an empty cursor moveToNext returns false at once, which gives an empty list.
      while(cursorItens.moveToNext()){
          gHistorico.gHistoricoItens mHistItens = (new gHistorico()).new gHistoricoItens();
          int colunaQtde = cursorItens.getColumnIndex("Qtde");
          int colunaItem = cursorItens.getColumnIndex("Item");
          int colunaValVenda = cursorItens.getColumnIndex("ValorUnitar");
          int colunaValTab = cursorItens.getColumnIndex("ValorTab");
          int colunaQtdeOK = cursorItens.getColumnIndex("QtdeOk");
          int colunaQtdeCorte = cursorItens.getColumnIndex("QtdeCorte");

          mHistItens.setNome(cursorItens.getString(colunaItem));
          mHistItens.setQuantidade(cursorItens.getString(colunaQtde));
          mHistItens.setValVenda(cursorItens.getString(colunaValVenda));
          mHistItens.setValTab(cursorItens.getString(colunaValTab));
          mHistItens.setQuantOK(cursorItens.getString(colunaQtdeOK));
          mHistItens.setQuantCorte(cursorItens.getString(colunaQtdeCorte));
          listaItensCursor.add(mHistItens);
      }
      return listaItensCursor;
    }
    /**
     * Copies thirteen product fields into one tbProduto row and turns the -1 from insert into an
     * error message.
     */
    public String InserirProduto(Produto produto){
        this.db = this.objConexao.getWritableDatabase();
        ContentValues objCont = new ContentValues();
        objCont.put("Codigo", produto.getCodigo());
        objCont.put("Descricao", produto.getDescricao());
        objCont.put("Unidade", produto.getUnidade());
        objCont.put("QtdeVenda", produto.getQtdeVenda());
        objCont.put("QtdeFechada", produto.getQtdeFechada());
        objCont.put("DescMaximo", produto.getDescMaximo());
        objCont.put("AcresMaximo", produto.getAcresMaximo());
        objCont.put("Fornecedor", produto.getFornecedor());
        objCont.put("Comissao", produto.getComissao());
        objCont.put("CodTrib", produto.getCodTrib());
        objCont.put("UnidFechada", produto.getUnidFechada());
        objCont.put("Familia", produto.getFamilia());
        objCont.put("Estoque", produto.isEstoque());
        long resposta = this.db.insert("tbProduto", null, objCont);
        this.db.close();
        if (resposta == -1)
            return "Erro ao inserir Produto";
        return "Pedido inserido com Produto";
    }
    /**
     * Generates sample data: products with codes 1 to 29 named Produto1 to Produto29, then 29
     * items for each order number from 65 to 79, which is 435 item rows in all. Each insert opens
     * and closes the database on its own.
     */
    public void InserirItem(){
        for(int produtos = 1; produtos < 30 ; produtos++){
            Produto produto = new Produto();
            produto.setCodigo(produtos);
            produto.setDescricao("Produto"+produtos);
            InserirProduto(produto);
        }
        for(int pedidos = 65; pedidos< 80; pedidos++)
        {for(int intens = 1; intens < 30 ; intens++){
            gHistorico.gHistoricoItens mItem = (new gHistorico()).new gHistoricoItens();
            mItem.setPedido(pedidos);
            // Values are built by string concatenation, so for intens = 3 the item gets Nome "13",
            // Quantidade "31", ValVenda "314,0", QuantOK "350" and QuantCorte "31". The total
            // methods convert the comma in ValVenda to a dot before parsing.
            mItem.setNome("1"+intens);
            mItem.setQuantidade(""+intens+"1");
            mItem.setValVenda(""+intens+"14,0");
            mItem.setValTab("10.2");
            mItem.setQuantOK(""+intens+"50");
            mItem.setQuantCorte(""+intens+"1");
            this.InserirItemPed(mItem);
        }
        }
        }
}
