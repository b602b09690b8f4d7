/*
 * Writes the order-entry data set through the BLL insert methods, one group at a time. It covers
 * parameters and connection, a city, customers and a pending registration, companies and their
 * links, order and billing types, documents, payment conditions, suppliers and families, tax,
 * products, prices and a promotion. Many rows refer to codes written earlier in semear, such as
 * city 100, company 1, billing letter V, condition 1 and promotion 7. The private helpers each
 * build one model object with fixed filler values around the few fields the seeds vary.
 */
package br.com.telvenor.gigamobile;

import BLL.*;
import Model.*;

import android.content.Context;

/**
 * Stores what a synchronisation leaves for ordering, through the BLL inserts SincronizadorBLL
 * calls, filled as it fills them. Representative 5, flex 100, total discount limit 10 %.
 * Customer 10 may buy from company 1 only, with price table 1 (letter V); company 1 allows the
 * documents BOL and DIN, not CHQ. Conditions: 1 "A VISTA" (factor 1, promotion 7) and 28
 * "28 DDL" (factor 1.05), both for BOL; DIN has only "A VISTA". Products: 501 (unit 8.00 and
 * box of 6 at 45.00, max discount 10 %), 502 (unit 3.00, max discount 5 %), 503 (unit 2.00,
 * promotion price 1.50). Customer 20 may not split payments (PermiteParc off). Customer 0 carries the
 * rules for customers registered on the device, like LOJA NOVA (CNPJ 11444777000161). Buying family 40
 * (Bebidas) rules the discount on family 41 (Limpeza).
 */
class DadosPedidoTeste {

    /**
     * servidor is written into both data addresses and both image addresses, so every address the
     * connection record holds points at that one server.
     */
    static void semear(Context c, String servidor) {
        Parametro par = new Parametro();
        // Besides the flex balance, this sets a minimum order of 20, 3 for QtdePed, 30 for
        // DiasManter and bonus orders allowed.
        par.setRepres(5); par.setNome("REP CINCO"); par.setSaldoFlex(100.0); par.setMinimoPed(20.0);
        par.setQtdePed(3); par.setDiasManter(30); par.setBonificacao(true);
        par.setTotalDesc(10.0); par.setConexao(0); par.setVersao(7.2);
        new ParametroBLL(c).Inserir(par);

        ConexaoInfo con = new ConexaoInfo();
        con.setIPdados1(servidor); con.setIPdados2(servidor); con.setIPimg1(servidor); con.setIPimg2(servidor);
        new ConexaoBLL(c).Inserir(con);

        Cidade cid = new Cidade();
        cid.setCodigo(100); cid.setNome("UBERLANDIA"); cid.setUF("MG");
        new MunicipioBLL(c).Inserir(cid);

        // Customer 0 is seeded with an empty CNPJ and e-mail. Its links below give it the same
        // company, price and document rules as customer 10.
        cliente(c, 0, "CLIENTE NOVO", "", "", "s");
        cliente(c, 10, "MERCADO ALFA", "11222333000181", "compras@alfa.example", "s");
        // Customer 20 is passed "n" and is the only one stored with PermiteParc false.
        cliente(c, 20, "BAZAR BETA", "44555666000172", "", "n");
        // The pending registration goes through InserirCadCliente rather than InserirCliente. It
        // uses city 100 from just above and representative "5", matching the parameter row.
        CadCliente nova = new CadCliente();
        nova.setRazao("LOJA NOVA"); nova.setEndereco("RUA DOIS"); nova.setNumero("5"); nova.setBairro("CENTRO");
        nova.setCep("38400000"); nova.setMunicipio(100); nova.setCnpj("11444777000161"); nova.setIe("ISENTO");
        nova.setContato("ANA"); nova.setData("01/01/1990"); nova.setTelefone("34999990000");
        nova.setSugestaoCredito(1000); nova.setEmail("ana@nova.example"); nova.setRepres("5");
        new ClienteBLL(c).InserirCadCliente(nova);

        for (String[] e : new String[][]{{"1", "DISTRIBUIDORA NORTE"}, {"2", "DISTRIBUIDORA SUL"}}) {
            Entidade ent = new Entidade();
            ent.setCodigo(Integer.parseInt(e[0])); ent.setDescricao(e[1]);
            new EntidadeBLL(c).Inserir(ent);
        }
        // Each of customers 0, 10 and 20 is released for company 1 and given price table "1".
        for (int cli : new int[]{0, 10, 20}) {
            CliEmp ce = new CliEmp();
            ce.setCliente(cli); ce.setEmpresa(1); ce.setLibera("S");
            new CliEmpBLL(c).Inserir(ce);
            CliPreco cp = new CliPreco();
            cp.setCliente(cli); cp.setPreco("1");
            new CliPrecoBLL(c).Inserir(cp);
        }

        // VENDA has minimum 20 and BONIFICACAO has 0. The two "s" flags make both debit flex and
        // allow split payment.
        tipoPed(c, 1, "VENDA", "s", "s", "20");
        tipoPed(c, 11, "BONIFICACAO", "s", "s", "0");

        // Billing types 1 and 2 are stored by code, and each is released for company 1 by its
        // letter.
        for (String[] t : new String[][]{{"1", "V"}, {"2", "M"}}) {
            TipoFat tf = new TipoFat();
            tf.setCodigo(t[0]); tf.setLetra(t[1]);
            new TipoFatBLL(c).Inserir(tf);
            EntidadeTipoFat et = new EntidadeTipoFat();
            et.setEmpresa(1); et.setTipofat(t[1]); et.setLibera("S");
            new EmpresaTipoFatBLL(c).Inserir(et);
        }

        for (String[] d : new String[][]{{"BOL", "BOLETO", "S"}, {"DIN", "DINHEIRO", "S"}, {"CHQ", "CHEQUE", "N"}}) {
            Docto doc = new Docto();
            doc.setCodigo(d[0]); doc.setDescricao(d[1]);
            new DoctoBLL(c).Inserir(doc);
            Docto ent = new Docto();
            // The company link is stored as a Docto with Codigo "1" (the company) and the document
            // code as description. With the third column "N", CHQ is the one stored as not
            // released.
            ent.setCodigo("1"); ent.setDescricao(d[0]); ent.setLibera(d[2]);
            new DoctoBLL(c).InserirEntDoc(ent);
            // Only customers 0 and 10 get document links, so customer 20 has none.
            for (int cli : new int[]{0, 10}) {
                CliDocto cd = new CliDocto();
                cd.setCliente(cli); cd.setDocto(d[0]); cd.setLibera("S");
                new CliDoctoBLL(c).Inserir(cd);
            }
            // All three documents are released for billing letter V.
            TipoFatDocto td = new TipoFatDocto();
            td.setTipoDocto(d[0]); td.setTipoFatura("V"); td.setLibera("S");
            new TipoFatDoctoBLL(c).Inserir(td);
        }

        // The arguments are code, description, factor, installments, average term in days and
        // promotion code. A VISTA has term 0 and points at promotion 7, while 28 DDL has term 28
        // and no promotion.
        condicao(c, 1, "A VISTA", 1.0, 1, 0, 7);
        condicao(c, 28, "28 DDL", 1.05, 1, 28, 0);
        // Each pair releases one condition for one document. The same pair also releases that
        // condition for customer 10 alone, so customer 10 is the only customer with condition
        // links.
        for (String[] dc : new String[][]{{"BOL", "1"}, {"BOL", "28"}, {"DIN", "1"}}) {
            DoctoCondPagto d = new DoctoCondPagto();
            d.setDocto(dc[0]); d.setCondpagto(Integer.parseInt(dc[1])); d.setLibera("S");
            new DoctoCondPagtoBLL(c).Inserir(d);
            CliCond cc = new CliCond();
            cc.setCliente(10); cc.setCondpagto(Integer.parseInt(dc[1])); cc.setLibera("S");
            new CliCondBLL(c).Inserir(cc);
        }

        for (String[] f : new String[][]{{"300", "FORNECEDOR UM"}, {"301", "FORNECEDOR DOIS"}}) {
            Fornecedor fo = new Fornecedor();
            fo.setCodigo(Integer.parseInt(f[0])); fo.setNome(f[1]);
            new FornecedorBLL(c).Inserir(fo);
        }
        for (String[] f : new String[][]{{"40", "BEBIDAS"}, {"41", "LIMPEZA"}}) {
            Familia fa = new Familia();
            fa.setCodigo(Integer.parseInt(f[0])); fa.setDescricao(f[1]);
            new FamiliaBLL(c).Inserir(fa);
            // Both families are released with conditions 1 and 28.
            for (String cond : new String[]{"1", "28"}) {
                GrupoCondicao gc = new GrupoCondicao();
                gc.setCodigo(f[0]); gc.setCodCondicao(cond); gc.setLibera("S");
                new GrupoCondicaoBLL(c).Inserir(gc);
            }
        }

        GrupoDesconto gd = new GrupoDesconto();
        // Family 40 is the source and family 41 the target of the discount rule.
        gd.setDeDesc("40"); gd.setParaDesc("41");
        new GrupoDescontoBLL(c).Inserir(gd);

        Tributacao tr = new Tributacao();
        // The rule goes from SP to MG with IVA 40, interstate ICMS 12 and internal ICMS 18. Each
        // product below uses CodTrib 1.
        tr.setCodigo(1); tr.setIva(40f); tr.setUf_orig("SP"); tr.setUf_dest("MG");
        tr.setICMSInterestadual(12f); tr.setICMSInterno(18f);
        new TributacaoBLL(c).Inserir(tr);

        // The arguments are code, description, box quantity, family, maximum discount, maximum
        // surcharge, supplier and commission. 501 and 503 sit in family 40 under supplier 300, and
        // 502 in family 41 under supplier 301.
        produto(c, 501, "REFRIGERANTE COLA 2L", 6, 40, 10, 5, "300", 5);
        produto(c, 502, "DETERGENTE NEUTRO 500ML", 24, 41, 5, 5, "301", 3);
        produto(c, 503, "AGUA MINERAL 500ML", 12, 40, 10, 5, "300", 2);
        PrecoBLL precos = new PrecoBLL(c);
        // The tuples are passed as written. Product 501 gets two rows, one at 8.0 and one at 45.0,
        // which differ in their last two fields. Products 502 and 503 get one row each.
        precos.InserirSql("(501,1,8.0,8.0, 1 , 1 )");
        precos.InserirSql("(501,1,45.0,45.0, 0 , 2 )");
        precos.InserirSql("(502,1,3.0,3.0, 1 , 1 )");
        precos.InserirSql("(503,1,2.0,2.0, 1 , 1 )");

        Promocao pr = new Promocao();
        // Promotion 7 is the one condition 1 refers to. It gives 50 % and lists item 503 at 1.5.
        pr.setCodigo(7); pr.setPercentual(50f);
        new PromocaoBLL(c).Inserir(pr);
        ItemPromocao ip = new ItemPromocao();
        ip.setCodProm(7); ip.setItem(503); ip.setPreco(1.5);
        new ItemPromocaoBLL(c).Inserir(ip);
    }

    private static void cliente(Context c, int cod, String nome, String cnpj, String email, String parc) {
        Cliente cl = new Cliente();
        cl.setCodigo(cod); cl.setRazao(nome); cl.setEndereco("RUA UM"); cl.setNumero("10");
        cl.setBairro("CENTRO"); cl.setCep("38400000"); cl.setCidade(100); cl.setCnpj(cnpj);
        cl.setTelefone("3432100000"); cl.setLimiteCredito(5000.0); cl.setEmail(email);
        // The comparison ignores case, so "s" or "S" allows split payment and any other text turns
        // it off.
        cl.setFazPedido(true); cl.setPermiteParc(parc.equalsIgnoreCase("s"));
        new ClienteBLL(c).InserirCliente(cl);
    }

    private static void tipoPed(Context c, int cod, String desc, String debFlex, String parc, String minimo) {
        TipoPed tp = new TipoPed();
        // Every order type is stored with Tipo true. Only the flex flag, the split flag and the
        // minimum vary.
        tp.setCodigo(cod); tp.setDescricao(desc); tp.setTipo(true);
        tp.setDebFlex(debFlex.equalsIgnoreCase("s")); tp.setPermiteParc(parc.equalsIgnoreCase("s"));
        tp.setMinimoped(Double.parseDouble(minimo));
        new TipoPedBLL(c).Inserir(tp);
    }

    private static void condicao(Context c, int cod, String desc, double perc, int parcelas, int prazo, int prom) {
        CondPagto cp = new CondPagto();
        cp.setCodigo(cod); cp.setDescricao(desc); cp.setPercentual(perc); cp.setQtdeParc(parcelas);
        cp.setPrazoMedio(prazo); cp.setValMinimo(0.0); cp.setCodProm(prom);
        new CondPagtoBLL(c).Inserir(cp);
        CondParc pa = new CondParc();
        // Each condition gets a single installment, carrying 100 % of the order and due after the
        // condition's term: 0 days for A VISTA, 28 for 28 DDL.
        pa.setCondPagto(cod); pa.setParcela(1); pa.setDiasParcela(prazo); pa.setPercPed(100f);
        new CondParcBLL(c).Inserir(pa);
    }

    private static void produto(Context c, int cod, String desc, int caixa, int familia, double descMax,
                                double acresMax, String fornecedor, double comissao) {
        // Products are sold as UN in steps of 1, with CX as the box unit and the box size taken
        // from the caixa argument.
        Produto p = new Produto();
        p.setCodigo(cod); p.setDescricao(desc); p.setUnidade("UN"); p.setQtdeVenda(1);
        p.setQtdeFechada(caixa); p.setFamilia(familia); p.setDescMaximo(descMax);
        p.setAcresMaximo(acresMax); p.setFornecedor(fornecedor); p.setComissao(comissao);
        p.setUnidFechada("CX"); p.setCodTrib(1);
        new ProdutoBLL(c).Inserir(p);
        ProdPermite pp = new ProdPermite();
        // Each product also gets a ProdPermite row with Permite 0, keyed by its code as text.
        pp.setPermite(0); pp.setProduto("" + cod);
        new ProdPermiteBLL(c).Inserir(pp);
    }
}
