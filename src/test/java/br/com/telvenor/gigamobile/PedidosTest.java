/*
 * Exercises the order screen (actPedidos) and the order and quote history screen (actOrcamento)
 * over seeded data, with the server unreachable so any send fails. Setup seeds the database
 * through DadosPedidoTeste and turns on real spinner selection. The tests chain the helpers:
 * novoPedido opens an order, cabecalho fills the header, item adds a product through the search
 * and item dialog, and finalizar runs the closing dialogs. Results are checked through linhas,
 * which flattens a query to text, and through the views' texts. abrirOrcamentos and reabrir reach
 * actOrcamento through the main menu, and esperar polls conditions that depend on background work
 * while idling the main looper.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Model.Produto;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** J9 (actPedidos) and J10 (actOrcamento) on synchronised data; the server is unreachable. */
@RunWith(RobolectricTestRunner.class)
public class PedidosTest {

    @Before
    public void dados() throws Exception {
        int porta;
        // The port is released before the app uses it, so every connection attempt to the server
        // fails and sending always takes its failure path.
        try (ServerSocket s = new ServerSocket(0)) { porta = s.getLocalPort(); }
        System.setProperty("gigamobile.servidor", "http://127.0.0.1:" + porta);
        // spinners report a selection once, after layout, as on a device (not at each setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Seeding must happen after the server property is set, because the seeded connection row
        // stores this same address.
        DadosPedidoTeste.semear(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + porta);
    }

    @After
    public void fim() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    @Test
    public void pedidoDeDoisItensFinalizadoEGravadoComTotais() throws Exception {
        actPedidos a = novoPedido("10");
        assertEquals("10-MERCADO ALFA", texto(a, R.id.txtCliente));
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, false, "3", null);
        item(a, "502", 502, false, "10", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        // 3 × 8.00 for 501 plus 10 × 3.00 for 502 gives 24 + 30 = 54.00, matching the unit prices
        // checked in tbItPed below.
        assertEquals("Total R$ 54.00", texto(a, R.id.txtTotalPedido));
        assertEquals("Qtde Itens Diferentes: 2", texto(a, R.id.txtQuantidade));
        // ST is summed per unit: 501 contributes 3 × 0.264 = 0.792, so the other 0.99 of the 1.782
        // stored in TotalST comes from the ten units of 502; the label rounds the sum to 1.78.
        assertEquals("Total ST: R$ 1.78", texto(a, R.id.txtSt));
        assertEquals(2, ((ListView) a.findViewById(R.id.lstPed)).getAdapter().getCount());

        // The extra-options button opens a dialog whose title button starts actTitulo for this
        // order's customer.
        a.findViewById(R.id.ibtnMais).performClick();
        idle();
        ultimo().findViewById(R.id.btnTitulo).performClick();
        Intent titulos = shadowOf(a).getNextStartedActivity();
        assertEquals(actTitulo.class.getName(), titulos.getComponent().getClassName());
        assertEquals("10", titulos.getStringExtra("codCli"));

        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Deseja enviar o pedido ?", mensagem());
        // Declining the send still finishes the screen and keeps the order saved as concluded but
        // not sent (Enviado 0).
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertEquals("1|10|1|BOL|V|1|54|1.782|1|0",
                linhas("SELECT Pedido,Cliente,Empresa,Docto,TipoFat,CondPagto,TotalPed,TotalST,Concluido,Enviado FROM tbPedido"));
        assertEquals("501|3|8|1;502|10|3|1", linhas("SELECT Item,Qtde,ValorUnitar,Concluido FROM tbItPed ORDER BY Item"));
    }

    @Test
    public void pedidoDeClienteCadastradoNoAparelho() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), actPedidos.class);
        it.putExtra("codCliente", "0");
        it.putExtra("cnpj", "11444777000161");
        actPedidos a = Robolectric.buildActivity(actPedidos.class, it).setup().get();
        idle();
        assertEquals("0-LOJA NOVA", texto(a, R.id.txtCliente));
        // The extra-options button is hidden for a customer who exists only on the device.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ibtnMais).getVisibility());
        cabecalho(a, "DINHEIRO", "A VISTA");
        item(a, "REFRI", 501, false, "3", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("11444777000161|DIN|24|1", linhas("SELECT Cliente,Docto,TotalPed,Concluido FROM tbPedido"));
    }

    @Test
    public void orcamentoConvertidoEmPedido() throws Exception {
        orcamento("REFRI", 501, "3");
        orcamento("502", 502, "8");
        // a price synchronisation before the conversion: 501 now costs 9.00
        SQLiteDatabase db = banco();
        // The unit price of 501 changes after the quotes were saved, so the conversion can show
        // whether it reprices.
        db.execSQL("UPDATE tbPreco SET Valor = 9 WHERE Item = 501 AND ControleEstoque = 1");
        db.close();

        actOrcamento o = abrirOrcamentos();
        ((CheckBox) o.findViewById(R.id.ckOrcamento)).performClick();
        idle();
        ListView lista = o.findViewById(R.id.lstHistPed);
        assertEquals(2, lista.getAdapter().getCount());
        tocar(lista, 0);
        assertEquals(1, ((ListView) o.findViewById(R.id.lstHistItPed)).getAdapter().getCount());
        o.findViewById(R.id.btnConverter).performClick();
        idle();
        botao(AlertDialog.BUTTON_POSITIVE);
        // The conversion finishes in the background; the test waits until order 1 is marked
        // concluded before it reads the items.
        esperar(() -> linhas("SELECT Concluido FROM tbPedido WHERE Pedido = 1").equals("1"));
        idle();
        // The converted item is priced at the new table value: both ValorUnitar and ValorTab are
        // 9, not the 8 of the quote.
        assertEquals("501|3|9|9|1", linhas("SELECT Item,Qtde,ValorUnitar,ValorTab,Concluido FROM tbItPed WHERE Pedido = 1"));
        // Only the tapped quote was converted, so one entry is left, and it is still there after
        // toggling the list twice.
        assertEquals(1, lista.getAdapter().getCount());
        ((CheckBox) o.findViewById(R.id.ckOrcamento)).performClick();
        idle();
        assertEquals(1, lista.getAdapter().getCount());
        // SaldoFlex stays 100, so a repricing upward during conversion does not touch the flex
        // balance.
        assertEquals("100", linhas("SELECT SaldoFlex FROM tbParametro"));
    }

    @Test
    public void pedidoReabertoParaAlteracao() throws Exception {
        pedido("REFRI", 501, "3", null);
        actOrcamento o = abrirOrcamentos();
        tocar((ListView) o.findViewById(R.id.lstHistPed), 0);
        // Alterar asks for confirmation; the intent started afterwards carries the order number as
        // a string and tipoPedido 1 as an int.
        clicar(o, "Alterar");
        idle();
        botao(AlertDialog.BUTTON_POSITIVE);
        Intent it = shadowOf(o).getNextStartedActivity();
        assertEquals("1", it.getStringExtra("codPedido"));
        assertEquals(1, it.getIntExtra("tipoPedido", 0));

        actPedidos a = Robolectric.buildActivity(actPedidos.class, it).setup().get();
        idle();
        // The reopened screen restores every header spinner from the stored order before any item
        // is shown.
        assertEquals("DISTRIBUIDORA NORTE", selecionado(a, R.id.lstEmpresa));
        assertEquals("VENDA", selecionado(a, R.id.lstTipoPed));
        assertEquals("BOLETO", selecionado(a, R.id.lstDocto));
        assertEquals("A VISTA", selecionado(a, R.id.lstCondPagto));
        a.myTabHost.setCurrentTab(1);
        idle();
        a.myTabHost.setCurrentTab(2);
        idle();
        ListView itens = a.findViewById(R.id.lstPed);
        assertEquals(1, itens.getAdapter().getCount());
        tocar(itens, 0);
        AlertDialog d = ultimo();
        // Tapping an existing item opens the same item dialog, with its save button relabelled
        // Alterar.
        assertEquals("Alterar", ((Button) d.findViewById(R.id.btnConcluir)).getText().toString());
        ((EditText) d.findViewById(R.id.txtQuantidade)).setText("5");
        d.findViewById(R.id.btnConcluir).performClick();
        idle();
        // Quantity changed to 5 at 8.00 each: 5 × 8 = 40.00, and the order is saved again under
        // the same number 1.
        assertEquals("Total R$ 40.00", texto(a, R.id.txtTotalPedido));
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1|40|1", linhas("SELECT Pedido,TotalPed,Concluido FROM tbPedido"));
        assertEquals("501|5|1", linhas("SELECT Item,Qtde,Concluido FROM tbItPed"));
    }

    @Test
    public void pedidoComDescontoDebitaFlexEExcluidoDevolve() throws Exception {
        pedido("REFRI", 501, "10", "10");
        // A 10% discount on a table price of 8 gives 8 × 0.9 = 7.2 per unit.
        assertEquals("501|10|7.2|8", linhas("SELECT Item,Qtde,ValorUnitar,ValorTab FROM tbItPed"));
        // The flex balance is debited by the discount given: 10 units × (8 − 7.2) = 8, so 100
        // becomes 92.
        assertEquals("92", linhas("SELECT SaldoFlex FROM tbParametro"));

        actOrcamento o = abrirOrcamentos();
        tocar((ListView) o.findViewById(R.id.lstHistPed), 0);
        clicar(o, "Excluir");
        idle();
        botao(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", linhas("SELECT Pedido FROM tbPedido"));
        assertEquals("", linhas("SELECT Item FROM tbItPed"));
        // Deleting the order gives the 8 back, restoring SaldoFlex to 100, and removes both the
        // header and its items.
        assertEquals("100", linhas("SELECT SaldoFlex FROM tbParametro"));
        assertEquals(0, ((ListView) o.findViewById(R.id.lstHistPed)).getAdapter().getCount());
    }

    @Test
    public void itemForaDosLimitesRecusado() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, false, "3", "15");
        // 15% is over the 10% discount limit, and −6 (a 6% increase) is over the 5% increase
        // limit; both are refused with a toast and no row is written.
        assertEquals("Desconto invalido \nDesconto Max:10.0% Acressimo Max:5.0%", ShadowToast.getTextOfLatestToast());
        item(a, "REFRI", 501, false, "3", "-6");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Desconto invalido"));
        item(a, "REFRI", 501, false, "0", null);
        assertEquals("Digite valores maiores que 0", ShadowToast.getTextOfLatestToast());
        assertEquals("", linhas("SELECT Item FROM tbItPed"));
        // A discount exactly at the 10% limit is accepted: 8 × 0.9 = 7.2 with PercDesc 10.
        item(a, "REFRI", 501, false, "3", "10");
        assertEquals("501|7.2|10", linhas("SELECT Item,ValorUnitar,PercDesc FROM tbItPed"));
    }

    @Test
    public void cabecalhoFiltraPeloClienteEEmpresa() throws Exception {
        actPedidos a = novoPedido("10");
        // Each spinner starts with a blank entry, and the order type stays disabled until a
        // company is chosen.
        assertEquals("[, DISTRIBUIDORA NORTE]", opcoes(a, R.id.lstEmpresa));
        assertFalse(a.findViewById(R.id.lstTipoPed).isEnabled());
        escolher(a, R.id.lstEmpresa, "DISTRIBUIDORA NORTE");
        assertEquals("[, VENDA, BONIFICACAO]", opcoes(a, R.id.lstTipoPed));
        escolher(a, R.id.lstTipoPed, "VENDA");
        assertEquals("[ , V]", opcoes(a, R.id.lstTipoFat));
        escolher(a, R.id.lstTipoFat, "V");
        assertEquals("[ , BOLETO, DINHEIRO]", opcoes(a, R.id.lstDocto));
        escolher(a, R.id.lstDocto, "DINHEIRO");
        // The payment terms depend on the document chosen: DINHEIRO offers only A VISTA, while
        // BOLETO adds 28 DDL.
        assertEquals("[ , A VISTA]", opcoes(a, R.id.lstCondPagto));
        escolher(a, R.id.lstDocto, "BOLETO");
        assertEquals("[ , A VISTA, 28 DDL]", opcoes(a, R.id.lstCondPagto));

        actPedidos b = novoPedido("20");
        escolher(b, R.id.lstEmpresa, "DISTRIBUIDORA NORTE");
        escolher(b, R.id.lstTipoPed, "VENDA");
        // Customer 20 gets no billing type for this company and order type, leaving only the blank
        // entry.
        assertEquals("[ ]", opcoes(b, R.id.lstTipoFat));
    }

    @Test
    public void promocaoDaCondicaoDaPrecoPromocional() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "AGUA", 503, false, "10", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        a.findViewById(R.id.btnOpcAba3).performClick();
        idle();
        // With only product 503 the promotion's minimum share is not reached; after adding five
        // units of 501 the same check passes.
        assertTrue(mensagem().startsWith("O percentual mínimo não foi atingido"));
        botao(AlertDialog.BUTTON_POSITIVE);
        item(a, "REFRI", 501, false, "5", null);
        a.findViewById(R.id.btnOpcAba3).performClick();
        idle();
        assertEquals("O percentual foi atingido.", mensagem());
        botao(AlertDialog.BUTTON_POSITIVE);
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_NEGATIVE);
        // Once the promotion is reached, 503 is stored at 1.5 and 501 at 8 with no discount: 10 ×
        // 1.5 + 5 × 8 = 15 + 40 = 55.
        assertEquals("501|8|0;503|1.5|0", linhas("SELECT Item,ValorUnitar,PercDesc FROM tbItPed ORDER BY Item"));
        assertEquals("55", linhas("SELECT TotalPed FROM tbPedido"));
    }

    @Test
    public void caixaConvertidaEmUnidadesAoEnviar() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        // caixa true picks the box entry, which is stored with ControleEstoque 0 at 45 per box;
        // the unit entry is stored at 8 with ControleEstoque 1.
        item(a, "REFRI", 501, true, "2", null);
        item(a, "REFRI", 501, false, "6", null);
        assertEquals("2|45|0;6|8|1", linhas("SELECT Qtde,ValorUnitar,ControleEstoque FROM tbItPed ORDER BY ControleEstoque"));
        a.myTabHost.setCurrentTab(2);
        idle();
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_POSITIVE);
        // Sending must fail against the closed port; the wait covers the background attempt before
        // its failure dialog appears.
        esperar(() -> "Falha no envio do pedido ! \n Favor sincronizar mais tarde".equals(mensagem()));
        botao(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // The failed send leaves the order concluded but unsent, and its total 2 × 45 + 6 × 8 =
        // 138 is kept.
        assertEquals("1|0|138", linhas("SELECT Concluido,Enviado,TotalPed FROM tbPedido"));
        // When the order is sent the box line is merged into units: 6 + 2 boxes = 18 units, so a
        // box holds 6, and the unit price becomes 138 / 18 ≈ 7.66667.
        assertEquals("501|18|7.66667|1|2", linhas("SELECT Item,Qtde,ValorUnitar,ControleEstoque,CodEmbalagem FROM tbItPed"));
    }

    @Test
    public void pedidoCanceladoNaoDeixaNada() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, false, "3", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        // Cancelling after confirmation finishes the screen and removes both the header and the
        // item it had already written.
        a.findViewById(R.id.btnCancelPed).performClick();
        idle();
        assertEquals("Deseja cancelar esse pedido", mensagem());
        botao(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals("", linhas("SELECT Pedido FROM tbPedido"));
        assertEquals("", linhas("SELECT Item FROM tbItPed"));
    }

    // --- the representative's steps ---

    static actPedidos novoPedido(String cliente) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), actPedidos.class);
        it.putExtra("codCliente", cliente);
        // Idling after setup lets the screen's posted startup work, such as filling the spinners,
        // finish before the caller uses it.
        actPedidos a = Robolectric.buildActivity(actPedidos.class, it).setup().get();
        idle();
        return a;
    }

    /**
     * Company, order type and billing type are chosen first, because each choice fills the options
     * of the spinner after it.
     */
    static void cabecalho(actPedidos a, String docto, String cond) {
        escolher(a, R.id.lstEmpresa, "DISTRIBUIDORA NORTE");
        escolher(a, R.id.lstTipoPed, "VENDA");
        escolher(a, R.id.lstTipoFat, "V");
        escolher(a, R.id.lstDocto, docto);
        escolher(a, R.id.lstCondPagto, cond);
    }

    /** Searches on the Itens tab, taps the product (box or unit) and saves the item dialog. */
    static void item(actPedidos a, String busca, int codigo, boolean caixa, String qtde, String desconto) throws Exception {
        a.myTabHost.setCurrentTab(1);
        idle();
        ((EditText) a.findViewById(R.id.txtPesquisaDesc)).setText(busca);
        ImageButton b = a.findViewById(R.id.btnPesquisar);
        b.performClick();
        // The search button stays disabled while a search runs, so the wait for it to be enabled
        // again marks the results as ready.
        esperar(b::isEnabled);
        ListView lst = a.findViewById(R.id.lstDados);
        int pos = -1;
        for (int i = 0; i < lst.getAdapter().getCount(); i++) {
            Produto p = (Produto) lst.getAdapter().getItem(i);
            // controleEstoque is true for a unit entry, so comparing it with caixa picks the box
            // or unit entry; if several match, the last one wins.
            if (p.codigo == codigo && p.controleEstoque != caixa) pos = i;
        }
        assertTrue("product " + codigo + " listed", pos >= 0);
        tocar(lst, pos);
        AlertDialog d = ultimo();
        ((EditText) d.findViewById(R.id.txtQuantidade)).setText(qtde);
        if (desconto != null) {
            EditText e = d.findViewById(R.id.txtDesconto);
            // The discount field is focused before the text is set, as when a user taps into it.
            e.requestFocus();
            e.setText(desconto);
        }
        d.findViewById(R.id.btnConcluir).performClick();
        idle();
    }

    /** Finalizar, the kind (Pedido positive, Orcamento negative), then "Sim" twice. */
    static void finalizar(actPedidos a, int tipo) {
        a.findViewById(R.id.btnFinalizarAba3).performClick();
        idle();
        // The first answer picks the kind; the two positives then save and confirm the header,
        // after which the send or e-mail prompt is left for the caller.
        botao(tipo);
        botao(AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_POSITIVE);
    }

    /** A finished order for customer 10 with one item; the offer to send it is declined. */
    static void pedido(String busca, int codigo, String qtde, String desconto) throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, busca, codigo, false, qtde, desconto);
        a.myTabHost.setCurrentTab(2);
        idle();
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        // The send offer is declined, so the order stays concluded and unsent on the device.
        botao(AlertDialog.BUTTON_NEGATIVE);
    }

    /** A quote for customer 10 with one item; the offer of a mail copy is declined. */
    static void orcamento(String busca, int codigo, String qtde) throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, busca, codigo, false, qtde, null);
        a.myTabHost.setCurrentTab(2);
        idle();
        finalizar(a, AlertDialog.BUTTON_NEGATIVE);
        // A quote gets an e-mail prompt instead of the send prompt.
        assertEquals("Deseja enviar uma copia do orcamento por e-mail ?", mensagem());
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    static actOrcamento abrirOrcamentos() {
        // Opens the main menu as representative "5" and follows the intent its orçamento button
        // starts, as the user would.
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), actPrincipal.class).putExtra("repres", "5");
        actPrincipal p = Robolectric.buildActivity(actPrincipal.class, menu).setup().get();
        p.findViewById(R.id.btnOrcamento).performClick();
        actOrcamento o = Robolectric.buildActivity(actOrcamento.class, shadowOf(p).getNextStartedActivity()).setup().get();
        idle();
        return o;
    }

    /** The first order of the list reopened with Alterar and confirmed: its order screen. */
    static actPedidos reabrir(actOrcamento o) {
        tocar((ListView) o.findViewById(R.id.lstHistPed), 0);
        clicar(o, "Alterar");
        // No idle is needed between the tap on Alterar and the confirmation, since clicar already
        // idles after clicking.
        botao(AlertDialog.BUTTON_POSITIVE);
        actPedidos a = Robolectric.buildActivity(actPedidos.class, shadowOf(o).getNextStartedActivity()).setup().get();
        idle();
        return a;
    }

    // --- screen and database helpers ---

    interface Condicao { boolean ok() throws Exception; }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void esperar(Condicao c) throws Exception {
        // Polls for up to 20000 ms, sleeping 20 ms and idling the looper between checks so that
        // background work posting to the main thread can finish; a final check fails the test on
        // timeout.
        long fim = System.currentTimeMillis() + 20000;
        while (!c.ok() && System.currentTimeMillis() < fim) { Thread.sleep(20); idle(); }
        assertTrue("waited too long", c.ok());
    }

    static void escolher(actPedidos a, int id, String texto) {
        Spinner sp = a.findViewById(id);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) l.add(String.valueOf(sp.getAdapter().getItem(i)));
        // Fails with the list of options when the text is absent; otherwise it selects the first
        // matching position.
        assertTrue(texto + " in " + l, l.contains(texto));
        sp.setSelection(l.indexOf(texto));
        idle();
    }

    static String opcoes(actPedidos a, int id) {
        Spinner sp = a.findViewById(id);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < sp.getAdapter().getCount(); i++) l.add(String.valueOf(sp.getAdapter().getItem(i)));
        return l.toString();
    }

    static String selecionado(actPedidos a, int id) {
        return String.valueOf(((Spinner) a.findViewById(id)).getSelectedItem());
    }

    static void tocar(ListView l, int pos) {
        // A row view is built from the adapter for the position, so the click works even when the
        // list has not been laid out.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
        idle();
    }

    /** Clicks the button showing this text (the layout wires its android:onClick). */
    static void clicar(android.app.Activity a, String rotulo) {
        // Searches the view tree breadth first from the decor view and clicks the first Button
        // whose text equals the label; it fails if none is found.
        List<android.view.View> fila = new ArrayList<>();
        fila.add(a.getWindow().getDecorView());
        while (!fila.isEmpty()) {
            android.view.View v = fila.remove(0);
            if (v instanceof Button && rotulo.contentEquals(((Button) v).getText())) { v.performClick(); idle(); return; }
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) fila.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        fail("no button " + rotulo);
    }

    static String texto(actPedidos a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static AlertDialog ultimo() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * String.valueOf turns a dialog with no message into "null" instead of throwing.
     */
    static String mensagem() { return String.valueOf(shadowOf(ultimo()).getMessage()); }

    static void botao(int qual) {
        ultimo().getButton(qual).performClick();
        idle();
    }

    static SQLiteDatabase banco() {
        // Opens the app's database file directly, with no schema helper, so it sees the tables the
        // activities have already written.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("dbTelvenor.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Rows joined by ";", columns by "|". */
    static String linhas(String sql) {
        SQLiteDatabase db = banco();
        Cursor c = db.rawQuery(sql, null);
        StringBuilder b = new StringBuilder();
        // An empty result yields "", which is how the tests assert that no rows are left.
        while (c.moveToNext()) {
            if (b.length() > 0) b.append(';');
            for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "|" : "").append(c.getString(i));
        }
        c.close();
        db.close();
        return b.toString();
    }

    // --- mends of actPedidos and actOrcamento ---

    @Test
    public void itemNovoGravadoComDescontoGeralESTDoFaturamento() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        // A 5% discount typed into the header field applies to the whole order.
        EditText geral = a.findViewById(R.id.txtDesconto);
        geral.requestFocus();
        geral.setText("5");
        // Moving focus to txtObs makes the screen act on the general discount; the dialog that
        // follows is answered with its neutral button.
        a.findViewById(R.id.txtObs).requestFocus();
        idle();
        botao(AlertDialog.BUTTON_NEUTRAL);
        item(a, "REFRI", 501, false, "3", null);
        // The new item takes the general discount: 8 × 0.95 = 7.6 with PercDesc 5, and its ST per
        // unit rounds to 0.264.
        assertEquals("501|7.6|5|0.264", linhas("SELECT Item,ValorUnitar,PercDesc,ROUND(PrecoST,3) FROM tbItPed"));
        // 3 units × 0.264 = 0.792, shown as 0.79.
        assertEquals("Total ST: R$ 0.79", texto(a, R.id.txtSt));
    }

    @Test
    public void pesquisaAntesDoFaturamentoNaoTravaOBotao() throws Exception {
        actPedidos a = novoPedido("10");
        a.myTabHost.setCurrentTab(1);
        idle();
        ImageButton b = a.findViewById(R.id.btnPesquisar);
        // The search is run before a billing type is chosen; the button must still come back
        // enabled so a later search can run.
        b.performClick();
        esperar(b::isEnabled);
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, false, "3", null);
        assertEquals("501|3", linhas("SELECT Item,Qtde FROM tbItPed"));
    }

    @Test
    public void itemDePedidoReabertoAlteradoPelaBusca() throws Exception {
        pedido("REFRI", 501, "3", null);
        actOrcamento o = abrirOrcamentos();
        actPedidos a = reabrir(o);
        // Searching again for the same product on the reopened order updates its item: quantity 5
        // at 8 gives 40.00.
        item(a, "REFRI", 501, false, "5", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        assertEquals("Total R$ 40.00", texto(a, R.id.txtTotalPedido));
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("501|5|1", linhas("SELECT Item,Qtde,Concluido FROM tbItPed"));
    }

    @Test
    public void descontoSemSaldoFlexNaoFinaliza() throws Exception {
        SQLiteDatabase db = banco();
        // With no flex balance, a 10% discount that would cost 8 of flex cannot be covered, so
        // finalizing stops at the flex dialog.
        db.execSQL("UPDATE tbParametro SET SaldoFlex = 0");
        db.close();
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, false, "10", "10");
        a.myTabHost.setCurrentTab(2);
        idle();
        a.findViewById(R.id.btnFinalizarAba3).performClick();
        idle();
        assertEquals("Seu flex nao cobre o desconto", mensagem());
    }

    @Test
    public void condicaoTrocadaApagandoItensPrecificaPelaNova() throws Exception {
        SQLiteDatabase db = banco();
        // Adds a product-condition row for 501 under condition 28, which is the case the later
        // switch to 28 DDL runs into.
        db.execSQL("INSERT INTO tbProdCondicao VALUES (501, 28, 'S')");
        db.close();
        pedido("REFRI", 501, "3", null);
        actOrcamento o = abrirOrcamentos();
        actPedidos a = reabrir(o);
        item(a, "502", 502, false, "10", null);
        a.myTabHost.setCurrentTab(0);
        idle();
        escolher(a, R.id.lstCondPagto, "28 DDL");
        // Changing the condition lists products that cannot stay; accepting removes them, and the
        // rest is priced under the new condition, 31.50 instead of the 54.00 the two items cost at
        // A VISTA.
        assertTrue(mensagem().startsWith("Os produtos abaixo"));
        botao(AlertDialog.BUTTON_POSITIVE);
        a.myTabHost.setCurrentTab(2);
        idle();
        assertEquals("Total R$ 31.50", texto(a, R.id.txtTotalPedido));
    }

    @Test
    public void trocarDeListaDesfazASelecao() throws Exception {
        pedido("REFRI", 501, "3", null);
        actOrcamento o = abrirOrcamentos();
        tocar((ListView) o.findViewById(R.id.lstHistPed), 0);
        ((CheckBox) o.findViewById(R.id.ckOrcamento)).performClick();
        idle();
        clicar(o, "Excluir");
        assertEquals("Escolha um pedido", ShadowToast.getTextOfLatestToast());
        assertEquals("1", linhas("SELECT Pedido FROM tbPedido"));
    }

    @Test
    public void bonificacaoFicaNaCondicao156() throws Exception {
        // a bonus condition 156 for BOL, and BOL allowed for the blank billing type a bonus order takes
        SQLiteDatabase db = banco();
        // Adds condition 156 with the description BONIFICADO, the BOL document allowed under it,
        // and BOL allowed for the blank billing type.
        db.execSQL("INSERT INTO tbCondPagto VALUES (156, 'BONIFICADO', 1, 1, 0, 0, 0)");
        db.execSQL("INSERT INTO tbDoctoCondicao VALUES (156, 'BOL', 'S')");
        db.execSQL("INSERT INTO tbTipoFat_Docto (TipoFat, Docto, Libera) VALUES (' ', 'BOL', '1')");
        db.close();
        actPedidos a = novoPedido("10");
        escolher(a, R.id.lstEmpresa, "DISTRIBUIDORA NORTE");
        escolher(a, R.id.lstTipoPed, "BONIFICACAO");
        // Choosing the bonus order type fills the document and the condition on its own and locks
        // the condition spinner.
        assertEquals("BOLETO", selecionado(a, R.id.lstDocto));
        assertEquals("BONIFICADO", selecionado(a, R.id.lstCondPagto));
        assertFalse(a.findViewById(R.id.lstCondPagto).isEnabled());
    }

    @Test
    public void conferenciaDoPedidoComDescontoFechaSuasConsultas() throws Exception {
        pedido("REFRI", 501, "10", "10");
        // ShadowCloseGuard collects the stack traces of resources that were not closed; none may
        // come from ParametroBLL.validaItensCondPagto during a discounted order.
        for (Throwable aberto : org.robolectric.shadows.ShadowCloseGuard.getErrors()) {
            String pilha = android.util.Log.getStackTraceString(aberto);
            assertFalse(pilha, pilha.contains("ParametroBLL.validaItensCondPagto"));
        }
    }

    // --- an unfinished order left behind, another order cancelled or finished; repricing; promotions ---

    /** Order 1 left unfinished (the app closed): 501 and 502 taken, 501 then removed (its marker stays). */
    static void pedidoNaoConcluido() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        // The two items are saved first, then 501 is looked up again through its unit entry and
        // removed with btnApagar, and the screen is left open, never finalized.
        item(a, "REFRI", 501, false, "3", null);
        item(a, "502", 502, false, "10", null);
        ((EditText) a.findViewById(R.id.txtPesquisaDesc)).setText("REFRI");
        ImageButton b = a.findViewById(R.id.btnPesquisar);
        b.performClick();
        esperar(b::isEnabled);
        ListView lst = a.findViewById(R.id.lstDados);
        for (int i = 0; i < lst.getAdapter().getCount(); i++)
            if (((Produto) lst.getAdapter().getItem(i)).codigo == 501 && ((Produto) lst.getAdapter().getItem(i)).controleEstoque) tocar(lst, i);
        ultimo().findViewById(R.id.btnApagar).performClick();
        idle();
        botao(AlertDialog.BUTTON_POSITIVE);
        // The removal does not delete 501's row: it stays in order 1 with Concluido 3, while 502
        // stays at 0.
        assertEquals("1|501|3;1|502|0", linhas("SELECT Pedido,Item,Concluido FROM tbItPed ORDER BY Item"));
    }

    @Test
    public void pedidoCanceladoDeixaOutroNaoConcluido() throws Exception {
        pedidoNaoConcluido();
        actPedidos b = novoPedido("10");
        cabecalho(b, "BOLETO", "A VISTA");
        item(b, "REFRI", 501, false, "2", null);
        b.myTabHost.setCurrentTab(2);
        idle();
        b.findViewById(R.id.btnCancelPed).performClick();
        idle();
        botao(AlertDialog.BUTTON_POSITIVE);
        // Cancelling a second order leaves the unfinished order 1 and its rows untouched.
        assertEquals("1|0", linhas("SELECT Pedido,Concluido FROM tbPedido"));
        assertEquals("1|501|3;1|502|0", linhas("SELECT Pedido,Item,Concluido FROM tbItPed ORDER BY Item"));
    }

    @Test
    public void pedidoFinalizadoComOutroNaoConcluido() throws Exception {
        pedidoNaoConcluido();
        pedido("REFRI", 501, "3", null);
        // Finishing another order takes number 2, and only that order and its item remain; order 1
        // and its rows are gone.
        assertEquals("2|1", linhas("SELECT Pedido,Concluido FROM tbPedido"));
        assertEquals("2|501|3|1", linhas("SELECT Pedido,Item,Qtde,Concluido FROM tbItPed"));
    }

    @Test
    public void orcamentoReabertoMantemOPrecoDeCadaEmbalagem() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, true, "2", null);
        item(a, "REFRI", 501, false, "6", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        finalizar(a, AlertDialog.BUTTON_NEGATIVE);
        botao(AlertDialog.BUTTON_NEGATIVE);
        // a price synchronisation: the table no longer prices the box of 501
        SQLiteDatabase db = banco();
        // The box price row of 501 is removed after the quote was saved, so reopening cannot read
        // the box price from the table.
        db.execSQL("DELETE FROM tbPreco WHERE Item = 501 AND CodEmbalagem = 2");
        db.close();

        actOrcamento o = abrirOrcamentos();
        ((CheckBox) o.findViewById(R.id.ckOrcamento)).performClick();
        idle();
        actPedidos b = reabrir(o);
        b.myTabHost.setCurrentTab(2);
        idle();
        // The reopened quote keeps the prices stored per package: 2 × 45 + 6 × 8 = 138.00, even
        // without the box price row.
        assertEquals("Total R$ 138.00", texto(b, R.id.txtTotalPedido));
        finalizar(b, AlertDialog.BUTTON_NEGATIVE);
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("138|7", linhas("SELECT TotalPed,Concluido FROM tbPedido"));
        assertEquals("1|6|8|8;2|2|45|45", linhas("SELECT CodEmbalagem,Qtde,ValorUnitar,ValorTab FROM tbItPed ORDER BY CodEmbalagem"));
    }

    @Test
    public void acrescimoNoLimiteDoPedidoMantidoNoResumo() throws Exception {
        SQLiteDatabase db = banco();
        // TotalDesc 5 sets the order-level limit that a 5% increase sits exactly on.
        db.execSQL("UPDATE tbParametro SET TotalDesc = 5");
        db.close();
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "REFRI", 501, false, "3", "-5");
        a.myTabHost.setCurrentTab(2);
        idle();
        // A −5 discount is a 5% increase: 8 × 1.05 = 8.4 per unit, times 3 = 25.20, and the
        // summary keeps it.
        assertEquals("Total R$ 25.20", texto(a, R.id.txtTotalPedido));
        assertEquals("501|8.4|-5", linhas("SELECT Item,ValorUnitar,PercDesc FROM tbItPed"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "pt-rBR")
    public void promocaoMantidaAoEnviarEmAparelhoPtBr() throws Exception {
        actPedidos a = novoPedido("10");
        cabecalho(a, "BOLETO", "A VISTA");
        item(a, "AGUA", 503, false, "10", null);
        item(a, "REFRI", 501, false, "5", null);
        a.myTabHost.setCurrentTab(2);
        idle();
        finalizar(a, AlertDialog.BUTTON_POSITIVE);
        botao(AlertDialog.BUTTON_POSITIVE);
        esperar(() -> "Falha no envio do pedido ! \n Favor sincronizar mais tarde".equals(mensagem()));
        botao(AlertDialog.BUTTON_POSITIVE);
        // After the failed send the promotion price 1.5 of 503 and its ST of 0.0495 are kept
        // unchanged, and the total stays 10 × 1.5 + 5 × 8 = 55.
        assertEquals("501|8|8|0.264;503|1.5|1.5|0.0495", linhas("SELECT Item,ValorUnitar,ValorTab,PrecoST FROM tbItPed ORDER BY Item"));
        assertEquals("55", linhas("SELECT TotalPed FROM tbPedido"));
    }
}
