/*
 * Seeds the data set that ConsultasTest checks against, and offers two helpers. dia turns a day
 * offset from today into a yyyy-MM-dd date, and consulta runs raw SQL on the app's database.
 * semear writes the data through the BLL insert methods: customers 101 to 103, three open titles
 * with dates relative to today, two products with prices, and sent orders 900 and 901 with their
 * items. Last, it calls retornoRetPed to mark order 900 as invoiced. The small factories build the
 * model objects with fixed filler values so that semear only sets what the checks depend on.
 */
package br.com.telvenor.gigamobile;

import BLL.ClienteBLL;
import BLL.Conexao;
import BLL.FornecedorBLL;
import BLL.ItemBLL;
import BLL.MunicipioBLL;
import BLL.ParametroBLL;
import BLL.PedidoBLL;
import BLL.PrecoBLL;
import BLL.ProdutoBLL;
import BLL.TipoFatBLL;
import BLL.TituloBLL;

import Model.Cidade;
import Model.Cliente;
import Model.Fornecedor;
import Model.Parametro;
import Model.Pedido;
import Model.Produto;
import Model.TipoFat;
import Model.Titulo;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Seeds representative 42's customers, titles, prices and order history through the BLL insert
 * methods SincronizadorBLL calls, with the model objects filled as it fills them.
 */
final class DadosTeste {

    /**
     * Customer 101's CNPJ, kept as a constant so other tests can look that customer up by it.
     */
    static final String CNPJ_BOM_PRECO = "11222333000181";

    private DadosTeste() {
    }

    /** yyyy-MM-dd of today plus the given days. */
    static String dia(int dias) {
        // The result is a date only, and callers append "T00:00:00-03:00". For example, dia(-10)
        // is ten days before today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dias);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Reads the app's database as a user of adb would. */
    static Cursor consulta(String sql) {
        // Each call opens a new helper. The returned cursor is left open, and closing it is up to
        // the caller.
        return new Conexao(RuntimeEnvironment.getApplication(), null).getReadableDatabase().rawQuery(sql, null);
    }

    static void semear(Context ctx) {
        Parametro par = new Parametro();
        // Representative 42 is the same number written on the orders and item rows below.
        par.setRepres(42);
        par.setNome("RCA TESTE");
        // Flex, minimum order and total discount are zero, and bonus orders are off.
        par.setSaldoFlex(0.0);
        par.setMinimoPed(0.0);
        par.setQtdePed(3);
        par.setDiasManter(30);
        par.setBonificacao(false);
        par.setTotalDesc(0.0);
        par.setConexao(0);
        par.setVersao(7.2);
        new ParametroBLL(ctx).Inserir(par);

        MunicipioBLL mun = new MunicipioBLL(ctx);
        mun.Inserir(cidade(1, "CAMPINAS", "SP"));
        mun.Inserir(cidade(2, "SANTOS", "SP"));

        ClienteBLL cli = new ClienteBLL(ctx);
        // Customers 101 and 103 may order and 102 may not. All three allow split payment.
        cli.InserirCliente(cliente(101, "MERCADO BOM PRECO LTDA", 1, CNPJ_BOM_PRECO, true));
        cli.InserirCliente(cliente(102, "PADARIA PAO QUENTE ME", 2, "20000000000200", false));
        cli.InserirCliente(cliente(103, "MERCADO CENTRAL SANTOS", 2, "30000000000300", true));

        TituloBLL tit = new TituloBLL(ctx);
        // Relative to today, 5001 is 10 days overdue, 5002 falls due in 20 days and 6001 is 30
        // days overdue. Customer 103 has no titles.
        tit.Inserir(titulo(101, 5001, dia(-40), dia(-10), 150.0));
        tit.Inserir(titulo(101, 5002, dia(-5), dia(20), 250.5));
        tit.Inserir(titulo(102, 6001, dia(-60), dia(-30), 80.0));

        FornecedorBLL forn = new FornecedorBLL(ctx);
        forn.Inserir(fornecedor(7, "DISTRIBUIDORA ALFA"));
        forn.Inserir(fornecedor(8, "BETA ALIMENTOS"));
        TipoFat tf = new TipoFat();
        tf.setCodigo("1");
        tf.setLetra("V");
        // Billing type 1 maps to V, the letter the price list and the orders use.
        new TipoFatBLL(ctx).Inserir(tf);
        ProdutoBLL prod = new ProdutoBLL(ctx);
        prod.Inserir(produto(10, "ARROZ TIPO 1 5KG", "7"));
        prod.Inserir(produto(11, "FEIJAO CARIOCA 1KG", "8"));
        PrecoBLL preco = new PrecoBLL(ctx);
        // Product 10 is priced at 25.9 and product 11 at 8.75, each in a single row.
        preco.InserirSql("(10,1,0.0,25.9, 1 , 1 )");
        preco.InserirSql("(11,1,0.0,8.75, 0 , 2 )");

        // Two sent orders: 900 today for 101, 901 ten days ago for 102.
        PedidoBLL ped = new PedidoBLL(ctx);
        // Both orders are stored with Enviado "1". Order 900 is dated today and order 901 ten days
        // ago.
        ped.Inserir(pedido("900", "101", dia(0) + "T00:00:00-03:00"));
        ped.Inserir(pedido("901", "102", dia(-10) + "T00:00:00-03:00"));
        ItemBLL it = new ItemBLL(ctx);
        // Rows are separated by " |". From these rows, ConsultasTest expects 147 for order 900 (5
        // × 25.9 + 2 × 8.75) and 85 for order 901 (10 × 8.5).
        it.InserirSql("(42,900,10,5,0,25.9,25.9,0,4,1,1,2) |(42,900,11,2,0,8.75,9.00,0,2,0,1,2) |");
        it.InserirSql("(42,901,11,10,0,8.5,9.00,0,10,0,1,2) |");
        // Only order 900 receives this return: situation, invoice 12345 and commission 6.5. Order
        // 901 is left without one.
        Pedido ret = new Pedido();
        ret.setPedido("900");
        ret.setSituacao("FATURADO");
        ret.setNotaFiscal("12345");
        ret.setComissao("6.5");
        prod.retornoRetPed(ret);
    }

    private static Cidade cidade(int codigo, String nome, String uf) {
        Cidade c = new Cidade();
        c.setCodigo(codigo);
        c.setNome(nome);
        c.setUF(uf);
        return c;
    }

    private static Cliente cliente(int codigo, String nome, int cidade, String cnpj, boolean fazPedido) {
        Cliente c = new Cliente();
        c.setCodigo(codigo);
        c.setRazao(nome);
        c.setEndereco("RUA DAS FLORES");
        // The street number is the customer code, and the e-mail is built from it as
        // compras<code>@cliente.example.
        c.setNumero("" + codigo);
        c.setBairro("CENTRO");
        c.setCep("13000-000");
        c.setCidade(cidade);
        c.setCnpj(cnpj);
        c.setTelefone("1932320000");
        c.setLimiteCredito(5000.0);
        c.setEmail("compras" + codigo + "@cliente.example");
        c.setFazPedido(fazPedido);
        c.setPermiteParc(true);
        return c;
    }

    private static Titulo titulo(int cliente, int numero, String emissao, String vencimento, double saldo) {
        Titulo t = new Titulo();
        t.setCliente(cliente);
        t.setNumero(numero);
        // Each title is a single installment whose value equals its open balance, with document
        // BOL.
        t.setParcela(1);
        t.setEmissao(emissao + "T00:00:00-03:00");
        t.setVencimento(vencimento + "T00:00:00-03:00");
        t.setValor(saldo);
        t.setSaldo(saldo);
        t.setDocto("BOL");
        return t;
    }

    private static Fornecedor fornecedor(int codigo, String nome) {
        Fornecedor f = new Fornecedor();
        f.setCodigo(codigo);
        f.setNome(nome);
        return f;
    }

    /**
     * Each product is in family 1, has a box of 1, 5 % discount and surcharge limits and
     * commission 2.
     */
    private static Produto produto(int codigo, String descricao, String fornecedor) {
        Produto p = new Produto();
        p.setCodigo(codigo);
        p.setDescricao(descricao);
        p.setUnidade("UN");
        p.setQtdeVenda(1);
        p.setQtdeFechada(1);
        p.setFamilia(1);
        p.setDescMaximo(5.0);
        p.setAcresMaximo(5.0);
        p.setFornecedor(fornecedor);
        p.setComissao(2.0);
        p.setUnidFechada("CX");
        p.setCodTrib(1);
        return p;
    }

    private static Pedido pedido(String numero, String cliente, String data) {
        Pedido p = new Pedido();
        // Every order gets condition 1, document BOL, order type 1, company 1 and billing letter
        // V, so only number, customer and date vary.
        p.setRepres(42);
        p.setPedido(numero);
        p.setCliente(cliente);
        p.setCondPagto("1");
        p.setDocto("BOL");
        p.setData(data);
        p.setTipoPed("1");
        p.setObs("");
        p.setEmpresa("1");
        p.setTipoFat("V");
        // Enviado "1" stores the order as already sent.
        p.setEnviado("1");
        return p;
    }
}
