/*
 * Robolectric tests that drive the sync screen end to end against the server that the base class
 * starts for each test. A test first prepares server rows through servidor.executa and, where
 * needed, local rows through banco. Then entra logs in through actLogin and builds actConexao_mod
 * from the intent the login started. sincroniza, or a tap on the button followed by esperaAlerta
 * and esperaFim, runs the sync and waits for it to end. Results are checked by comparing local
 * queries with servidor.valor, often table by table through TABELAS. The app database and, in the
 * mail test, the SMTP system properties carry over between these steps, so each test sets what it
 * needs.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import BLL.SincronizadorBLL;

/** J5 synchronisation from actConexao_mod against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest extends ServidorTeste {
    /** Local table, and the server's rows of representative 101 that it must hold after a full sync. */
    private static final String[][] TABELAS = {
            {"tbCidade", "tbCidade WHERE Valor_Do_Repres = 101"}, {"tbCliente", "tbClientes WHERE Valor_Do_Repres = 101"},
            {"tbEmpresa", "tbEntidades"}, {"tbTipoPed", "tbTipoPed"}, {"tbTipoFat", "tbTipoFat WHERE Valor_Do_Repres = 101"},
            {"tbDocEmpresa", "tbEntidadeDocto"}, {"tbFornecedor", "tbFornecedor"}, {"tbFamilia", "tbGrupo"},
            {"tbTributacao", "tbTributacao WHERE Valor_Do_Repres = 101"}, {"tbProduto", "tbProduto"},
            {"tbTitulo", "tbTitulo WHERE Valor_Do_Repres = 101"}, {"tbPromocao", "tbPromocao"}, {"tbCondPagto", "tbCondPagto"},
            {"tbParametro", "tbParametro WHERE Valor_Do_Repres = 101"}, {"tbCliCond", "tbCliCond WHERE Valor_Do_Repres = 101"},
            {"tbCliDocto", "tbCliDocto WHERE Valor_Do_Repres = 101"}, {"tbCliEmpresa", "tbCliEnt WHERE Valor_Do_Repres = 101"},
            {"tbCondParc", "tbCondParc"}, {"tbDoctoCondicao", "tbDoctoCondicao"},
            {"tbPreco", "tbPreco, tbPrecoRepres WHERE Valor_Do_Repres = 101 AND PreRep_Id = Pre_Produto"},
            {"tbItemPromocao", "tbItemPromocao"}, {"tbProdCondicao", "tbProdCondicao"}, {"tbProdTipoPed", "tbProdTipoPed"},
            {"tbRegiao", "tbAtividade WHERE Valor_Do_Repres = 101"}, {"tbCliPreco", "tbCliPreco WHERE Valor_Do_Repres = 101"},
            {"tbContatos", "tbContatos WHERE Valor_Do_Repres = 101"}, {"tbFamiliaCondicao", "tbGrupoCondicao"},
            {"tbFamiliaDesconto", "tbGrupoDesconto"}, {"tbDocto", "tbTipoDocto"}, {"tbTipoFat_Docto", "tbTipoFat_TipoDocto"},
            {"tbProdPermite", "tbProdPermite"}, {"tbEmpresaTipoFat", "tbEntidadeTipoFat"},
            {"tbPedido", "tbBkpPedido WHERE BkpPed_Repres = 101"}, {"tbItPed", "tbBkpItemPedido WHERE BkpIte_Repres = 101"}};

    /** Logs in as the user does and returns the sync screen that the login opens. */
    static actConexao_mod entra(String repres, String senha) throws Exception {
        // setup() takes the activity through create, start and resume, so its fields exist before
        // the user name and password are typed into them.
        final actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUsuario)).setText(repres);
        ((EditText) login.findViewById(R.id.txtSenha)).setText(senha);
        // Calls the click handler directly with a null view, so the handler must not use its
        // argument; the login may finish on another thread, hence the wait below.
        login.btnLogin_onClick(null);
        // peek leaves the started intent queued so the next line can still take it; the test fails
        // if no screen starts within 20 seconds.
        espera(20, () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent aberta = shadowOf(login).getNextStartedActivity();
        // Building the sync screen from that intent hands it the extras the login set, such as
        // repres, which later screens read back.
        return Robolectric.buildActivity(actConexao_mod.class, aberta).setup().get();
    }

    /** Taps Sincronizar and waits until the run opens another screen. */
    static Intent sincroniza(final actConexao_mod conexao, long segundos) throws Exception {
        // performClick goes through the button's listener, as a real tap would.
        conexao.findViewById(R.id.btnImportarWeb).performClick();
        // peek, not get, keeps the intent queued for the return below.
        espera(segundos, () -> shadowOf(conexao).peekNextStartedActivity() != null);
        // The next screen can be started before the run has finished writing, so this wait stops
        // assertions from reading a database still in use.
        esperaFim(conexao);
        // Consumes the queued intent, so a later getNextStartedActivity on this activity returns
        // null unless yet another screen starts.
        return shadowOf(conexao).getNextStartedActivity();
    }

    /** Waits until the sync run is over: every run ends by clearing the keep-screen-on flag. */
    static void esperaFim(final actConexao_mod conexao) throws Exception {
        // The bitwise AND isolates the one flag; any other window flags set at the same time do
        // not affect the check.
        espera(30, () -> (conexao.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
    }

    @Test
    public void sincronizacaoCompletaBaixaTudoEnviaOsPedidosEAbreOMenu() throws Exception {
        // 120 seconds, because a full run downloads every table listed in TABELAS and also sends
        // orders.
        Intent menu = sincroniza(entra("101", "ana2024"), 120);

        assertEquals(actPrincipal.class.getName(), menu.getComponent().getClassName());
        assertEquals("101", menu.getStringExtra("repres"));
        confereTabelas();
        assertEquals("Faturado", local("SELECT Situacao FROM tbPedido WHERE Pedido = 2"));
        // A successful full run sets the representative's par_Conexao on the server to 1; the test
        // later sets it back to 0.
        assertEquals("1", servidor.valor("SELECT par_Conexao FROM tbParametro WHERE Valor_Do_Repres = 101"));
        assertNotNull(local("SELECT UltConexao FROM tbConexao"));

        // an order finished on the device and a customer registered on it, then the office asks for a full sync again
        SQLiteDatabase db = banco();
        // Enviado 0 with Concluido 1 marks the order as finished but not yet sent, the state the
        // run picks up for upload.
        db.execSQL("INSERT INTO tbPedido (Pedido, Repres, Cliente, CondPagto, Docto, Data, TipoPed, Obs, Empresa, TipoFat, Enviado,"
                + " TotalPed, TotalST, Concluido) VALUES (3, 101, '1001', 1, 'BOL', date('now'), 1, 'Entregar cedo', 1, 'V', 0, 51.8, 0, 1)");
        db.execSQL("INSERT INTO tbItPed (Repres, Pedido, Item, Qtde, PercDesc, ValorUnitar, ValorTab, PrecoST, PrecoPromocao, Familia,"
                + " QtdeOk, QtdeCorte, Concluido, CodEmbalagem, ControleEstoque) VALUES (101, 3, 501, 2, 0, 25.9, 25.9, 0, 0, 1, 0, 0, 1, 1, 1)");
        // No column list is given, so the 14 values must follow the table's column order exactly.
        db.execSQL("INSERT INTO tbCadCli VALUES ('Mercearia Nova', 'Rua Nova', '10', 'Centro', '01010-100', 1, '01987654000113', '123456',"
                + " 'Carla', 'Mon Jan 01 00:00:00 BRT 1990', '1130001000', 500, 'carla@nova.example', 101)");
        db.close();
        servidor.executa("UPDATE tbParametro SET par_Conexao = 0 WHERE Valor_Do_Repres = 101");

        // Opens the sync screen directly with the repres extra, skipping the login, so the second
        // run starts from the data the first one left.
        Intent sincronizar = new Intent(RuntimeEnvironment.getApplication(), actConexao_mod.class).putExtra("repres", "101");
        actConexao_mod conexao = Robolectric.buildActivity(actConexao_mod.class, sincronizar).setup().get();
        conexao.findViewById(R.id.btnImportarWeb).performClick();
        // Each unsent order brings a question about mailing it; NEGATIVE skips the mail, so no
        // SMTP server is needed in this test.
        esperaAlerta(30, "Deseja enviar um e-mail do pedido 3").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        espera(120, () -> shadowOf(conexao).peekNextStartedActivity() != null);
        esperaFim(conexao);

        // After the upload order 3 is marked sent, and the local tbCadCli is emptied once its
        // customer reaches the server's tbCadCliente.
        assertEquals("1", local("SELECT Enviado FROM tbPedido WHERE Pedido = 3"));
        assertEquals("0", local("SELECT COUNT(*) FROM tbCadCli"));
        assertEquals("1001", servidor.valor("SELECT BkpPed_CodCliente FROM tbBkpPedido WHERE BkpPed_Repres = 101 AND BkpPed_Pedido = 3"));
        assertEquals("2", servidor.valor("SELECT BkpIte_Qtde FROM tbBkpItemPedido WHERE BkpIte_Pedido = 3 AND BkpIte_Item = 501"));
        assertEquals("Mercearia Nova", servidor.valor("SELECT cad_Nome FROM tbCadCliente WHERE cad_CNPJ = '01987654000113'"));
        // The second full run must leave each count equal to the server's again, with order 3 now
        // in the server history and on the device, so history rows are not repeated.
        confereTabelas();
    }

    @Test
    public void simNoEmailDoPedidoEnviadoMandaOPedidoAoCliente() throws Exception {
        int porta;
        // Port 0 asks the system for a free port, and the socket is closed before GreenMail binds
        // that number.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        // SMTP only, bound to the loopback address.
        GreenMail greenMail = new GreenMail(new ServerSetup(porta, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        // Registers the sender account in GreenMail so that the app's authenticated send is
        // accepted.
        greenMail.setUser("gdb101@mailhost.example", "gdb101@mailhost.example", "YOUR_SMTP_PASSWORD");
        // These properties point the app's mail sending at the local GreenMail server; the finally
        // block clears them so later tests do not inherit them.
        System.setProperty("gigamobile.mailhost.smtp.host", "127.0.0.1");
        System.setProperty("gigamobile.mailhost.smtp.port", "" + porta);
        try {
            actConexao_mod conexao = entra("101", "ana2024");
            // the device holds the customer and product of an earlier sync and an order finished on it, not yet sent
            SQLiteDatabase db = banco();
            // The customer's Email column supplies the recipient, as the assertion on the first
            // recipient checks.
            db.execSQL("INSERT INTO tbCliente (Codigo, Nome, CNPJ, LimitCred, FazPedido, PermiteParc, Email) VALUES"
                    + " (1001, 'Mercado Bom Preco Ltda', '11222333000181', 5000, 1, 1, 'compras@bompreco.example')");
            gravaPedido3(db);
            db.close();

            conexao.findViewById(R.id.btnImportarWeb).performClick();
            // The POSITIVE answer sends the order by mail before the run goes on.
            esperaAlerta(30, "Deseja enviar um e-mail do pedido 3").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work that the click posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();

            // Waits up to 10 seconds for one message.
            assertTrue("no mail arrived", greenMail.waitForIncomingEmail(10000, 1));
            MimeMessage m = greenMail.getReceivedMessages()[0];
            assertEquals("compras@bompreco.example", m.getAllRecipients()[0].toString());
            String corpo = GreenMailUtil.getBody(m);
            // The body is HTML with br separators; item 501 and its description come from the rows
            // gravaPedido3 wrote, with quantity 2.
            assertTrue(corpo, corpo.contains("Codigo: 501<br/>Descricao: Arroz Tipo 1 5kg<br/>Quantidade: 2"));
            espera(120, () -> shadowOf(conexao).peekNextStartedActivity() != null);
            esperaFim(conexao);
            assertEquals("1", local("SELECT Enviado FROM tbPedido WHERE Pedido = 3"));
        } finally {
            // stop and the property cleanup run even when an assertion fails.
            greenMail.stop();
            System.clearProperty("gigamobile.mailhost.smtp.host");
            System.clearProperty("gigamobile.mailhost.smtp.port");
        }
    }

    @Test
    public void modoReduzidoBaixaSoClientesETitulos() throws Exception {
        // par_Conexao 3 selects the reduced mode.
        servidor.executa("UPDATE tbParametro SET par_Conexao = 3 WHERE Valor_Do_Repres = 101");
        Intent menu = sincroniza(entra("101", "ana2024"), 60);

        assertEquals(actPrincipal.class.getName(), menu.getComponent().getClassName());
        List<String> reduzido = Arrays.asList("tbParametro", "tbCidade", "tbCliente", "tbCliCond", "tbCliDocto", "tbCliEmpresa",
                "tbCliPreco", "tbTitulo");
        for (String[] t : TABELAS) {
            // Only the eight tables in reduzido must match the server's counts; every other table
            // must stay empty, so tbProduto, for example, must count 0.
            String esperado = reduzido.contains(t[0]) ? servidor.valor("SELECT COUNT(*) FROM " + t[1]) : "0";
            assertEquals(t[0], esperado, local("SELECT COUNT(*) FROM " + t[0]));
        }
    }

    @Test
    public void modoUmSoRodaOComandoRemotoEDepoisOMesmoRcaEntraSemOServidor() throws Exception {
        // par_CMD carries SQL statements separated by semicolons for the device to run on its own
        // database; the string is bound to the ? placeholder.
        servidor.executa("UPDATE tbParametro SET par_Conexao = 1, par_CMD = ? WHERE Valor_Do_Repres = 101",
                "INSERT INTO tbContatos (Usuario, Email) VALUES ('Suporte', 'suporte@empresa.example');"
                        + "INSERT INTO tbRegiao (Codigo, Descricao) VALUES ('9', 'Atacado')");
        Intent menu = sincroniza(entra("101", "ana2024"), 60);

        assertEquals(actPrincipal.class.getName(), menu.getComponent().getClassName());
        assertEquals("suporte@empresa.example", local("SELECT Email FROM tbContatos"));
        assertEquals("Atacado", local("SELECT Descricao FROM tbRegiao"));
        // tbCidade stays empty, so this mode downloaded no cities.
        assertEquals("0", local("SELECT COUNT(*) FROM tbCidade"));

        // With the server stopped, the second login must succeed from local data alone.
        servidor.parar();
        actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        // The login screen comes back with the last representative already filled in.
        assertEquals("101", ((EditText) login.findViewById(R.id.txtUsuario)).getText().toString());
        login.btnLogin_onClick(null);
        // Read without waiting, so on this path the login starts the menu before the click handler
        // returns.
        Intent entrou = shadowOf(login).getNextStartedActivity();
        assertEquals(actPrincipal.class.getName(), entrou.getComponent().getClassName());
        assertEquals("101", entrou.getStringExtra("repres"));
    }

    @Test
    public void outraVersaoParaNoAvisoDeAtualizacao() throws Exception {
        // A par_Versao that differs from the app's version must stop the run with an alert.
        servidor.executa("UPDATE tbParametro SET par_Versao = 7.3 WHERE Valor_Do_Repres = 101");
        actConexao_mod conexao = entra("101", "ana2024");
        conexao.findViewById(R.id.btnImportarWeb).performClick();

        esperaAlerta(20, "Sistema desatualizado");
        esperaFim(conexao);
        // No screen was started, nothing was downloaded, and the server's par_Conexao is still 0,
        // so the stopped run changed none of them.
        assertNull(shadowOf(conexao).getNextStartedActivity());
        assertEquals("0", local("SELECT COUNT(*) FROM tbCidade"));
        assertEquals("0", servidor.valor("SELECT par_Conexao FROM tbParametro WHERE Valor_Do_Repres = 101"));
    }

    @Test
    public void etapaQueFalhaVoltaAoLoginComAMensagem() throws Exception {
        // An empty tbProduto on the server makes a sync step fail.
        servidor.executa("DELETE FROM tbProduto");
        actConexao_mod conexao = entra("101", "ana2024");
        conexao.findViewById(R.id.btnImportarWeb).performClick();

        AlertDialog erro = esperaAlerta(40, "Falha na sincronização dos dados");
        esperaFim(conexao);
        // OK on the error alert sends the user back to actLogin once the posted work has run.
        erro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(actLogin.class.getName(), shadowOf(conexao).getNextStartedActivity().getComponent().getClassName());
        // After the failure tbTipoFat holds no rows and tbConexao records no UltConexao, so no
        // time of last connection is kept.
        assertEquals("0", local("SELECT COUNT(*) FROM tbTipoFat"));
        assertNull(local("SELECT UltConexao FROM tbConexao"));
        assertEquals("0", servidor.valor("SELECT par_Conexao FROM tbParametro WHERE Valor_Do_Repres = 101"));
    }

    /** Order 3 of customer 1001, finished on the device and not yet sent: one item, 2 x 501. */
    private static void gravaPedido3(SQLiteDatabase db) {
        // The product and billing type rows that order 3 refers to: item 501 is read in the mail
        // body and letter V matches TipoFat.
        db.execSQL("INSERT INTO tbProduto (Codigo, Descricao, Fornecedor) VALUES (501, 'Arroz Tipo 1 5kg', 1)");
        db.execSQL("INSERT INTO tbTipoFat (Codigo, Letra) VALUES (1, 'V')");
        // TotalPed 51.8 is 2 units at 25.9 each, the item row below.
        db.execSQL("INSERT INTO tbPedido (Pedido, Repres, Cliente, CondPagto, Docto, Data, TipoPed, Obs, Empresa, TipoFat, Enviado,"
                + " TotalPed, TotalST, Concluido) VALUES (3, 101, '1001', 1, 'BOL', date('now'), 1, '', 1, 'V', 0, 51.8, 0, 1)");
        db.execSQL("INSERT INTO tbItPed (Repres, Pedido, Item, Qtde, PercDesc, ValorUnitar, ValorTab, PrecoST, PrecoPromocao, Familia,"
                + " QtdeOk, QtdeCorte, Concluido, CodEmbalagem, ControleEstoque) VALUES (101, 3, 501, 2, 0, 25.9, 25.9, 0, 0, 1, 0, 0, 1, 1, 1)");
    }

    /** Every table holds what the server has for representative 101, the history included and not repeated. */
    private void confereTabelas() throws Exception {
        for (String[] t : TABELAS) {
            // The local table name is the assertion message; comparing counts also catches rows
            // written twice.
            assertEquals(t[0], servidor.valor("SELECT COUNT(*) FROM " + t[1]), local("SELECT COUNT(*) FROM " + t[0]));
        }
    }

    @Test
    public void pedidoQueOServidorNaoRecebeMostraAFalhaENaoAbreOMenu() throws Exception {
        // Mode 1 keeps the run short, so the order upload is the step under test.
        servidor.executa("UPDATE tbParametro SET par_Conexao = 1 WHERE Valor_Do_Repres = 101");
        // The CHECK constraint makes the server refuse to store order 3, so its upload fails.
        servidor.executa("ALTER TABLE tbBkpPedido ADD CONSTRAINT recusaPedido3 CHECK (BkpPed_Pedido <> 3)");
        actConexao_mod conexao = entra("101", "ana2024");
        // an order finished on the device, not yet sent, that the server refuses to store
        SQLiteDatabase db = banco();
        gravaPedido3(db);
        db.close();

        conexao.findViewById(R.id.btnImportarWeb).performClick();
        esperaAlerta(60, "Falha ao enviar o pedido");
        esperaFim(conexao);
        // The run does not open the menu, and Enviado stays 0, so the order is still unsent for
        // the next run.
        assertNull(shadowOf(conexao).getNextStartedActivity());
        assertEquals("0", local("SELECT Enviado FROM tbPedido WHERE Pedido = 3"));
    }

    @Test
    public void sincronizacaoTrazAsQuantidadesAtendidasECortadasDosItensEnviados() throws Exception {
        servidor.executa("UPDATE tbParametro SET par_Conexao = 1 WHERE Valor_Do_Repres = 101");
        actConexao_mod conexao = entra("101", "ana2024");
        // order 2 was sent from this device earlier; the office has since cut 2 of the 6 units of item 503
        SQLiteDatabase db = banco();
        // Item 503 of order 2 starts with QtdeOk and QtdeCorte at 0; the sync must bring 4 served
        // and 2 cut, which add up to the 6 ordered.
        db.execSQL("INSERT INTO tbItPed (Repres, Pedido, Item, Qtde, PercDesc, ValorUnitar, ValorTab, PrecoST, PrecoPromocao, Familia,"
                + " QtdeOk, QtdeCorte, Concluido, CodEmbalagem, ControleEstoque) VALUES (101, 2, 503, 6, 5, 7.6, 8, 0, 0, 2, 0, 0, 1, 1, 1)");
        db.close();

        assertEquals(actPrincipal.class.getName(), sincroniza(conexao, 60).getComponent().getClassName());
        assertEquals("4", local("SELECT QtdeOk FROM tbItPed WHERE Pedido = 2 AND Item = 503"));
        assertEquals("2", local("SELECT QtdeCorte FROM tbItPed WHERE Pedido = 2 AND Item = 503"));
    }

    @Test
    public void precosDeProdutosEmFaixasDeCodigoDistantesSaoTodosBaixados() throws Exception {
        // no product codes between 503 and 30501, so one range of 10000 codes in between has no prices
        servidor.executa("INSERT INTO tbProduto VALUES (30501, 'Oleo de Soja 900ml', 'UN', 1, 20, 1, 5, 10, '10', 3, 'CX', 1)");
        // Gives product 30501 a price, so a download that skipped its code range would miss one
        // row.
        servidor.executa("INSERT INTO tbPreco VALUES (30501, 1, 7.20, 7.20, 1, TRUE)");
        Intent menu = sincroniza(entra("101", "ana2024"), 120);

        assertEquals(actPrincipal.class.getName(), menu.getComponent().getClassName());
        assertEquals("7.2", local("SELECT Valor FROM tbPreco WHERE Item = 30501"));
        // Equal counts show that every code range was fetched, not only the one holding 30501.
        assertEquals(servidor.valor("SELECT COUNT(*) FROM tbPreco, tbPrecoRepres WHERE Valor_Do_Repres = 101 AND PreRep_Id = Pre_Produto"),
                local("SELECT COUNT(*) FROM tbPreco"));
    }

    @Test
    public void itensDoHistoricoSaoGravadosPorPedido() throws Exception {
        // orders 1 and 2 of the history are on the device, and order 2 still holds its items as typed here
        SQLiteDatabase db = banco();
        // Multi-row VALUES inserts orders 1 and 2 in one statement.
        db.execSQL("INSERT INTO tbPedido (Pedido, Repres, Cliente, Enviado, Concluido) VALUES (1, 101, '1004', 1, 1), (2, 101, '1001', 1, 1)");
        db.execSQL("INSERT INTO tbItPed (Repres, Pedido, Item, Qtde, QtdeOk, QtdeCorte, Concluido) VALUES (101, 2, 501, 12, 0, 0, 1),"
                + " (101, 2, 503, 6, 0, 0, 1)");
        db.close();

        // Runs only the history-item step, against the server address, for representative 101; it
        // returns true when the step succeeds.
        assertTrue(new SincronizadorBLL(RuntimeEnvironment.getApplication(), servidor.endereco).SincronizarHistoricoItem("101"));
        // The count stays at 2, so the items received for these orders do not add copies of the
        // rows typed on the device.
        assertEquals("2", local("SELECT COUNT(*) FROM tbItPed"));
        assertEquals("4", local("SELECT QtdeOk FROM tbItPed WHERE Pedido = 2 AND Item = 503"));
        assertEquals("2", local("SELECT QtdeCorte FROM tbItPed WHERE Pedido = 2 AND Item = 503"));
    }

    @Test
    public void contagensDaSincronizacaoFechamCursorEBanco() throws Exception {
        sincroniza(entra("101", "ana2024"), 120);
        // Matches a stack frame inside contTable of any of the six BLL classes named.
        java.util.regex.Pattern contagem = java.util.regex.Pattern.compile("BLL\\.(Tributacao|Cliente|Preco|TipoPed|Parametro|Item)BLL\\.contTable");
        // ShadowCloseGuard records the stack of each closable that was left unclosed; no such
        // stack may pass through those counting methods.
        for (Throwable aberto : org.robolectric.shadows.ShadowCloseGuard.getErrors()) {
            String pilha = android.util.Log.getStackTraceString(aberto);
            assertTrue(pilha, !contagem.matcher(pilha).find());
        }
    }
}
