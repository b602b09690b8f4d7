/*
 * Robolectric tests for four query screens over the data that DadosTeste.semear writes before each
 * test: overdue titles in actTitulo, the financial summary in actFinanceira, order history in
 * actHistorico and the price table in actPreco. Each test opens a screen, either from the menu
 * through doMenu or with an Intent extra that narrows it to one customer. It then drives the
 * screen's search or filter dialogs through the helpers pesquisa and periodo and checks row
 * counts, row texts, colours and totals against the seeded figures. The expected numbers are
 * worked out from the seeded titles, prices and order items.
 */
package br.com.telvenor.gigamobile;

import static br.com.telvenor.gigamobile.ClientesTest.doMenu;
import static br.com.telvenor.gigamobile.ClientesTest.linha;
import static br.com.telvenor.gigamobile.ClientesTest.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ConsultasTest {

    /**
     * Runs before every test, so each one starts from the three customers, three titles, two
     * priced products and orders 900 and 901 that DadosTeste.semear writes.
     */
    @Before
    public void dados() {
        DadosTeste.semear(RuntimeEnvironment.getApplication());
    }

    /**
     * String.format without a Locale uses the JVM's default decimal mark, so 250.5 becomes
     * "250,50" under pt-BR and "250.50" under en-US. The expected text follows whichever locale
     * the tests run in.
     */
    private static String reais(double v) {
        return String.format("%.2f", v);
    }

    /** Types into the "Pesquisa" dialog of actTitulo/actPreco and taps its search button. */
    private static void pesquisa(int radio, String texto) {
        // The caller must have just called ibtnPesquisar_onClick, so that the newest AlertDialog
        // is the search dialog. The radio id picks the field searched: code, description or
        // supplier.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) d.findViewById(radio)).performClick();
        ((EditText) d.findViewById(R.id.txtBusca)).setText(texto);
        d.findViewById(R.id.ibtnPesquisar).performClick();
    }

    /**
     * Reads the text colour of one cell in a list row, used to tell overdue dates in red from the
     * rest in black.
     */
    private static int cor(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void j11TitulosVencidosEmVermelhoFiltroEBusca() throws Exception {
        actTitulo tela = doMenu(actTitulo.class, "btnTitulos_onClick");
        ListView lista = tela.findViewById(R.id.lstTitulo);
        assertEquals(3, lista.getAdapter().getCount());
        // Of the seeded titles, 5001 fell due 10 days ago and 6001 fell due 30 days ago, so both
        // are red. 5002 falls due in 20 days and is the only black one.
        for (int i = 0; i < 3; i++) {
            View l = linha(lista, i);
            boolean vencido = !texto(l, R.id.txtNumTitulo).equals("5002");
            assertEquals(vencido ? Color.RED : Color.BLACK, cor(l, R.id.txtDataVecto));
        }

        ((CheckBox) tela.findViewById(R.id.ckTiVencidos)).setChecked(true);
        // Ticking the overdue box drops 5002 and leaves 5001 and 6001.
        assertEquals(2, lista.getAdapter().getCount());

        tela.ibtnPesquisar_onClick(null);
        // The overdue box stays ticked during the search. The lower-case "bom preco" still matches
        // MERCADO BOM PRECO LTDA, whose titles are 5001 and 5002. Only 5001 is overdue, so one row
        // remains.
        pesquisa(R.id.rdbDescricao, "bom preco");
        assertEquals(1, lista.getAdapter().getCount());
        View l = linha(lista, 0);
        assertEquals("5001", texto(l, R.id.txtNumTitulo));
        assertEquals("MERCADO BOM PRECO LTDA", texto(l, R.id.txtNome));
        assertEquals("R$ " + reais(150), texto(l, R.id.txtValorTitulo));
        assertEquals(ddMMyyyy(-10), texto(l, R.id.txtDataVecto));

        ((CheckBox) tela.findViewById(R.id.ckTiVencidos)).setChecked(false);
        tela.ibtnPesquisar_onClick(null);
        // With the box cleared, code 101 brings back both of that customer's titles, 5001 and
        // 5002.
        pesquisa(R.id.rdbCodigo, "101");
        assertEquals(2, lista.getAdapter().getCount());
    }

    @Test
    public void j11TitulosDeUmCliente() {
        // The codCli extra limits the list to customer 102, whose only title is 6001.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), actTitulo.class).putExtra("codCli", "102");
        actTitulo tela = Robolectric.buildActivity(actTitulo.class, it).setup().get();
        ListView lista = tela.findViewById(R.id.lstTitulo);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("6001", texto(linha(lista, 0), R.id.txtNumTitulo));
    }

    @Test
    public void j12ResumoFinanceiroDoClienteEFiltroPorNome() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), actFinanceira.class)
                .putExtra("cliente", "MERCADO BOM PRECO LTDA");
        actFinanceira tela = Robolectric.buildActivity(actFinanceira.class, it).setup().get();
        ListView lista = tela.findViewById(R.id.lstDados);
        // The customer-name extra keeps 101's two titles. 5002 (250.50) counts as still to fall
        // due and 5001 (150.00) as overdue, giving 400.50 in total.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals(reais(250.5), texto(tela.getWindow().getDecorView(), R.id.txtVencer));
        assertEquals(reais(150), texto(tela.getWindow().getDecorView(), R.id.txtVencidos));
        assertEquals(reais(400.5), texto(tela.getWindow().getDecorView(), R.id.txtTotAbertos));

        EditText filtro = tela.findViewById(R.id.txtFiltroC);
        filtro.setText("PADA"); // under 5 letters: no filter
        tela.findViewById(R.id.btnPesquisar).performClick();
        // All three titles come back, and the total is 150 + 250.5 + 80 = 480.5.
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals(reais(480.5), texto(tela.getWindow().getDecorView(), R.id.txtTotAbertos));
        filtro.setText("padaria");
        tela.findViewById(R.id.btnPesquisar).performClick();
        // Only 102's title 6001 matches. It is overdue, so nothing is left to fall due and 80 is
        // overdue.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(reais(0), texto(tela.getWindow().getDecorView(), R.id.txtVencer));
        assertEquals(reais(80), texto(tela.getWindow().getDecorView(), R.id.txtVencidos));
        View l = linha(lista, 0);
        assertEquals("102 - PADARIA PAO QUENTE ME", texto(l, R.id.txtCliente));
        assertEquals(Color.RED, cor(l, R.id.txtVencimento));
    }

    @Test
    public void j13HistoricoDeHojeComItensOkECortados() throws Exception {
        actHistorico tela = doMenu(actHistorico.class, "btnHistorico_onClick");
        ListView pedidos = tela.findViewById(R.id.lstHistPed);
        // Only order 900 is dated today, since 901 is ten days old. Its total of 147 is 5 × 25.90
        // + 2 × 8.75 from its two seeded item rows.
        assertEquals(1, pedidos.getAdapter().getCount());
        assertEquals("Total R$ 147,00", ((TextView) tela.findViewById(R.id.txtTotalHistorico)).getText().toString());
        View l = linha(pedidos, 0);
        assertEquals("900", texto(l, R.id.txtPedido));
        assertEquals("101-MERCADO BOM PRECO LTDA", texto(l, R.id.txtCliente));
        assertEquals(" R$ " + reais(147), texto(l, R.id.txtTotalPed));
        // FATURADO, the invoice 12345 and the commission 6,50 all come from the retornoRetPed call
        // in DadosTeste.semear.
        assertEquals("FATURADO", texto(l, R.id.txtSituacao));
        assertEquals("12345", texto(l, R.id.txtNotaFiscal));
        assertEquals(" R$6,50", texto(l, R.id.txtComicao));

        // Clicking the order row fills the second list with that order's items.
        pedidos.performItemClick(l, 0, 0);
        ListView itens = tela.findViewById(R.id.lstHistItPed);
        assertEquals(2, itens.getAdapter().getCount());
        View i = linha(itens, 0);
        assertEquals("ARROZ TIPO 1 5KG", texto(i, R.id.txtNome));
        // The first item is product 10, ordered 5 times, with 4 served and 1 cut, as in the seeded
        // item row.
        assertEquals("5", texto(i, R.id.txtQtd));
        assertEquals("4", texto(i, R.id.txtQtdOk));
        assertEquals("1", texto(i, R.id.txtQtdCor));
    }

    /**
     * Today plus the given days, in dd/MM/yyyy. It is used both to type dates into the period
     * dialog and as the expected due-date text.
     */
    private static String ddMMyyyy(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dias);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /** Picks the period in the filter dialog and waits for the search thread to fill the list. */
    private static void periodo(actHistorico tela, String de, String ate) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, about 10 s. Each round idles the main looper
        // so that results posted by the search thread reach the list.
        tela.ibtnPesquisar_onClick(null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.dataDe)).setText(de);
        ((EditText) d.findViewById(R.id.dataAte)).setText(ate);
        d.findViewById(R.id.ibtnConcluir).performClick();
        Dialog busca = ShadowDialog.getLatestDialog();
        // If the newest dialog is not a ProgressDialog that is showing, the loop ends at once.
        // This happens, for example, when a date was rejected with a toast and no search started.
        for (int i = 0; i < 500 && busca instanceof ProgressDialog && busca.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void j13FiltroDePeriodoEPorCliente() throws Exception {
        actHistorico tela = doMenu(actHistorico.class, "btnHistorico_onClick");
        ListView pedidos = tela.findViewById(R.id.lstHistPed);

        // Day 32 of month 13 is rejected with a toast before any search.
        periodo(tela, "32/13/2024", ddMMyyyy(0));
        assertEquals("Insira uma data inicial válida", ShadowToast.getTextOfLatestToast());

        // The window from day -15 to day -1 leaves out today, so only 901 (day -10) appears. Its
        // total is 10 × 8.50 = 85.
        periodo(tela, ddMMyyyy(-15), ddMMyyyy(-1));
        assertEquals(1, pedidos.getAdapter().getCount());
        assertEquals("901", texto(linha(pedidos, 0), R.id.txtPedido));
        assertEquals("Total R$ 85,00", ((TextView) tela.findViewById(R.id.txtTotalHistorico)).getText().toString());
        // Order 901 got no invoice return, so its commission column shows "Não faturado".
        assertEquals("Não faturado", texto(linha(pedidos, 0), R.id.txtComicao));

        periodo(tela, ddMMyyyy(-15), ddMMyyyy(0));
        assertEquals(2, pedidos.getAdapter().getCount());

        // The codCli extra restricts the history to customer 101 even over the wider window, which
        // leaves order 900.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), actHistorico.class).putExtra("codCli", "101");
        actHistorico doCliente = Robolectric.buildActivity(actHistorico.class, it).setup().get();
        periodo(doCliente, ddMMyyyy(-15), ddMMyyyy(0));
        ListView dele = doCliente.findViewById(R.id.lstHistPed);
        assertEquals(1, dele.getAdapter().getCount());
        assertEquals("900", texto(linha(dele, 0), R.id.txtPedido));
    }

    @Test
    public void j14TabelaDePrecosEBuscas() throws Exception {
        actPreco tela = doMenu(actPreco.class, "btnPrecos_onClick");
        ListView lista = tela.findViewById(R.id.lstPreco);
        assertEquals(2, lista.getAdapter().getCount());

        tela.ibtnPesquisar_onClick(null);
        // The code search "10" keeps product 10 and drops product 11.
        pesquisa(R.id.rdbCodigo, "10");
        assertEquals(1, lista.getAdapter().getCount());
        View l = linha(lista, 0);
        assertEquals("ARROZ TIPO 1 5KG", texto(l, R.id.txtProduto));
        assertEquals("R$ " + reais(25.9), texto(l, R.id.txtPreco));
        // V is the letter stored for billing type 1 in DadosTeste.
        assertEquals("V", texto(l, R.id.txtTipoFat));
        assertEquals("DISTRIBUIDORA ALFA", texto(l, R.id.txtFornecedor));

        tela.ibtnPesquisar_onClick(null);
        pesquisa(R.id.rdbDescricao, "feijao");
        assertEquals(1, lista.getAdapter().getCount());
        // For product 11 the description comes back with " - CX" appended.
        assertEquals("FEIJAO CARIOCA 1KG - CX", texto(linha(lista, 0), R.id.txtProduto));

        tela.ibtnPesquisar_onClick(null);
        // "alfa" matches DISTRIBUIDORA ALFA, which is supplier 7 of product 10.
        pesquisa(R.id.rdbFornecedor, "alfa");
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("10", texto(linha(lista, 0), R.id.txtCodigo));
    }

    @Test
    public void j14TabelaDePrecosComMilharesDeProdutos() throws Exception {
        android.database.sqlite.SQLiteDatabase db = new BLL.Conexao(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
        // The recursive CTE counts from 1000 to 15999, adding 15000 products under supplier 8.
        db.execSQL("WITH RECURSIVE n(x) AS (SELECT 1000 UNION ALL SELECT x + 1 FROM n WHERE x < 15999) "
                + "INSERT INTO tbProduto (Codigo, Descricao, Fornecedor) SELECT x, 'DETERGENTE LIQUIDO NEUTRO 500ML ' || x, 8 FROM n");
        // Each added code, 1000 and up, gets one price row, so the list shows 15000 + 2 seeded =
        // 15002 rows.
        db.execSQL("INSERT INTO tbPreco (Item, TipoFat, Valor, ControleEstoque, CodEmbalagem) SELECT Codigo, 1, 2.5, 0, 1 FROM tbProduto WHERE Codigo >= 1000");
        db.close();
        actPreco tela = doMenu(actPreco.class, "btnPrecos_onClick");
        ListView lista = tela.findViewById(R.id.lstPreco);
        assertEquals(15002, lista.getAdapter().getCount());

        tela.ibtnPesquisar_onClick(null);
        // Neither seeded product matches "detergente", so exactly the 15000 added rows remain.
        pesquisa(R.id.rdbDescricao, "detergente");
        assertEquals(15000, lista.getAdapter().getCount());
    }
}
