/*
 * Tests the client list and the new-client form opened from the main menu under Robolectric, on
 * data that DadosTeste seeds before each test. doMenu builds actPrincipal with representative 42,
 * calls a menu handler by reflection, and builds the screen it started. linha and texto render one
 * list row through the adapter and read its TextViews. The j7 tests cover search by name, city,
 * code and CNPJ, row colours, and the buttons that leave the list. The j8 tests cover saving a
 * client, each refusal message and the phone mask.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * No state lives in the class: each test reseeds through dados, and the helpers are static.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

    @Before
    public void dados() {
        DadosTeste.semear(RuntimeEnvironment.getApplication());
    }

    /** Opens a screen from the main menu the way the user does. */
    static <T extends Activity> T doMenu(Class<T> tela, String botao) throws Exception {
        // Only actPrincipal gets this extra; abrir forwards no extras to the screens it opens.
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), actPrincipal.class).putExtra("repres", "42");
        actPrincipal menu = Robolectric.buildActivity(actPrincipal.class, extras).setup().get();
        // The handler is looked up by its String name, so a renamed handler fails here at run
        // time, not at compile time.
        actPrincipal.class.getMethod(botao, View.class).invoke(menu, (View) null);
        Intent it = shadowOf(menu).getNextStartedActivity();
        assertEquals(tela.getName(), it.getComponent().getClassName());
        T t = Robolectric.buildActivity(tela, it).setup().get();
        // Runs work queued on the main thread during setup, so the screen has settled before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    static View linha(ListView lista, int pos) {
        // Asks the adapter for a new row instead of reading a visible child, so the row reflects
        // the adapter's current data even if the list was never laid out.
        return lista.getAdapter().getView(pos, null, lista);
    }

    static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void j7BuscaPorNomeMostraOClienteEAbreOPedido() throws Exception {
        actClientes tela = doMenu(actClientes.class, "btnClientes_onClick");
        ListView lista = tela.findViewById(R.id.lstCliente);
        // Before any search, the list shows three seeded clients.
        assertEquals(3, lista.getAdapter().getCount());

        ((TextView) tela.findViewById(R.id.txtDescricao)).setText("bom preco");
        // A lower-case search still finds the upper-case name, so the name search ignores case.
        tela.ibtnPesquisar_onClick(null);
        assertEquals(1, lista.getAdapter().getCount());
        View l = linha(lista, 0);
        assertEquals("101", texto(l, R.id.txtID));
        assertEquals("MERCADO BOM PRECO LTDA", texto(l, R.id.txtNome));
        // The address line is "street, number - district" and the city line is "city - UF", both
        // built from separate columns.
        assertEquals("RUA DAS FLORES, 101 - CENTRO", texto(l, R.id.txtEndereco));
        assertEquals("CAMPINAS - SP", texto(l, R.id.txtMunicipio));
        assertEquals("1932320000", texto(l, R.id.txtTelefone));
        assertEquals("compras101@cliente.example", texto(l, R.id.txtEmail));
        assertEquals(DadosTeste.CNPJ_BOM_PRECO, texto(l, R.id.txtCnpj));
        // Black marks a client that is not blocked; the blocked-client test expects red.
        assertEquals(Color.BLACK, ((TextView) l.findViewById(R.id.txtNome)).getCurrentTextColor());

        // A row must be selected before btnPedido, which passes the selected code as a String
        // extra.
        lista.performItemClick(l, 0, 0);
        tela.btnPedido_onClick(null);
        Intent it = shadowOf(tela).getNextStartedActivity();
        assertEquals(actPedidos.class.getName(), it.getComponent().getClassName());
        assertEquals("101", it.getStringExtra("codCliente"));
    }

    @Test
    public void j7BuscasPorMunicipioCodigoECnpj() throws Exception {
        actClientes tela = doMenu(actClientes.class, "btnClientes_onClick");
        ListView lista = tela.findViewById(R.id.lstCliente);
        TextView busca = tela.findViewById(R.id.txtDescricao);

        // The same search word matches one client in each city, so the count follows the city
        // filter: 1 in the first city, 1 in the second, 2 with all cities.
        busca.setText("MERCADO"); // within the first município, CAMPINAS
        tela.ibtnPesquisar_onClick(null);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("101", texto(linha(lista, 0), R.id.txtID));
        ((Spinner) tela.findViewById(R.id.lstMun)).setSelection(1); // SANTOS
        tela.ibtnPesquisar_onClick(null);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("103", texto(linha(lista, 0), R.id.txtID));
        ((CheckBox) tela.findViewById(R.id.ckTodosMun)).setChecked(true);
        tela.ibtnPesquisar_onClick(null);
        // With the all-cities box ticked, the spinner no longer limits the search, and both
        // matching clients appear.
        assertEquals(2, lista.getAdapter().getCount());

        Spinner filtro = tela.findViewById(R.id.lstFiltro);
        filtro.setSelection(1, false); // Código (the shadow of setSelection(int) would fire the listener twice)
        // Lets the selection listener run, so the new search mode, and for CNPJ its mask, is in
        // place before text is typed.
        shadowOf(Looper.getMainLooper()).idle();
        // In code mode, the text is matched against the client code, which finds the single client
        // 102.
        busca.setText("102");
        tela.ibtnPesquisar_onClick(null);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("PADARIA PAO QUENTE ME", texto(linha(lista, 0), R.id.txtNome));

        filtro.setSelection(2, false); // CNPJ, typed with its mask
        shadowOf(Looper.getMainLooper()).idle();
        busca.setText("11222333000181");
        // The mask formats 14 digits as 2.3.3/4-2 while the text is set, and the search still
        // finds client 101 from the masked text.
        assertEquals("11.222.333/0001-81", busca.getText().toString());
        tela.ibtnPesquisar_onClick(null);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("101", texto(linha(lista, 0), R.id.txtID));
    }

    @Test
    public void j7ClienteBloqueadoEmVermelhoComAlertaEOutrosBotoes() throws Exception {
        actClientes tela = doMenu(actClientes.class, "btnClientes_onClick");
        ListView lista = tela.findViewById(R.id.lstCliente);
        ((CheckBox) tela.findViewById(R.id.ckTodosMun)).setChecked(true);
        ((TextView) tela.findViewById(R.id.txtDescricao)).setText("PADARIA");
        // All cities plus this search text leave the one blocked client, whose row is drawn in
        // red.
        tela.ibtnPesquisar_onClick(null);
        View l = linha(lista, 0);
        assertEquals(Color.RED, ((TextView) l.findViewById(R.id.txtNome)).getCurrentTextColor());
        lista.performItemClick(l, 0, 0);

        // For a blocked client, btnPedido opens no order; it shows an alert whose negative button
        // opens that client's receivables.
        tela.btnPedido_onClick(null);
        AlertDialog alerta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cliente bloqueado", shadowOf(alerta).getMessage().toString());
        alerta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent it = shadowOf(tela).getNextStartedActivity();
        assertEquals(actTitulo.class.getName(), it.getComponent().getClassName());
        // The extra key depends on the target screen: codCli here, but codCliente for actPedidos.
        assertEquals("102", it.getStringExtra("codCli"));

        tela.btnFinanceiro_onClick(null);
        it = shadowOf(tela).getNextStartedActivity();
        assertEquals(actFinanceira.class.getName(), it.getComponent().getClassName());
        // actFinanceira gets the client's name, not its code.
        assertEquals("PADARIA PAO QUENTE ME", it.getStringExtra("cliente"));

        tela.btnHistorico_onClick(null);
        assertEquals(actHistorico.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills every field of the new-customer form with a valid customer. */
    private static actCadCliente novoCliente() throws Exception {
        actCadCliente tela = doMenu(actCadCliente.class, "btnNovoCliente_onClick");
        digita(tela, R.id.txtRazaoSocial, "ATACADO NOVO HORIZONTE LTDA");
        digita(tela, R.id.txtCNPJ, "11444777000161");
        digita(tela, R.id.txtInscricao, "123.456.789.110");
        digita(tela, R.id.txtContato, "JOANA");
        digita(tela, R.id.txtCEP, "13010200");
        digita(tela, R.id.txtEndereco, "AV BRASIL");
        digita(tela, R.id.txtNumero, "500");
        digita(tela, R.id.txtBairro, "JARDIM");
        digita(tela, R.id.txtTelefone, "19988887777");
        digita(tela, R.id.txtEmail, "compras@novohorizonte.example");
        ((Spinner) tela.findViewById(R.id.lstMunCli)).setSelection(1); // SANTOS
        return tela;
    }

    /**
     * setText fires the same text watchers as typing, so the field masks apply to values set here.
     */
    private static void digita(Activity tela, int id, String texto) {
        ((TextView) tela.findViewById(id)).setText(texto);
    }

    /**
     * Counts device-registered clients; used to prove that a refused form stored nothing.
     */
    private static int contaCadCli() {
        Cursor c = DadosTeste.consulta("SELECT count(*) FROM tbCadCli");
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void j8NovoClienteGravadoEOferecePedido() throws Exception {
        actCadCliente tela = novoCliente();
        // The field shows the masked CNPJ, while the saved row holds only its digits.
        assertEquals("11.444.777/0001-61", ((TextView) tela.findViewById(R.id.txtCNPJ)).getText().toString());
        tela.btnConcluir_onClick(null);

        // The stored values differ from what was typed: CNPJ and IE lose their punctuation, CEP
        // gains a hyphen, and the second spinner entry is stored as city code 2.
        Cursor c = DadosTeste.consulta("SELECT Nome, CNPJ, IE, CEP, Cidade, Telefone, Email, Repres, DataNasc FROM tbCadCli");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("ATACADO NOVO HORIZONTE LTDA", c.getString(0));
        assertEquals("11444777000161", c.getString(1));
        assertEquals("123456789110", c.getString(2));
        assertEquals("13010-200", c.getString(3));
        assertEquals(2, c.getInt(4));
        assertEquals("19988887777", c.getString(5));
        assertEquals("compras@novohorizonte.example", c.getString(6));
        assertEquals(42, c.getInt(7));
        // Equals DadosTeste.dia(0) even though novoCliente never types into the date field.
        assertEquals(DadosTeste.dia(0), c.getString(8));

        AlertDialog oferta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja fazer um pedido a esse cliente ?", shadowOf(oferta).getTitle().toString());
        // Yes starts actPedidos with code "0" plus the CNPJ, so the order screen can find the new
        // client by CNPJ.
        oferta.findViewById(R.id.btnSim).performClick();
        Intent it = shadowOf(tela).getNextStartedActivity();
        assertEquals(actPedidos.class.getName(), it.getComponent().getClassName());
        assertEquals("0", it.getStringExtra("codCliente"));
        assertEquals("11444777000161", it.getStringExtra("cnpj"));
    }

    @Test
    public void j8RecusasComAMensagemDoCodigo() throws Exception {
        // The user corrects one field after each refusal; each case is refused by its own check.
        String[][] casos = {
                {"txtCNPJ", "11444777000162", "CNPJ Inválido"},
                {"txtCNPJ", DadosTeste.CNPJ_BOM_PRECO, "CNPJ já cadastrado"},
                {"txtEmail", "compras@", "E-mail Inválido"},
                {"txtDataFundacao", "05/03/", "Informe a data de fundação"},
                {"txtTelefone", "", "Informe o telefone"},
        };
        actCadCliente tela = novoCliente();
        for (String[] caso : casos) {
            // Field names are turned into ids by reflection on R.id, so the case table can name
            // fields as strings.
            int id = R.id.class.getField(caso[0]).getInt(null);
            // certo keeps the field's text from before the change and is put back after the
            // checks. Once the loop ends, the fully restored form must save exactly one row.
            String certo = ((TextView) tela.findViewById(id)).getText().toString();
            digita(tela, id, caso[1]);
            tela.btnConcluir_onClick(null);
            // The case's field name is the assertion message, so a failure shows which case broke.
            assertEquals(caso[0], caso[2], ShadowToast.getTextOfLatestToast());
            assertEquals(0, contaCadCli());
            digita(tela, id, certo);
        }
        tela.btnConcluir_onClick(null);
        assertEquals(1, contaCadCli());
    }

    @Test
    public void j7BuscaSemMunicipiosNaBase() throws Exception {
        android.database.sqlite.SQLiteDatabase db = new BLL.Conexao(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
        // Empties tbCidade before the list opens, to check that a search still works with no
        // cities.
        db.execSQL("DELETE FROM tbCidade");
        db.close();
        actClientes tela = doMenu(actClientes.class, "btnClientes_onClick");
        ((TextView) tela.findViewById(R.id.txtDescricao)).setText("MERCADO");
        tela.ibtnPesquisar_onClick(null);
        // With no cities to filter by, the search lists nothing rather than failing.
        assertEquals(0, ((ListView) tela.findViewById(R.id.lstCliente)).getAdapter().getCount());
    }

    @Test
    public void j8TelefoneComecadoPeloParentese() throws Exception {
        actCadCliente tela = doMenu(actCadCliente.class, "btnNovoCliente_onClick");
        TextView telefone = tela.findViewById(R.id.txtTelefone);
        telefone.setText("(");
        // A lone "(" is cleared by the phone mask instead of being kept.
        assertEquals("", telefone.getText().toString());
        telefone.setText("19988887777");
        // Traced mask for 11 digits: the area code in parentheses, then five digits, a hyphen and
        // four digits.
        assertEquals("(19)98888-7777", telefone.getText().toString());
    }
}
