/*
 * Reads and writes product, order-item and order data in a local SQLite database. The product
 * lookups each build a WHERE clause over seven implicitly joined tables, with a ? placeholder list
 * whose order must match the text, and read every row into a Produto. recalcular reprices an
 * order's items by fetching each item's product through getProduto and writing the item back
 * through PedidoBLL. Most methods open a database from objConexao into the shared db field and
 * close it before returning, so calls on one instance must not overlap. Exceptions inside the try
 * blocks are swallowed, and the caller gets whatever was read before the failure.
 */
package BLL;

import Model.ItPed;
import Model.Pedido;
import Model.ProdCondicao;
import Model.Produto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProdutoBLL {
    /**
     * Handle most recently opened by any method of this instance. Every method reassigns it, and
     * nested calls such as validaCNPJ or getProduto reopen and close it, so a handle taken before
     * such a call must not be used after it.
     */
    private SQLiteDatabase db;
    /**
     * Source of readable and writable databases, created once per instance and shared by all
     * methods.
     */
    private Conexao objConexao;
    /**
     * Kept so recalcular can create a PedidoBLL for each item it writes back.
     */
    private Context cont;

    /**
     * Builds the connection helper from the given context with a null second argument, and keeps
     * the context for later use.
     */
    public ProdutoBLL(Context context) {
        objConexao = new Conexao(context, null);
        cont = context;
    }

    /**
     * Returns true when at least one tbCadCli row's CNPJ matches idC under SQL LIKE, so any % or _
     * in idC acts as a wildcard. A failed query or no match gives false. Every product lookup here
     * calls it first, to choose between matching the key against tbCadCli.CNPJ or
     * tbCliente.Codigo.
     */
    public boolean validaCNPJ(String idC) {
        String query2;
        try {
            //Abre a conexao com o banco
            db = objConexao.getReadableDatabase();
            //Monta o SQL
            query2 = "SELECT CNPJ FROM tbCadCli where CNPJ like ? ";

            // idC is bound as a parameter rather than concatenated into the SQL text.
            Cursor cursor = db.rawQuery(query2, new String[]{idC});

            if (cursor != null) {
                // On an empty result moveToFirst fails and isAfterLast reports true, so the test
                // below is false exactly when no row matched.
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    //Fecha a conexao
                    db.close();
                    return true;
                }
            }
        } catch (Exception e) {
        }

        // Reached when no row matched or when the query threw.
        db.close();
        return false;
    }

    /**
     * Lists every permitted product priced in table idTabela for the customer key idC, ordered by
     * description. The ORDER BY is carried inside the selection text; orderBy is passed as null,
     * so it ends the generated statement. A parse failure stops the loop, and the products read up
     * to that point are returned.
     */
    public List<Produto> ListarProdutos(String idC, String idTabela) {
        List<Produto> prod = new ArrayList<Produto>();
        String[] from = null;
        String SelectClause = null;
        List<String> args = new ArrayList<String>();
        //Verifica se será cliente ou cnpj
        if (validaCNPJ(idC)) {
            // The two branches differ only in the customer table. tbCadCli is matched by CNPJ
            // LIKE, tbCliente by Codigo equality. Both link the customer's city to tbCidade, whose
            // UF later selects the tax row.
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                    "tbProduto.Fornecedor = tbFornecedor.Codigo AND" + " " +
                    "tbCadCli.CNPJ like ? " + " " +
                    "AND tbCadCli.Cidade = tbCidade.Codigo" + " ";
            // The table names are joined with commas into an implicit cross join. Every listed
            // table is tied down by a condition in the WHERE text; a table added without one would
            // multiply the rows.
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCadCli"};
        } else {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                    "tbProduto.Fornecedor = tbFornecedor.Codigo AND" + " " +
                    "tbCliente.Codigo = ? " + " " +
                    "AND tbCliente.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCliente"};
        }
        // Parameters must follow the ? order in SelectClause: the customer key first, then
        // idTabela.
        args.add(idC);
        // The tax row is the tbTributacao row whose UF_Dest equals the customer city's UF and
        // whose Codigo equals the product's CodTrib. The price row is the product's tbPreco row
        // with TipoFat equal to idTabela. A product with several such price rows, for example one
        // per CodEmbalagem, appears once per row.
        SelectClause = SelectClause +
                "AND tbCidade.UF = tbTributacao.UF_Dest AND" + " " +
                "tbTributacao.Codigo = tbProduto.CodTrib AND" + " " +
                "tbProduto.Codigo = tbPreco.Item AND" + " " +
                "tbPreco.TipoFat = ? " +
                "ORDER BY tbProduto.Descricao";
        args.add(idTabela);
        // Each bare column name occurs only once in this projection, so the cursor lookups below
        // by bare name ("Codigo", "Valor", "Nome") each find a single column.
        String[] to = new String[]
                {
                        "tbProduto.Codigo", "tbProduto.Descricao", "tbFornecedor.Nome", "tbProduto.Unidade", "tbProduto.QtdeVenda", "tbProduto.UnidFechada",
                        "tbProduto.QtdeFechada", "tbProduto.AcresMaximo", "tbProduto.DescMaximo", "tbPreco.Valor", "tbTributacao.Iva",
                        "tbTributacao.ICMSInterestadual", "tbTributacao.ICMSInterno", "tbProduto.Comissao", "tbProduto.Familia", "tbPreco.ControleEstoque",
                        "tbPreco.CodEmbalagem"
                };

        try {
            //Abre a conexao com o banco
            db = objConexao.getReadableDatabase();
            // Only the selection and its arguments are supplied; groupBy, having, orderBy and
            // limit are null.
            Cursor cursor = db.query(TextUtils.join(", ", from), to, SelectClause, args.toArray(new String[0]), null, null, null, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Produto produto = new Produto();
                // Column indexes are looked up again on every row; they are the same for each row
                // of one cursor.
                int idx_codigo = cursor.getColumnIndex("Codigo");
                int idx_descricao = cursor.getColumnIndex("Descricao");
                int idx_fornecedor = cursor.getColumnIndex("Nome");
                int idx_unidade = cursor.getColumnIndex("Unidade");
                int idx_qtdeVenda = cursor.getColumnIndex("QtdeVenda");
                int idx_UnidFechada = cursor.getColumnIndex("UnidFechada");
                int idx_QtdeFechada = cursor.getColumnIndex("QtdeFechada");
                int idx_acresMaximo = cursor.getColumnIndex("AcresMaximo");
                int idx_DescMaximo = cursor.getColumnIndex("DescMaximo");
                int idx_Valor = cursor.getColumnIndex("Valor");
                int idx_iva = cursor.getColumnIndex("Iva");
                int idx_ICMSinterestadual = cursor.getColumnIndex("ICMSInterestadual");
                int idx_ICMSinterno = cursor.getColumnIndex("ICMSInterno");
                int idx_Comissao = cursor.getColumnIndex("Comissao");
                int idx_familia = cursor.getColumnIndex("Familia");
                int idx_estoque = cursor.getColumnIndex("ControleEstoque");
                int idx_CodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                // Numeric columns are read as strings and parsed. A null or non-numeric value
                // throws, which ends the loop inside the try and drops that row and every later
                // one.
                produto.codigo = Integer.parseInt(cursor.getString(idx_codigo));
                produto.descricao = cursor.getString(idx_descricao);
                produto.fornecedor = cursor.getString(idx_fornecedor);
                produto.unidade = cursor.getString(idx_unidade);
                produto.qtdeVenda = Integer.parseInt(cursor.getString(idx_qtdeVenda));
                produto.UnidFechada = cursor.getString(idx_UnidFechada);
                produto.QtdeFechada = Integer.parseInt(cursor.getString(idx_QtdeFechada));
                produto.AcresMaximo = Double.parseDouble(cursor.getString(idx_acresMaximo));
                produto.DescMaximo = Double.parseDouble(cursor.getString(idx_DescMaximo));
                produto.Valor = Double.parseDouble(cursor.getString(idx_Valor));
                produto.iva = Double.parseDouble(cursor.getString(idx_iva));
                produto.ICMSinterestadual = Double.parseDouble(cursor.getString(idx_ICMSinterestadual));
                produto.ICMSinterno = Double.parseDouble(cursor.getString(idx_ICMSinterno));
                produto.Comissao = Double.parseDouble(cursor.getString(idx_Comissao));
                produto.familia = Integer.parseInt(cursor.getString(idx_familia));
                // Only the string "1" sets controleEstoque. Any other text gives false, and a null
                // value throws and ends the loop.
                if (cursor.getString(idx_estoque).equals("1"))
                    produto.controleEstoque = true;
                else
                    produto.controleEstoque = false;
                produto.codEmbalagem = Integer.parseInt(cursor.getString(idx_CodEmbalagem));

                prod.add(produto);

                //Move o cursor para a próxima linha
                cursor.moveToNext();
            }

        } catch (Exception e) {
        }

        // Reached both after a full read and after a swallowed exception.
        db.close();

        return prod;
    }

    /**
     * Reprices the items of order nPed for customer codcliente and price table tabela, then writes
     * each item back. Parameters: percPreco multiplies the table price, Val1 is added to every
     * item's discount, and Val2 sets the most negative discount kept. A ctipTrib of "V" divides
     * PrecoST by 4, and a tipoPedido of "11" zeroes every discount. Items are read first and the
     * database is closed; then each item is priced and stored one at a time.
     */
    public void recalcular(String nPed, String codcliente, String tabela, double percPreco, double Val1, double Val2, String ctipTrib, String tipoPedido) {
        db = objConexao.getReadableDatabase();
        //Monta o SQL
        String query = "SELECT it.Item, it.CodEmbalagem, it.Qtde, it.PercDesc, it.ValorUnitar, it.ValorTab, it.Concluido, it.ControleEstoque, it.PrecoST FROM tbItPed AS it WHERE it.Pedido = ? AND (it.CONCLUIDO = 0 OR (it.ITEM NOT IN(SELECT modit.ITEM FROM tbItPed AS modit WHERE modit.Pedido = ? AND (modit.CONCLUIDO = 0 or Concluido = 3)) AND it.CONCLUIDO = 1));";

        // nPed is bound twice, once for the outer query and once for the subquery.
        Cursor cursor = db.rawQuery(query, new String[]{nPed, nPed});

        List<ItPed> itps = new ArrayList<ItPed>();

        //Limite inferior do desconto
        double ValFinal = -1.0 * Val2;

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                ItPed itp = new ItPed();
                int codItem = cursor.getColumnIndex("Item");
                int qtdsItem = cursor.getColumnIndex("Qtde");
                int vPercDesc = cursor.getColumnIndex("PercDesc");
                int vValorUnitar = cursor.getColumnIndex("ValorUnitar");
                int vVlrTab = cursor.getColumnIndex("ValorTab");
                int vConcluido = cursor.getColumnIndex("Concluido");
                int vCodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                int vControleEstoque = cursor.getColumnIndex("ControleEstoque");

                // Unlike the product lookups, this parsing has no try, so a null or non-numeric
                // value throws out of recalcular before any item is written.
                itp.setItem(Integer.parseInt(cursor.getString(codItem)));
                itp.setQtde(Integer.parseInt(cursor.getString(qtdsItem)));
                itp.setPercDesc(Double.parseDouble(cursor.getString(vPercDesc)));
                itp.setValorUnitar(Double.parseDouble(cursor.getString(vValorUnitar)));
                itp.setValorTab(Double.parseDouble(cursor.getString(vVlrTab)));
                itp.setConcluido(cursor.getString(vConcluido));
                itp.setCodEmbalagem(Integer.parseInt(cursor.getString(vCodEmbalagem)));
                itp.setControleEstoqueFIM(Integer.parseInt(cursor.getString(vControleEstoque)));
                // PrecoST is read directly as a double. It is recomputed below, and stays as read
                // only when the product lookup finds nothing.
                itp.setPrecoST(cursor.getDouble(cursor.getColumnIndex("PrecoST")));
                itps.add(itp);
                //Move o cursor para a próxima linha
                cursor.moveToNext();
            }

        }
        // Closed before the loop because getProduto opens and closes db on every call.
        db.close();

        for (ItPed itp : itps) {
            // One query per item, filtered by that item's CodEmbalagem. When no row matches,
            // getProduto returns a blank Produto, and the item keeps its prices.
            Produto prod = getProduto(codcliente, tabela, itp.getItem(), itp.getCodEmbalagem());
            // Set before either write so the item is stored against this order.
            itp.Pedido = nPed;
            // In that case an item with Concluido "1" is still inserted with its stored values.
            // Any other item gets no write at all.
            if (prod.codigo == 0) {
                if (itp.getConcluido().equalsIgnoreCase("1"))
                    new PedidoBLL(cont).InserirItemPed(itp);
                continue;
            }

            double PercDescGlob = 0;
            // Order type "11" ignores Val1 and the clamps, so ValorUnitar equals ValorTab for
            // these items.
            if (tipoPedido.equals("11")) {
                PercDescGlob = 0;
                itp.PercDesc = PercDescGlob;
            } else {
                // Val1 is added to the item's own discount. A negative total at or below ValFinal
                // is stored as ValFinal, a negative total above it is kept, and a total over 99 is
                // capped below. Example: PercDesc 5, Val1 -30 and Val2 20 give -25, which is at or
                // below -20 and is stored as -20.
                PercDescGlob = itp.PercDesc + Val1;
                if (PercDescGlob < 0) {
                    if (PercDescGlob <= ValFinal)
                        itp.PercDesc = ValFinal;
                    else
                        itp.PercDesc = PercDescGlob;
                } else itp.PercDesc = PercDescGlob;

                // The cap checks the combined value, not the clamped one. Example: PercDesc 95
                // with Val1 10 gives 105, which is stored as 99.
                if (PercDescGlob > 99)
                    itp.PercDesc = 99;
            }

            // ValorUnitar is Valor times percPreco times (1 - PercDesc/100). Example: Valor 10,
            // percPreco 1.1 and PercDesc -20 give a base of 11, and 11 - 11 × (-0.2) = 13.2, so a
            // negative discount raises the price.
            itp.ValorUnitar = prod.getValor() * percPreco - (prod.getValor() * percPreco * (itp.PercDesc / 100));
            // The adjusted price before discount; 11 in the example above.
            itp.ValorTab = prod.getValor() * percPreco;

            // The tax rates are turned from percentages into fractions on this Produto. getProduto
            // returns a new object on each call, so each item's rates are divided only once.
            prod.iva = prod.iva / 100;
            prod.ICMSinterno = prod.ICMSinterno / 100;
            prod.ICMSinterestadual = prod.ICMSinterestadual / 100;

            // PrecoST is (Valor × (1 + iva)) × ICMSinterno - Valor × ICMSinterestadual, using
            // prod.getValor() with no percPreco or discount. Example: Valor 100, iva 40,
            // ICMSinterno 18 and ICMSinterestadual 12 give 140 × 0.18 - 12 = 13.2, or 3.3 when
            // ctipTrib is "V" in any case. When iva is zero or negative, PrecoST is 0.
            if (prod.iva > 0 && ctipTrib.equalsIgnoreCase("V")) {
                itp.PrecoST = ((((prod.getValor() * prod.iva) + prod.getValor()) * prod.ICMSinterno) - (prod.getValor() * prod.ICMSinterestadual)) / 4;
            } else if (prod.iva > 0) {
                itp.PrecoST = ((prod.getValor() * prod.iva) + prod.getValor()) * prod.ICMSinterno - (prod.getValor() * prod.ICMSinterestadual);
            } else
                itp.PrecoST = 0;
            // Items with Concluido "1" go to InserirItemPed; all others go to alterarItemRec.
            PedidoBLL pedbll = new PedidoBLL(cont);
            if (itp.getConcluido().equalsIgnoreCase("1"))
                pedbll.InserirItemPed(itp);
            else {
                pedbll.alterarItemRec(itp);
            }
        }
    }

    /**
     * Returns the product with code codigo and packaging codEmbal, priced in table idTabela for
     * customer key id. It returns a blank Produto when nothing matches or the first row fails to
     * parse. When several rows match, each fully parsed row replaces the previous one, so the last
     * in description order wins; a later row that fails to parse leaves the earlier one in place.
     */
    public Produto getProduto(String id, String idTabela, int codigo, int codEmbal) {
        //Inicia a classe Produto (que ainda está em branco)
        Produto prod = new Produto();
        String[] from = null;
        String SelectClause = null;
        List<String> args = new ArrayList<String>();
        //Monta a clausula WHERE
        SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                "tbProdPermite.Produto = " + codigo + " " +
                "AND tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                "tbProduto.Fornecedor = tbFornecedor.Codigo"
                + " ";
        //Verifica se será cliente ou cnpj
        if (validaCNPJ(id)) {
            // Same customer branching as ListarProdutos, appended after the product and supplier
            // conditions.
            SelectClause = SelectClause +
                    "AND tbCadCli.CNPJ like ? " + " " +
                    "AND tbCadCli.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCadCli"};
        } else {
            SelectClause = SelectClause +
                    "AND tbCliente.Codigo = ? " + " " +
                    "AND tbCliente.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCliente"};
        }
        args.add(id);

        // The CodEmbalagem condition narrows the price rows to the requested packaging, so, unlike
        // the list methods, at most the matching packaging rows come back.
        SelectClause = SelectClause +
                "AND tbCidade.UF = tbTributacao.UF_Dest AND" + " " +
                "tbTributacao.Codigo = tbProduto.CodTrib AND" + " " +
                "tbProduto.Codigo = tbPreco.Item AND" + " " +
                "tbPreco.CodEmbalagem = " + " " + codEmbal + " AND" + " " +
                "tbPreco.TipoFat = ? " +
                "ORDER BY tbProduto.Descricao";
        args.add(idTabela);
        String[] to = new String[]
                {"tbProduto.Codigo", "tbProduto.Descricao", "tbFornecedor.Nome", "tbProduto.Unidade",
                        "tbProduto.QtdeVenda", "tbProduto.UnidFechada", "tbProduto.QtdeFechada",
                        "tbProduto.AcresMaximo", "tbProduto.DescMaximo", "tbPreco.Valor", "tbTributacao.Iva",
                        "tbTributacao.ICMSInterestadual", "tbTributacao.ICMSInterno", "tbProduto.Comissao",
                        "tbProduto.Familia", "tbPreco.ControleEstoque", "tbPreco.CodEmbalagem"
                };

        try {
            //Abre a conexao com o banco
            db = objConexao.getReadableDatabase();

            // Runs against the db just reopened, since validaCNPJ closed its own handle.
            Cursor cursor = db.query(TextUtils.join(", ", from), to, SelectClause, args.toArray(new String[0]), null, null, null, null);

            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Produto produto = new Produto();
                int idx_codigo = cursor.getColumnIndex("Codigo");
                int idx_descricao = cursor.getColumnIndex("Descricao");
                int idx_fornecedor = cursor.getColumnIndex("Nome");
                int idx_unidade = cursor.getColumnIndex("Unidade");
                int idx_qtdeVenda = cursor.getColumnIndex("QtdeVenda");
                int idx_UnidFechada = cursor.getColumnIndex("UnidFechada");
                int idx_QtdeFechada = cursor.getColumnIndex("QtdeFechada");
                int idx_acresMaximo = cursor.getColumnIndex("AcresMaximo");
                int idx_DescMaximo = cursor.getColumnIndex("DescMaximo");
                int idx_Valor = cursor.getColumnIndex("Valor");
                int idx_iva = cursor.getColumnIndex("Iva");
                int idx_ICMSinterestadual = cursor.getColumnIndex("ICMSInterestadual");
                int idx_ICMSinterno = cursor.getColumnIndex("ICMSInterno");
                int idx_Comissao = cursor.getColumnIndex("Comissao");
                int idx_familia = cursor.getColumnIndex("Familia");
                int idx_estoque = cursor.getColumnIndex("ControleEstoque");
                int idx_CodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                // A parse failure here throws before prod is reassigned, so prod keeps the last
                // row that was read in full.
                produto.codigo = Integer.parseInt(cursor.getString(idx_codigo));
                produto.descricao = cursor.getString(idx_descricao);
                produto.fornecedor = cursor.getString(idx_fornecedor);
                produto.unidade = cursor.getString(idx_unidade);
                produto.qtdeVenda = Integer.parseInt(cursor.getString(idx_qtdeVenda));
                produto.UnidFechada = cursor.getString(idx_UnidFechada);
                produto.QtdeFechada = Integer.parseInt(cursor.getString(idx_QtdeFechada));
                produto.AcresMaximo = Double.parseDouble(cursor.getString(idx_acresMaximo));
                produto.DescMaximo = Double.parseDouble(cursor.getString(idx_DescMaximo));
                produto.Valor = Double.parseDouble(cursor.getString(idx_Valor));
                produto.iva = Double.parseDouble(cursor.getString(idx_iva));
                produto.ICMSinterestadual = Double.parseDouble(cursor.getString(idx_ICMSinterestadual));
                produto.ICMSinterno = Double.parseDouble(cursor.getString(idx_ICMSinterno));
                produto.Comissao = Double.parseDouble(cursor.getString(idx_Comissao));
                produto.familia = Integer.parseInt(cursor.getString(idx_familia));
                if (cursor.getString(idx_estoque).equals("1"))
                    produto.controleEstoque = true;
                else
                    produto.controleEstoque = false;
                produto.codEmbalagem = Integer.parseInt(cursor.getString(idx_CodEmbalagem));

                //Guarda apenas produtos lidos por completo
                prod = produto;

                //Move o cursor para a próxima linha
                cursor.moveToNext();
            }

        } catch (Exception ex) {
        }

        //Fecha a conexao com o banco de dados
        db.close();

        //Retorna o último produto encontrado
        return prod;
    }

    /**
     * Lists permitted products priced in idTabela for customer key id, optionally narrowed to one
     * product code and one supplier. A codigo of 0 or less means every code, and an idFornec of
     * "0" means every supplier. idFornec must not be null, because equals is called on it outside
     * the try.
     */
    public List<Produto> ListProdForCod(String id, String idTabela, String idFornec, int codigo) {
        List<Produto> prod = new ArrayList<Produto>();
        String[] from = null;
        String SelectClause = null;
        List<String> args = new ArrayList<String>();
        // codigo is concatenated as an integer; only a positive value adds the equality condition.
        if (codigo > 0) {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                    "tbProduto.Codigo = " + codigo + " ";
        } else {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo" + " ";
        }

        SelectClause = SelectClause +
                "AND tbProduto.Fornecedor = tbFornecedor.Codigo" + " ";

        // The supplier filter comes first in the text, so its argument is added before the
        // customer key and idTabela; the list order must follow the ? order.
        if (!idFornec.equals("0")) {
            SelectClause = SelectClause +
                    "AND tbFornecedor.Codigo = ? ";
            args.add(idFornec);
        }

        //Verifica se será cliente ou cnpj
        if (validaCNPJ(id)) {
            SelectClause = SelectClause +
                    "AND tbCadCli.CNPJ like ? " + " " +
                    "AND tbCadCli.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCadCli"};
        } else {
            SelectClause = SelectClause +
                    "AND tbCliente.Codigo = ? " + " " +
                    "AND tbCliente.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCliente"};
        }
        // With a supplier filter the arguments are idFornec, id, idTabela; without one they are
        // id, idTabela.
        args.add(id);
        SelectClause = SelectClause +
                "AND tbCidade.UF = tbTributacao.UF_Dest AND" + " " +
                "tbTributacao.Codigo = tbProduto.CodTrib AND" + " " +
                "tbProduto.Codigo = tbPreco.Item AND" + " " +
                "tbPreco.TipoFat = ? " +
                "ORDER BY tbProduto.Descricao";
        args.add(idTabela);
        String[] to = new String[]
                {
                        "tbProduto.Codigo", "tbProduto.Descricao", "tbFornecedor.Nome", "tbProduto.Unidade", "tbProduto.QtdeVenda", "tbProduto.UnidFechada",
                        "tbProduto.QtdeFechada", "tbProduto.AcresMaximo", "tbProduto.DescMaximo", "tbPreco.Valor", "tbTributacao.Iva",
                        "tbTributacao.ICMSInterestadual", "tbTributacao.ICMSInterno", "tbProduto.Comissao", "tbProduto.Familia", "tbPreco.ControleEstoque",
                        "tbPreco.CodEmbalagem"
                };
        try {
            db = objConexao.getReadableDatabase();
            // Each row is parsed as in ListarProdutos; a failing row ends the list there.
            Cursor cursor = db.query(TextUtils.join(", ", from), to, SelectClause, args.toArray(new String[0]), null, null, null, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Produto produto = new Produto();
                int idx_codigo = cursor.getColumnIndex("Codigo");
                int idx_descricao = cursor.getColumnIndex("Descricao");
                int idx_fornecedor = cursor.getColumnIndex("Nome");
                int idx_unidade = cursor.getColumnIndex("Unidade");
                int idx_qtdeVenda = cursor.getColumnIndex("QtdeVenda");
                int idx_UnidFechada = cursor.getColumnIndex("UnidFechada");
                int idx_QtdeFechada = cursor.getColumnIndex("QtdeFechada");
                int idx_acresMaximo = cursor.getColumnIndex("AcresMaximo");
                int idx_DescMaximo = cursor.getColumnIndex("DescMaximo");
                int idx_Valor = cursor.getColumnIndex("Valor");
                int idx_iva = cursor.getColumnIndex("Iva");
                int idx_ICMSinterestadual = cursor.getColumnIndex("ICMSInterestadual");
                int idx_ICMSinterno = cursor.getColumnIndex("ICMSInterno");
                int idx_Comissao = cursor.getColumnIndex("Comissao");
                int idx_familia = cursor.getColumnIndex("Familia");
                int idx_estoque = cursor.getColumnIndex("ControleEstoque");
                int idx_CodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                produto.codigo = Integer.parseInt(cursor.getString(idx_codigo));
                produto.descricao = cursor.getString(idx_descricao);
                produto.fornecedor = cursor.getString(idx_fornecedor);
                produto.unidade = cursor.getString(idx_unidade);
                produto.qtdeVenda = Integer.parseInt(cursor.getString(idx_qtdeVenda));
                produto.UnidFechada = cursor.getString(idx_UnidFechada);
                produto.QtdeFechada = Integer.parseInt(cursor.getString(idx_QtdeFechada));
                produto.AcresMaximo = Double.parseDouble(cursor.getString(idx_acresMaximo));
                produto.DescMaximo = Double.parseDouble(cursor.getString(idx_DescMaximo));
                produto.Valor = Double.parseDouble(cursor.getString(idx_Valor));
                produto.iva = Double.parseDouble(cursor.getString(idx_iva));
                produto.ICMSinterestadual = Double.parseDouble(cursor.getString(idx_ICMSinterestadual));
                produto.ICMSinterno = Double.parseDouble(cursor.getString(idx_ICMSinterno));
                produto.Comissao = Double.parseDouble(cursor.getString(idx_Comissao));
                produto.familia = Integer.parseInt(cursor.getString(idx_familia));
                if (cursor.getString(idx_estoque).equals("1"))
                    produto.controleEstoque = true;
                else
                    produto.controleEstoque = false;
                produto.codEmbalagem = Integer.parseInt(cursor.getString(idx_CodEmbalagem));
                prod.add(produto);
                cursor.moveToNext();
            }

        } catch (Exception e) {
        }

        db.close();
        return prod;
    }

    /**
     * Lists permitted products priced in idTabela for customer key id, optionally filtered by
     * supplier and by a substring of the description. idFornec "0" means every supplier, and desc
     * must not be null.
     */
    public List<Produto> ListProdForDesc(String id, String idTabela, String idFornec, String desc) {
        List<Produto> prod = new ArrayList<Produto>();
        String[] from = null;
        List<String> args = new ArrayList<String>();
        String SelectClause = null;
        SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                "tbProdPermite.Produto = tbProduto.Codigo" + " ";

        SelectClause = SelectClause +
                "AND tbProduto.Fornecedor = tbFornecedor.Codigo" + " ";

        if (!idFornec.equals("0")) {
            SelectClause = SelectClause +
                    "AND tbFornecedor.Codigo = ? ";
            args.add(idFornec);
        }

        //Verifica se será cliente ou cnpj
        if (validaCNPJ(id)) {
            SelectClause = SelectClause +
                    "AND tbCadCli.CNPJ like ? " + " " +
                    "AND tbCadCli.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCadCli"};
        } else {
            SelectClause = SelectClause +
                    "AND tbCliente.Codigo = ? " + " " +
                    "AND tbCliente.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCliente"};
        }
        args.add(id);
        SelectClause = SelectClause +
                "AND tbCidade.UF = tbTributacao.UF_Dest AND" + " " +
                "tbTributacao.Codigo = tbProduto.CodTrib AND" + " " +
                "tbProduto.Codigo = tbPreco.Item AND" + " " +
                "tbPreco.TipoFat = ? ";
        args.add(idTabela);
        // Both tests are true exactly when desc is non-empty. The value is wrapped in %, so "cafe"
        // becomes "%cafe%" and matches anywhere in Descricao, ignoring ASCII case as SQLite LIKE
        // does by default. Unlike ListProdFamDesc, desc is not trimmed here.
        if (!desc.equals("") || !desc.isEmpty()) {
            SelectClause = SelectClause +
                    "AND tbProduto.Descricao like ? ";
            args.add("%" + desc + "%");
        }
        // ORDER BY is appended after the optional description filter so it remains the last
        // clause.
        SelectClause = SelectClause +
                "ORDER BY tbProduto.Descricao";
        String[] to = new String[]
                {
                        "tbProduto.Codigo", "tbProduto.Descricao", "tbFornecedor.Nome", "tbProduto.Unidade", "tbProduto.QtdeVenda", "tbProduto.UnidFechada",
                        "tbProduto.QtdeFechada", "tbProduto.AcresMaximo", "tbProduto.DescMaximo", "tbPreco.Valor", "tbTributacao.Iva",
                        "tbTributacao.ICMSInterestadual", "tbTributacao.ICMSInterno", "tbProduto.Comissao", "tbProduto.Familia", "tbPreco.ControleEstoque",
                        "tbPreco.CodEmbalagem"
                };
        try {
            db = objConexao.getReadableDatabase();
            // Argument order is idFornec if present, then id, idTabela, and the description
            // pattern if present.
            Cursor cursor = db.query(TextUtils.join(", ", from), to, SelectClause, args.toArray(new String[0]), null, null, null, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Produto produto = new Produto();
                int idx_codigo = cursor.getColumnIndex("Codigo");
                int idx_descricao = cursor.getColumnIndex("Descricao");
                int idx_fornecedor = cursor.getColumnIndex("Nome");
                int idx_unidade = cursor.getColumnIndex("Unidade");
                int idx_qtdeVenda = cursor.getColumnIndex("QtdeVenda");
                int idx_UnidFechada = cursor.getColumnIndex("UnidFechada");
                int idx_QtdeFechada = cursor.getColumnIndex("QtdeFechada");
                int idx_acresMaximo = cursor.getColumnIndex("AcresMaximo");
                int idx_DescMaximo = cursor.getColumnIndex("DescMaximo");
                int idx_Valor = cursor.getColumnIndex("Valor");
                int idx_iva = cursor.getColumnIndex("Iva");
                int idx_ICMSinterestadual = cursor.getColumnIndex("ICMSInterestadual");
                int idx_ICMSinterno = cursor.getColumnIndex("ICMSInterno");
                int idx_Comissao = cursor.getColumnIndex("Comissao");
                int idx_familia = cursor.getColumnIndex("Familia");
                int idx_estoque = cursor.getColumnIndex("ControleEstoque");
                int idx_CodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                produto.codigo = Integer.parseInt(cursor.getString(idx_codigo));
                produto.descricao = cursor.getString(idx_descricao);
                produto.fornecedor = cursor.getString(idx_fornecedor);
                produto.unidade = cursor.getString(idx_unidade);
                produto.qtdeVenda = Integer.parseInt(cursor.getString(idx_qtdeVenda));
                produto.UnidFechada = cursor.getString(idx_UnidFechada);
                produto.QtdeFechada = Integer.parseInt(cursor.getString(idx_QtdeFechada));
                produto.AcresMaximo = Double.parseDouble(cursor.getString(idx_acresMaximo));
                produto.DescMaximo = Double.parseDouble(cursor.getString(idx_DescMaximo));
                produto.Valor = Double.parseDouble(cursor.getString(idx_Valor));
                produto.iva = Double.parseDouble(cursor.getString(idx_iva));
                produto.ICMSinterestadual = Double.parseDouble(cursor.getString(idx_ICMSinterestadual));
                produto.ICMSinterno = Double.parseDouble(cursor.getString(idx_ICMSinterno));
                produto.Comissao = Double.parseDouble(cursor.getString(idx_Comissao));
                produto.familia = Integer.parseInt(cursor.getString(idx_familia));
                if (cursor.getString(idx_estoque).equals("1"))
                    produto.controleEstoque = true;
                else
                    produto.controleEstoque = false;
                produto.codEmbalagem = Integer.parseInt(cursor.getString(idx_CodEmbalagem));
                prod.add(produto);
                cursor.moveToNext();
            }

        } catch (Exception e) {
        }

        db.close();
        return prod;
    }

    /**
     * Lists permitted products priced in idTabela for customer key id, optionally filtered by
     * family and by a trimmed description substring. idFam "0" means every family; neither idFam
     * nor desc may be null.
     */
    public List<Produto> ListProdFamDesc(String id, String idTabela, String idFam, String desc) {
        List<Produto> prod = new ArrayList<Produto>();
        String[] from = null;
        List<String> args = new ArrayList<String>();
        String SelectClause = null;
        //Verifica se será cliente ou cnpj
        if (validaCNPJ(id)) {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                    "tbProduto.Fornecedor = tbFornecedor.Codigo AND" + " " +
                    "tbCadCli.CNPJ like ? " + " " +
                    "AND tbCadCli.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCadCli"};
        } else {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                    "tbProduto.Fornecedor = tbFornecedor.Codigo AND" + " " +
                    "tbCliente.Codigo = ? " + " " +
                    "AND tbCliente.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCliente"};
        }
        args.add(id);
        // The customer key is bound before idTabela, and the optional family and description
        // arguments follow in that order, matching the placeholders appended below.
        SelectClause = SelectClause +
                "AND tbCidade.UF = tbTributacao.UF_Dest AND" + " " +
                "tbTributacao.Codigo = tbProduto.CodTrib AND" + " " +
                "tbProduto.Codigo = tbPreco.Item AND" + " " +
                "tbPreco.TipoFat = ? ";
        args.add(idTabela);
        if (!idFam.equals("0")) {
            SelectClause = SelectClause +
                    "AND tbProduto.Familia = ? ";
            args.add(idFam);
        }
        if (!desc.equals("") || !desc.isEmpty()) {
            SelectClause = SelectClause +
                    "AND tbProduto.Descricao like ? ";
            // Trimming means " cafe " becomes "%cafe%". A desc of only spaces still adds the
            // condition, and it then becomes "%%", which matches any non-null description.
            args.add("%" + desc.trim() + "%");
        }
        SelectClause = SelectClause +
                "ORDER BY tbProduto.Descricao";
        String[] to = new String[]
                {
                        "tbProduto.Codigo", "tbProduto.Descricao", "tbFornecedor.Nome", "tbProduto.Unidade", "tbProduto.QtdeVenda", "tbProduto.UnidFechada",
                        "tbProduto.QtdeFechada", "tbProduto.AcresMaximo", "tbProduto.DescMaximo", "tbPreco.Valor", "tbTributacao.Iva",
                        "tbTributacao.ICMSInterestadual", "tbTributacao.ICMSInterno", "tbProduto.Comissao", "tbProduto.Familia", "tbPreco.ControleEstoque",
                        "tbPreco.CodEmbalagem"
                };
        try {
            db = objConexao.getReadableDatabase();
            // Rows are parsed as in the other lookups; a failing row ends the list there.
            Cursor cursor = db.query(TextUtils.join(", ", from), to, SelectClause, args.toArray(new String[0]), null, null, null, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                //Inicia o Produto
                Produto produto = new Produto();
                //Cria o Indice do Codigo
                int idx_codigo = cursor.getColumnIndex("Codigo");
                //Cria o Indice de Descricao
                int idx_descricao = cursor.getColumnIndex("Descricao");
                //Cria o Indice do Fornecedor
                int idx_fornecedor = cursor.getColumnIndex("Nome");
                //Cria o Indice do Unidade
                int idx_unidade = cursor.getColumnIndex("Unidade");
                //Cria o Indice da Qtde de Venda
                int idx_qtdeVenda = cursor.getColumnIndex("QtdeVenda");
                //Cria o Indice da Unidade Fechada
                int idx_UnidFechada = cursor.getColumnIndex("UnidFechada");
                //Cria o Indice da Qtde Fechada
                int idx_QtdeFechada = cursor.getColumnIndex("QtdeFechada");
                //Cria o Indice da AcresMaximo
                int idx_acresMaximo = cursor.getColumnIndex("AcresMaximo");
                //Cria o Indice da DescMaximo
                int idx_DescMaximo = cursor.getColumnIndex("DescMaximo");
                //Cria o Indice do Valor
                int idx_Valor = cursor.getColumnIndex("Valor");
                //Cria o Indice do Iva
                int idx_iva = cursor.getColumnIndex("Iva");
                //Cria o Indice do ICMSinterestadual
                int idx_ICMSinterestadual = cursor.getColumnIndex("ICMSInterestadual");
                //Cria o Indice do ICMSinterno
                int idx_ICMSinterno = cursor.getColumnIndex("ICMSInterno");
                //Cria o Indice da Comissao
                int idx_Comissao = cursor.getColumnIndex("Comissao");
                //Cria o Indice da Familia
                int idx_familia = cursor.getColumnIndex("Familia");
                //Cria o Indice do estoque
                int idx_estoque = cursor.getColumnIndex("ControleEstoque");
                //Cria o Indice do CodEmbalagem
                int idx_CodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                produto.codigo = Integer.parseInt(cursor.getString(idx_codigo));
                produto.descricao = cursor.getString(idx_descricao);
                produto.fornecedor = cursor.getString(idx_fornecedor);
                produto.unidade = cursor.getString(idx_unidade);
                produto.qtdeVenda = Integer.parseInt(cursor.getString(idx_qtdeVenda));
                produto.UnidFechada = cursor.getString(idx_UnidFechada);
                produto.QtdeFechada = Integer.parseInt(cursor.getString(idx_QtdeFechada));
                produto.AcresMaximo = Double.parseDouble(cursor.getString(idx_acresMaximo));
                produto.DescMaximo = Double.parseDouble(cursor.getString(idx_DescMaximo));
                produto.Valor = Double.parseDouble(cursor.getString(idx_Valor));
                produto.iva = Double.parseDouble(cursor.getString(idx_iva));
                produto.ICMSinterestadual = Double.parseDouble(cursor.getString(idx_ICMSinterestadual));
                produto.ICMSinterno = Double.parseDouble(cursor.getString(idx_ICMSinterno));
                produto.Comissao = Double.parseDouble(cursor.getString(idx_Comissao));
                produto.familia = Integer.parseInt(cursor.getString(idx_familia));
                if (cursor.getString(idx_estoque).equals("1"))
                    produto.controleEstoque = true;
                else
                    produto.controleEstoque = false;
                produto.codEmbalagem = Integer.parseInt(cursor.getString(idx_CodEmbalagem));
                //Adiciona a informacao na lista
                prod.add(produto);
                //Move o cursor para a próxima linha
                cursor.moveToNext();
            }

        } catch (Exception e) {
        }

        //Fecha a conexao com o banco
        db.close();

        //Retorna todos os produtos encontrados
        return prod;
    }

    /**
     * Lists permitted products priced in idTabela for customer key id, optionally narrowed to one
     * product code and one family. A codigo of 0 or less means every code, and an idFam of "0"
     * means every family.
     */
    public List<Produto> ListProdFamCod(String id, String idTabela, String idFam, int codigo) {

        List<Produto> prod = new ArrayList<Produto>();

        String[] from = null;
        String SelectClause = null;
        List<String> args = new ArrayList<String>();
        if (codigo > 0) {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo AND" + " " +
                    "tbProduto.Codigo = " + codigo + " ";
        } else {
            SelectClause = "tbProdPermite.Permite = 0 AND" + " " +
                    "tbProdPermite.Produto = tbProduto.Codigo" + " ";
        }
        // The family filter is placed before the supplier join, so idFam, when present, is the
        // first argument, followed by id and idTabela.
        if (!idFam.equals("0")) {
            SelectClause = SelectClause +
                    "AND tbProduto.Familia = ? ";
            args.add(idFam);
        }

        SelectClause = SelectClause +
                "AND tbProduto.Fornecedor = tbFornecedor.Codigo" + " ";

        //Verifica se será cliente ou cnpj
        if (validaCNPJ(id)) {
            SelectClause = SelectClause +
                    "AND tbCadCli.CNPJ like ? " + " " +
                    "AND tbCadCli.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCadCli"};
        } else {
            SelectClause = SelectClause +
                    "AND tbCliente.Codigo = ? " + " " +
                    "AND tbCliente.Cidade = tbCidade.Codigo" + " ";
            from = new String[]{"tbProduto", "tbFornecedor", "tbCidade", "tbProdPermite", "tbTributacao", "tbPreco", "tbCliente"};
        }
        args.add(id);
        SelectClause = SelectClause +
                "AND tbCidade.UF = tbTributacao.UF_Dest AND" + " " +
                "tbTributacao.Codigo = tbProduto.CodTrib AND" + " " +
                "tbProduto.Codigo = tbPreco.Item AND" + " " +
                "tbPreco.TipoFat = ? " +
                "ORDER BY tbProduto.Descricao";
        args.add(idTabela);
        String[] to = new String[]
                {
                        "tbProduto.Codigo", "tbProduto.Descricao", "tbFornecedor.Nome", "tbProduto.Unidade", "tbProduto.QtdeVenda", "tbProduto.UnidFechada",
                        "tbProduto.QtdeFechada", "tbProduto.AcresMaximo", "tbProduto.DescMaximo", "tbPreco.Valor", "tbTributacao.Iva",
                        "tbTributacao.ICMSInterestadual", "tbTributacao.ICMSInterno", "tbProduto.Comissao", "tbProduto.Familia", "tbPreco.ControleEstoque",
                        "tbPreco.CodEmbalagem"
                };
        try {
            db = objConexao.getReadableDatabase();
            // Rows are parsed as in the other lookups; a failing row ends the list there.
            Cursor cursor = db.query(TextUtils.join(", ", from), to, SelectClause, args.toArray(new String[0]), null, null, null, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                Produto produto = new Produto();
                int idx_codigo = cursor.getColumnIndex("Codigo");
                int idx_descricao = cursor.getColumnIndex("Descricao");
                int idx_fornecedor = cursor.getColumnIndex("Nome");
                int idx_unidade = cursor.getColumnIndex("Unidade");
                int idx_qtdeVenda = cursor.getColumnIndex("QtdeVenda");
                int idx_UnidFechada = cursor.getColumnIndex("UnidFechada");
                int idx_QtdeFechada = cursor.getColumnIndex("QtdeFechada");
                int idx_acresMaximo = cursor.getColumnIndex("AcresMaximo");
                int idx_DescMaximo = cursor.getColumnIndex("DescMaximo");
                int idx_Valor = cursor.getColumnIndex("Valor");
                int idx_iva = cursor.getColumnIndex("Iva");
                int idx_ICMSinterestadual = cursor.getColumnIndex("ICMSInterestadual");
                int idx_ICMSinterno = cursor.getColumnIndex("ICMSInterno");
                int idx_Comissao = cursor.getColumnIndex("Comissao");
                int idx_familia = cursor.getColumnIndex("Familia");
                int idx_estoque = cursor.getColumnIndex("ControleEstoque");
                int idx_CodEmbalagem = cursor.getColumnIndex("CodEmbalagem");
                produto.codigo = Integer.parseInt(cursor.getString(idx_codigo));
                produto.descricao = cursor.getString(idx_descricao);
                produto.fornecedor = cursor.getString(idx_fornecedor);
                produto.unidade = cursor.getString(idx_unidade);
                produto.qtdeVenda = Integer.parseInt(cursor.getString(idx_qtdeVenda));
                produto.UnidFechada = cursor.getString(idx_UnidFechada);
                produto.QtdeFechada = Integer.parseInt(cursor.getString(idx_QtdeFechada));
                produto.AcresMaximo = Double.parseDouble(cursor.getString(idx_acresMaximo));
                produto.DescMaximo = Double.parseDouble(cursor.getString(idx_DescMaximo));
                produto.Valor = Double.parseDouble(cursor.getString(idx_Valor));
                produto.iva = Double.parseDouble(cursor.getString(idx_iva));
                produto.ICMSinterestadual = Double.parseDouble(cursor.getString(idx_ICMSinterestadual));
                produto.ICMSinterno = Double.parseDouble(cursor.getString(idx_ICMSinterno));
                produto.Comissao = Double.parseDouble(cursor.getString(idx_Comissao));
                produto.familia = Integer.parseInt(cursor.getString(idx_familia));
                if (cursor.getString(idx_estoque).equals("1"))
                    produto.controleEstoque = true;
                else
                    produto.controleEstoque = false;
                produto.codEmbalagem = Integer.parseInt(cursor.getString(idx_CodEmbalagem));

                prod.add(produto);

                cursor.moveToNext();
            }

        } catch (Exception e) {
        }

        db.close();
        return prod;
    }

    /**
     * Returns one row per tbCliente record with Endereco, Num, Bairro and CEP in columns 0 to 3
     * and the fixed strings "P", "H" and "F" in columns 4 to 6. An empty table gives a zero-length
     * array. There is no try, so a query failure propagates to the caller.
     */
    public String[][] ListarClientesFilhos() {

        //Abre a conexao com o banco
        db = objConexao.getReadableDatabase();

        int qtdeLinha = 0;
        String[] cols = new String[]{"Endereco",
                "Num",
                "Bairro",
                "CEP"
        };
        //Executa a query de SELECT SQL
        Cursor cursor = db.query("tbCliente", cols, null, null, null, null, null, null);
        qtdeLinha = cursor.getCount();
        // Sized from getCount, so the index ii below stays within the array for every row the
        // cursor visits.
        String[][] listaClientes = new String[qtdeLinha][7];
        cursor.moveToFirst();
        int ii = 0;
        while (cursor.isAfterLast() == false) {
            listaClientes[ii][0] = cursor.getString(cursor.getColumnIndex("Endereco"));
            listaClientes[ii][1] = cursor.getString(cursor.getColumnIndex("Num"));
            listaClientes[ii][2] = cursor.getString(cursor.getColumnIndex("Bairro"));
            listaClientes[ii][3] = cursor.getString(cursor.getColumnIndex("CEP"));
            listaClientes[ii][4] = "P";
            listaClientes[ii][5] = "H";
            listaClientes[ii][6] = "F";
            //Move o cursor para a próxima linha
            ii = ii + 1;
            cursor.moveToNext();
        }
        //fecha a conexao no banco
        db.close();
        //Retorna os endereços dos clientes encontrados no banco
        return listaClientes;

    }

    /**
     * Inserts one tbProduto row from the given Produto and returns false when the insert reports
     * -1. Price and tax fields such as Valor, iva and the ICMS rates are not written here, since
     * they come from the joined tables when products are read.
     */
    public boolean Inserir(Produto produtos) {

        boolean resultado = true;
        // Opened for writing because the method inserts a row.
        db = objConexao.getWritableDatabase();
        //Manda a classe ContentValues somar as informações lá
        //Ela irá ler os dados e irá formatar para o banco lá (obs.ID não precisa)
        ContentValues valores = new ContentValues();
        //Adiciona os dados que estavam na classe externa para a classe local
        valores.put("Codigo", produtos.codigo);
        valores.put("Descricao", produtos.descricao);
        valores.put("Unidade", produtos.unidade);
        valores.put("QtdeVenda", produtos.qtdeVenda);
        valores.put("QtdeFechada", produtos.QtdeFechada);
        valores.put("DescMaximo", produtos.DescMaximo);
        valores.put("AcresMaximo", produtos.AcresMaximo);
        valores.put("Fornecedor", produtos.fornecedor);
        valores.put("Comissao", produtos.Comissao);
        valores.put("CodTrib", produtos.CodTrib);
        valores.put("UnidFechada", produtos.UnidFechada);
        valores.put("Familia", produtos.familia);
        valores.put("Estoque", produtos.estoque);
        //O insert retorna -1 caso não insira, senão o ID da linha inserida
        long res_id = db.insert("tbProduto", null, valores);
        //Fecha a conexao com a tabela
        db.close();

        // Maps the row id to the boolean result: -1 gives false, and any other id gives true.
        if (res_id == -1) {
            resultado = false;
        } else {
            resultado = true;
        }

        return resultado;
    }

    /**
     * Deletes every tbProduto row and returns a Portuguese status message. The error text is
     * returned only when delete reports -1.
     */
    public String apagaTabela() {
        //Faz a conexao com o banco de dados
        db = objConexao.getReadableDatabase();
        //Comando DELETE do sqlite
        long result = db.delete("tbProduto", null, null);
        db.close();

        if (result == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Counts tbProduto rows by running SELECT * and reading the cursor's row count. It returns -1
     * only when rawQuery gives no cursor.
     */
    public int contTable() {
        //Faz a conexao com o banco de dados
        db = objConexao.getReadableDatabase();
        //Faz essa query
        String query = "SELECT * FROM tbProduto ";
        //Executa a query
        Cursor cursor = db.rawQuery(query, null);
        //verifica se o cursor foi retornado
        if (cursor != null) {
            //Retorna o total de dados
            return cursor.getCount();
        } else {
            //Em caso de erro retorna -1
            return -1;
        }
    }

    /**
     * Inserts one tbProdCondicao row linking a product to a payment condition. Libera is stored as
     * "1" when libera equals "s" in any case, and "0" otherwise; libera must not be null. It
     * returns false when the insert reports -1.
     */
    public boolean InserirProdCondicao(ProdCondicao prodcondicao) {
        boolean criado = true;

        db = objConexao.getWritableDatabase();
        //Manda a classe ContentValues somar as informações lá
        //Ela irá ler os dados e irá formatar para o banco lá (obs.ID não precisa)
        ContentValues valores = new ContentValues();
        //Adiciona os dados que estavam na classe externa para a classe local
        valores.put("Item", prodcondicao.getProduto());
        valores.put("CondPagto", prodcondicao.getCondpagto());
        if (prodcondicao.libera.equalsIgnoreCase("s"))
            valores.put("Libera", "1");
        else
            valores.put("Libera", "0");
        //O insert retorna -1 caso não insira, senão o ID da linha inserida
        long criadoId = db.insert("tbProdCondicao", null, valores);

        // Closed before the result is checked, since only the returned row id is needed.
        db.close();
        //Verifica se a criacao foi um sucesso
        if (criadoId == -1) {
            criado = false;
        } else {
            criado = true;
        }
        return criado;
    }

    /**
     * Deletes every tbProdCondicao row, reporting the result as in apagaTabela.
     */
    public String apagaTabelaProdCond() {
        //Faz a conexao com o banco de dados
        db = objConexao.getReadableDatabase();
        //Comando DELETE do sqlite
        long result = db.delete("tbProdCondicao", null, null);
        db.close();

        if (result == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Counts tbProdCondicao rows in the same way contTable counts tbProduto.
     */
    public int contTable2() {
        //Faz a conexao com o banco de dados
        db = objConexao.getReadableDatabase();
        //Faz essa query
        String query = "SELECT * FROM tbProdCondicao ";
        //Executa a query
        Cursor cursor = db.rawQuery(query, null);
        //verifica se o cursor foi retornado
        if (cursor != null) {
            //Retorna o total de dados
            return cursor.getCount();
        } else {
            //Em caso de erro retorna -1
            return -1;
        }
    }

    /**
     * Returns the Codigo of the first row the unordered tbProduto query yields, or 0 when the
     * table is empty or reading fails. With no ORDER BY, "first" is whatever row SQLite returns
     * first, not the smallest code.
     */
    public int getFirst() {
        int ret = 0;
        String[] columns = new String[]
                {
                        "tbProduto.Codigo"
                };
        try {
            //Abre a conexao com o banco
            db = objConexao.getReadableDatabase();

            Cursor cursor = db.query("tbProduto", columns, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                ret = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Codigo")));
            }
        } catch (Exception ex) {
        }
        //Fecha a conexao com o banco de dados
        db.close();
        return ret;
    }

    /**
     * Same as getFirst, but moveToLast picks the final row of the unordered result. It returns 0
     * on an empty table or an error.
     */
    public int getLast() {
        int ret = 0;
        String[] columns = new String[]
                {
                        "tbProduto.Codigo"
                };
        try {
            //Abre a conexao com o banco
            db = objConexao.getReadableDatabase();

            Cursor cursor = db.query("tbProduto", columns, null, null, null, null, null, null);
            if (cursor.moveToLast()) {
                ret = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Codigo")));
            }
        } catch (Exception ex) {
        }

        //Fecha a conexao com o banco de dados
        db.close();
        return ret;
    }

    /**
     * Writes QtdeCorte and QtdeOk onto the tbItPed row matching the item's order and item number.
     * Both keys are turned into strings with String.valueOf for binding. There is no try, so a
     * database error propagates to the caller.
     */
    public void retPed(ItPed itp) {
        //Faz a conexao com o banco e permite escrever no banco
        db = objConexao.getWritableDatabase();

        //Permite alterar apenas uma ou mais colunas do banco
        ContentValues valores = new ContentValues();
        valores.put("QtdeCorte", itp.getQtdeCorte());
        valores.put("QtdeOk", itp.getQtdeOk());
        db.update("tbItPed", valores, "Pedido = ? AND Item = ?", new String[]{String.valueOf(itp.getPedido()), String.valueOf(itp.getItem())});
        //Fecha a alteração no banco
        db.close();
    }

    /**
     * Writes Situacao, NotaFiscal and Comissao onto the tbPedido row for the order. A failure
     * inside the try is swallowed, so the caller cannot tell whether the row changed.
     */
    public void retornoRetPed(Pedido ped) {
        //Faz a conexao com o banco e permite escrever no banco
        try {
            db = objConexao.getWritableDatabase();

            //Permite alterar apenas uma ou mais colunas do banco
            ContentValues valores = new ContentValues();
            valores.put("Situacao", ped.getSituacao());
            valores.put("NotaFiscal", ped.getNotaFiscal());
            valores.put("Comissao", ped.getComissao());
            // Rows whose Pedido does not match are untouched; an unknown order number updates
            // nothing and raises no error.
            db.update("tbPedido", valores, "Pedido = ?", new String[]{String.valueOf(ped.getPedido())});
        } catch (Exception ex) {
        }
        //Fecha a alteração no banco
        db.close();
    }

    /**
     * Performs the same QtdeCorte and QtdeOk update as retPed, but inside a try, so database
     * errors are swallowed instead of reaching the caller.
     */
    public void retornoRetPedItem(ItPed itped) {
        //Faz a conexao com o banco e permite escrever no banco
        try {
            db = objConexao.getWritableDatabase();

            //Permite alterar apenas uma ou mais colunas do banco
            ContentValues valores = new ContentValues();
            valores.put("QtdeCorte", itped.getQtdeCorte());
            valores.put("QtdeOk", itped.getQtdeOk());
            db.update("tbItPed", valores, "Pedido = ? AND Item = ?", new String[]{String.valueOf(itped.getPedido()), String.valueOf(itped.getItem())});
        } catch (Exception ex) {
        }

        //Fecha a alteração no banco
        db.close();
    }

}
