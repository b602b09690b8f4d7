/*
 * Exercises the app's mail screens and mail-sending paths against one GreenMail server whose SMTP
 * and POP3 listen on free local ports. The app reaches it through gigamobile system properties,
 * set once for the class and cleared at the end. Before each test the mailboxes are purged and a
 * tbParametro row for representative 123 is written. Tests then seed customers, products, orders
 * or inbox messages and drive the activities through their handlers. Background mail work is
 * awaited by polling GreenMail, the latest toast, or the loading dialog while idling the main
 * looper. One test briefly points the SMTP port at a hand-written socket server and restores it
 * afterwards.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import BLL.Conexao;

/** J15, J16 and the mail copies (J4 enviarpedidos, J8, J9) against GreenMail on free local ports. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

    /**
     * Used as both the login and the address of the GreenMail user in the mailbox and send tests.
     * Delivered test mail goes to it, and actSendMail is expected to send from it.
     */
    private static final String CAIXA = "gdb123@mailhost.example";
    private static GreenMail greenMail;

    @BeforeClass
    public static void iniciaGreenMail() throws Exception {
        // One server for the class: actEmail opens its POP3 store through Session.getDefaultInstance,
        // which keeps the first host and port for the whole process.
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(portaLivre(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(portaLivre(), "127.0.0.1", ServerSetup.PROTOCOL_POP3)});
        greenMail.start();
        // The general SMTP keys and the mailhost SMTP keys get the same GreenMail port, so every
        // sending path in the app reaches this server.
        String smtp = "" + greenMail.getSmtp().getPort();
        System.setProperty("gigamobile.servidor", "http://127.0.0.1:9");
        System.setProperty("gigamobile.smtp.host", "127.0.0.1");
        System.setProperty("gigamobile.smtp.port", smtp);
        System.setProperty("gigamobile.mailhost.smtp.host", "127.0.0.1");
        System.setProperty("gigamobile.mailhost.smtp.port", smtp);
        System.setProperty("gigamobile.mailhost.pop3.host", "127.0.0.1");
        System.setProperty("gigamobile.mailhost.pop3.port", "" + greenMail.getPop3().getPort());
        // actEmail opens POP3 through the process-wide default Session, which keeps the properties
        // of whoever made it first (GreenMail makes it on its first delivery, possibly in an earlier
        // test class): point that Session's properties at this POP3 server.
        Properties pop3 = new Properties();
        pop3.put("mail.pop3.host", "127.0.0.1");
        pop3.setProperty("mail.pop3.port", "" + greenMail.getPop3().getPort());
        // getDefaultInstance ignores the passed properties once a default Session exists, so the
        // values are copied into whatever instance it returns with putAll.
        Session.getDefaultInstance(pop3).getProperties().putAll(pop3);
    }

    @AfterClass
    public static void paraGreenMail() {
        greenMail.stop();
        // Clears every key set in iniciaGreenMail, so later test classes don't inherit ports that
        // stop working once GreenMail is stopped.
        for (String p : new String[]{"servidor", "smtp.host", "smtp.port", "mailhost.smtp.host",
                "mailhost.smtp.port", "mailhost.pop3.host", "mailhost.pop3.port"}) {
            System.clearProperty("gigamobile." + p);
        }
    }

    private static int portaLivre() throws Exception {
        // Port 0 lets the OS pick a free port. The socket is closed on return, so GreenMail can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Before
    public void preparaBase() throws Exception {
        // Without the purge, mail from an earlier test would count toward waitForIncomingEmail and
        // getReceivedMessages.
        greenMail.purgeEmailFromAllMailboxes();
        SQLiteDatabase db = base();
        // Its Repres 123 matches the repres extra passed to actPrincipal and the Repres of the
        // order and item rows written below.
        db.execSQL("INSERT INTO tbParametro (Repres, Nome, SaldoFlex, MinimoPed, QtdePed, Conexao, Versao) VALUES (123, 'RCA Teste', 100, 50, 10, 0, 7.2)");
        db.close();
    }

    private static SQLiteDatabase base() {
        // Each call opens a new writable handle through the app's Conexao helper, so the test and
        // the app see the same database file.
        return new Conexao(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
    }

    private static void idle() {
        // Runs everything queued on the main looper. Toasts, dialog dismissals and list updates
        // posted from the app's mail threads only take effect once this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MimeMessage[] esperaEmails(int n) {
        // Waits up to 10 s for at least n messages in total, across all mailboxes, and fails if
        // fewer arrive.
        assertTrue("no mail arrived", greenMail.waitForIncomingEmail(10000, n));
        return greenMail.getReceivedMessages();
    }

    /** The sender's thread posts its toast after the mail arrives: wait for it, so it lands in this test. */
    private static void esperaToast(String texto) throws InterruptedException {
        long fim = System.currentTimeMillis() + 10000;
        // Polls every 50 ms, idling between checks, for up to 10 s. The final assertion reports
        // the last toast seen if the expected one never came.
        while (!texto.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < fim) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(texto, ShadowToast.getTextOfLatestToast());
    }

    private static void esperaDialogoFechar(Dialog dialog) throws InterruptedException {
        long fim = System.currentTimeMillis() + 10000;
        // do-while idles at least once before the first isShowing check, so a dismissal already
        // posted by the loader is processed first.
        do {
            Thread.sleep(50);
            idle();
        } while (dialog.isShowing() && System.currentTimeMillis() < fim);
        assertFalse("still loading", dialog.isShowing());
    }

    private static void gravaCliente() {
        SQLiteDatabase db = base();
        // Customer 77 carries the email address that finished orders are mailed to, and its CNPJ
        // is the one typed in the registration test.
        db.execSQL("INSERT INTO tbCliente (Codigo, Nome, Endereco, CNPJ, LimitCred, FazPedido, PermiteParc, Email) VALUES (77, 'Mercado Azul', 'Rua A', '11222333000181', 900, 1, 1, 'compras@mercadoazul.example')");
        db.execSQL("INSERT INTO tbFornecedor (Codigo, Nome) VALUES (5, 'Fornecedor Sul')");
        db.execSQL("INSERT INTO tbProduto (Codigo, Descricao, Fornecedor) VALUES (1001, 'Arroz 5kg', 5)");
        db.execSQL("INSERT INTO tbProduto (Codigo, Descricao, Fornecedor) VALUES (1002, 'Feijao 1kg', 5)");
        db.close();
    }

    private static void gravaItens(String pedido) {
        SQLiteDatabase db = base();
        // Two finished items of product 1001 and 1002 from supplier 5. Their totals are 3 at 12.5
        // (37.5) and 2 at 9 (18).
        db.execSQL("INSERT INTO tbItPed (Repres, Pedido, Item, Qtde, PercDesc, ValorUnitar, ValorTab, Concluido, CodEmbalagem, ControleEstoque) VALUES (123, ?, 1001, 3, 0, 12.5, 12.5, 1, 1, 0)", new Object[]{pedido});
        db.execSQL("INSERT INTO tbItPed (Repres, Pedido, Item, Qtde, PercDesc, ValorUnitar, ValorTab, Concluido, CodEmbalagem, ControleEstoque) VALUES (123, ?, 1002, 2, 0, 9, 9, 1, 1, 0)", new Object[]{pedido});
        db.close();
    }

    /** Order 42 of customer 77 as pedidoFim/itemFim leave it: Concluido 1, Enviado 0. */
    private static void gravaPedido() {
        gravaCliente();
        SQLiteDatabase db = base();
        String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // TotalPed 55.5 is the sum of the two item totals, 37.5 + 18. Enviado 0 keeps the order
        // among the unsent ones, and the date is today's in yyyy-MM-dd.
        db.execSQL("INSERT INTO tbPedido (Pedido, Repres, Cliente, CondPagto, Docto, Data, TipoPed, Empresa, TipoFat, Enviado, TotalPed, Concluido) VALUES (42, 123, '77', 1, 'BOL', ?, 1, 1, 'A', 0, 55.5, 1)", new Object[]{hoje});
        db.close();
        gravaItens("42");
    }

    private actEmail abreEmail() {
        // The menu is built with the repres extra, and its email button only starts an intent.
        // That intent is replayed into a real actEmail so its extras reach the mail screen.
        actPrincipal menu = Robolectric.buildActivity(actPrincipal.class,
                new Intent().putExtra("repres", "123")).setup().get();
        menu.btnEmail_onClick(null);
        Intent it = shadowOf(menu).getNextStartedActivity();
        actEmail tela = Robolectric.buildActivity(actEmail.class, it).setup().get();
        // Opening the mail screen must request storage permission with request code 1. permite
        // answers with that same code.
        assertEquals(1, shadowOf(tela).getLastRequestedPermission().requestCode);
        return tela;
    }

    /** The host's permission dialog answered "allow". */
    private static void permite(actEmail tela) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before delivering the result means a permission check made inside the callback
        // also sees the grant.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tela.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void mailboxIsDownloadedShownDeletedAndLeft() throws Exception {
        GreenMailUser caixa = greenMail.setUser(CAIXA, CAIXA, "POP3_PASSWORD");
        Session s = Session.getInstance(new Properties());
        MimeMessage m = new MimeMessage(s);
        m.setFrom(new InternetAddress("vendas@empresa.example"));
        m.setRecipients(Message.RecipientType.TO, CAIXA);
        m.setSubject("Tabela nova");
        m.setSentDate(new Date());
        MimeBodyPart texto = new MimeBodyPart();
        texto.setContent("<b>Segue a tabela</b>", "text/html");
        MimeBodyPart anexo = new MimeBodyPart();
        anexo.setText("1001;Arroz;12,50");
        anexo.setFileName("tabela.csv");
        anexo.setDisposition(MimeBodyPart.ATTACHMENT);
        MimeMultipart mp = new MimeMultipart();
        mp.addBodyPart(texto);
        mp.addBodyPart(anexo);
        m.setContent(mp);
        // deliver puts the message straight into the mailbox without SMTP, so only this one
        // message is present.
        caixa.deliver(m);
        assertEquals(1, greenMail.getReceivedMessages().length);

        actEmail tela = abreEmail();
        permite(tela);
        // Granting starts the POP3 download under a loading dialog. Once that dialog closes, the
        // download, saving and list filling are done.
        esperaDialogoFechar(ShadowDialog.getLatestDialog());

        assertTrue(tela.findViewById(R.id.btnReceberEmail).isEnabled());
        // Downloading removes the message from the server, so the mailbox count drops from 1 to 0.
        assertEquals("removed from the server", 0, greenMail.getReceivedMessages().length);
        ListView lista = (ListView) tela.findViewById(R.id.lstEmail);
        assertEquals(1, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Tabela nova", ((TextView) linha.findViewById(R.id.txtTitulo)).getText().toString());
        // The attachment is written under its own file name to the public Downloads folder, with
        // its text unchanged.
        File salvo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tabela.csv");
        assertEquals("1001;Arroz;12,50", new String(Files.readAllBytes(salvo.toPath()), "UTF-8"));

        // Clicking the row loads the mail's HTML part into the WebView through
        // loadDataWithBaseURL.
        shadowOf(lista).performItemClick(0);
        WebView wv = (WebView) tela.findViewById(R.id.wvMensagem);
        assertEquals("<b>Segue a tabela</b>", shadowOf(wv).getLastLoadDataWithBaseURL().data);

        tela.btnApagarEmail_onClick(null);
        // Delete asks for confirmation first, and only the positive button removes the row from
        // tbEmail.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Registro apagado com sucesso", ShadowToast.getTextOfLatestToast());
        Cursor c = base().rawQuery("SELECT count(*) FROM tbEmail", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
        // The same adapter instance is checked, so deleting must also update the list shown, not
        // only the table.
        assertEquals("the deleted mail leaves the list", 0, lista.getAdapter().getCount());

        tela.btnExitEmail_onClick(null);
        assertTrue(tela.isFinishing());
    }

    @Test
    public void emptyMailboxLeavesTheListEmpty() throws Exception {
        greenMail.setUser(CAIXA, CAIXA, "POP3_PASSWORD");
        actEmail tela = abreEmail();
        permite(tela);
        esperaDialogoFechar(ShadowDialog.getLatestDialog());
        // After the first empty download, pressing receive runs a second load with its own loading
        // dialog, which is awaited again.
        tela.findViewById(R.id.btnReceberEmail).performClick();
        esperaDialogoFechar(ShadowDialog.getLatestDialog());
        ListView lista = (ListView) tela.findViewById(R.id.lstEmail);
        // When nothing was downloaded the adapter may never be set, so a null adapter also counts
        // as empty.
        assertTrue(lista.getAdapter() == null || lista.getAdapter().getCount() == 0);
        Cursor c = base().rawQuery("SELECT count(*) FROM tbEmail", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    private actSendMail abreNovoEmail() {
        actEmail caixa = abreEmail();
        caixa.btnNovoEmail_onClick(null);
        Intent it = shadowOf(caixa).getNextStartedActivity();
        return Robolectric.buildActivity(actSendMail.class, it).setup().get();
    }

    @Test
    public void mailWrittenInSendMailArrives() throws Exception {
        // The SMTP login uses the CAIXA account, which the assertions below expect as the sender.
        greenMail.setUser(CAIXA, CAIXA, "YOUR_SMTP_PASSWORD");
        actSendMail tela = abreNovoEmail();
        ((EditText) tela.findViewById(R.id.txtPara)).setText("compras@mercadoazul.example");
        ((EditText) tela.findViewById(R.id.txtAssunto)).setText("Visita amanha");
        ((EditText) tela.findViewById(R.id.txtMensagem)).setText("Passo as 9h para o pedido.");
        tela.findViewById(R.id.btnEnviar).performClick();

        // The send runs on its own thread, so the message is awaited from GreenMail rather than
        // checked right after the click.
        MimeMessage m = esperaEmails(1)[0];
        assertEquals("Visita amanha", m.getSubject());
        assertEquals(CAIXA, m.getFrom()[0].toString());
        assertEquals("compras@mercadoazul.example", m.getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(m).contains("Passo as 9h para o pedido."));
        long fim = System.currentTimeMillis() + 5000;
        // The screen finishes only after the send thread reports back. It polls for up to 5 s
        // while idling so the success toast and the finish land in this test.
        while (!tela.isFinishing() && System.currentTimeMillis() < fim) { Thread.sleep(50); idle(); }
        assertEquals("Enviado com sucesso", ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void invalidRecipientIsNotSent() throws Exception {
        greenMail.setUser(CAIXA, CAIXA, "YOUR_SMTP_PASSWORD");
        actSendMail tela = abreNovoEmail();
        ((EditText) tela.findViewById(R.id.txtPara)).setText("compras arroba mercado");
        ((EditText) tela.findViewById(R.id.txtAssunto)).setText("Oi");
        ((EditText) tela.findViewById(R.id.txtMensagem)).setText("Oi");
        tela.findViewById(R.id.btnEnviar).performClick();
        // A single idle is enough here: the failure toast is already posted, the screen stays
        // open, and GreenMail receives nothing within 1 s.
        idle();
        assertEquals("Não foi possivel enviar o e-mail", ShadowToast.getTextOfLatestToast());
        assertFalse(tela.isFinishing());
        assertFalse(greenMail.waitForIncomingEmail(1000, 1));
    }

    @Test
    public void enviarpedidosAtLoginMailsTheUnsentOrders() throws Exception {
        // Orders are mailed to this support mailbox, which must exist in GreenMail for the
        // delivery to be counted.
        greenMail.setUser("suporte@empresa.example", "suporte@empresa.example", "SMTP_PASSWORD");
        gravaPedido();
        actLogin tela = Robolectric.buildActivity(actLogin.class).setup().get();
        ((EditText) tela.findViewById(R.id.txtSenha)).setText("enviarpedidos");
        tela.btnLogin_onClick(null);
        // The Enviado toast is shown straight after the click, before the mail itself has arrived.
        assertEquals("Enviado", ShadowToast.getTextOfLatestToast());

        MimeMessage m = esperaEmails(1)[0];
        assertEquals("suporte@empresa.example", m.getAllRecipients()[0].toString());
        String corpo = GreenMailUtil.getBody(m);
        // The order line joins its fields with |: order 42, customer 77, two fields of value 1,
        // Docto BOL, another 1, and TipoFat A.
        assertTrue(corpo, corpo.contains("42|77|1|1|BOL|1|A|"));
        // Item lines start with the product code followed by its quantity, 3 for 1001 and 2 for
        // 1002.
        assertTrue(corpo, corpo.contains("1001|3|"));
        assertTrue(corpo, corpo.contains("1002|2|"));
    }

    @Test
    public void finishedOrderIsMailedToTheCustomer() throws Exception {
        greenMail.setUser("rep123@empresa.example", "rep123@empresa.example", "SMTP_PASSWORD");
        gravaCliente();
        // a new order for customer 77, as actClientes starts it
        actPedidos tela = Robolectric.buildActivity(actPedidos.class,
                new Intent().putExtra("codCliente", "77")).setup().get();
        // Opening actPedidos for a customer creates a new order and shows its number in a toast.
        // With no earlier order here, that number is 1.
        String pedido = ShadowToast.getTextOfLatestToast();
        assertEquals("1", pedido);
        // its items as Finalizar leaves them (itemFim: Concluido 1); Finalizar then calls enviaEmail()
        gravaItens(pedido);
        Field tipo = actPedidos.class.getDeclaredField("tipoPedido");
        tipo.setAccessible(true);
        tipo.setInt(tela, 7); // "Orcamento" chosen at Finalizar
        // enviaEmail is private, so it is reached through reflection to run the same step
        // Finalizar runs after saving the items.
        Method enviaEmail = actPedidos.class.getDeclaredMethod("enviaEmail");
        enviaEmail.setAccessible(true);
        enviaEmail.invoke(tela);
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja enviar uma copia do orcamento por e-mail ?", shadowOf(pergunta).getMessage().toString());
        // Choosing yes in the quote question is what triggers sending the copy.
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        MimeMessage m = esperaEmails(1)[0];
        // The recipient is the Email stored for customer 77. The sender is the account registered
        // for this test.
        assertEquals("compras@mercadoazul.example", m.getAllRecipients()[0].toString());
        assertEquals("rep123@empresa.example", m.getFrom()[0].toString());
        String corpo = GreenMailUtil.getBody(m);
        assertTrue(corpo, corpo.contains("Orcamento"));
        // The body takes the customer name from tbCliente, and the item lines join tbItPed with
        // tbProduto descriptions.
        assertTrue(corpo, corpo.contains("<b>Cliente:</b> Mercado Azul"));
        assertTrue(corpo, corpo.contains("Codigo: 1001<br/>Descricao: Arroz 5kg<br/>Quantidade: 3"));
        assertTrue(corpo, corpo.contains("Codigo: 1002<br/>Descricao: Feijao 1kg<br/>Quantidade: 2"));
        // The success toast is posted by the sender thread after delivery, so it is awaited rather
        // than read at once.
        esperaToast("Enviado com sucesso");
    }

    @Test
    public void updateRequestFromCadClienteIsMailed() throws Exception {
        greenMail.setUser("envio@empresa.example", "envio@empresa.example", "SMTP_PASSWORD_PLACEHOLDER");
        gravaCliente();
        actPrincipal menu = Robolectric.buildActivity(actPrincipal.class,
                new Intent().putExtra("repres", "123")).setup().get();
        // The new-customer button from the menu opens actCadCliente with the menu's intent, so it
        // keeps the repres extra.
        menu.btnNovoCliente_onClick(null);
        actCadCliente tela = Robolectric.buildActivity(actCadCliente.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) tela.findViewById(R.id.txtCNPJ)).setText("11222333000181");
        ((EditText) tela.findViewById(R.id.txtRazaoSocial)).setText("Mercado Azul Ltda");
        ((EditText) tela.findViewById(R.id.txtTelefone)).setText("51999998888");
        // Update asks for confirmation, and only the positive button sends the request.
        tela.btnAtualizar_onClick(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        MimeMessage m = esperaEmails(1)[0];
        // Both the recipient and the sender differ from the GreenMail user registered above, so
        // they come from the app itself.
        assertEquals("cadastro@empresa.example", m.getAllRecipients()[0].toString());
        assertEquals("rca123@empresa.example", m.getFrom()[0].toString());
        String corpo = GreenMailUtil.getBody(m);
        // The body lists the typed company name, CNPJ and phone as label-value lines separated by
        // <br/>.
        assertTrue(corpo, corpo.contains("Razao social: Mercado Azul Ltda<br/>CNPJ: 11222333000181"));
        assertTrue(corpo, corpo.contains("Telefone: 51999998888"));
        esperaToast("Enviado com sucesso");
    }

    /** J16 through a server that offers STARTTLS: the sender asks for it before it logs in. */
    @Test
    public void sendMailAsksForStarttlsWhenOffered() throws Exception {
        // A one-element array lets the server thread hand back the line it read, or its exception
        // text, to the test thread.
        final String[] comando = new String[1];
        try (final ServerSocket servidor = new ServerSocket(0)) {
            // Only the mailhost SMTP port is redirected, so actSendMail connects to this socket
            // instead of GreenMail.
            System.setProperty("gigamobile.mailhost.smtp.port", "" + servidor.getLocalPort());
            Thread smtp = new Thread(() -> {
                try (Socket s = servidor.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    OutputStream out = s.getOutputStream();
                    // Plays the server side of the opening exchange. It greets, reads the client's
                    // greeting command, and advertises AUTH and STARTTLS. It then records the next
                    // command the client sends.
                    out.write("220 teste\r\n".getBytes());
                    in.readLine();
                    out.write("250-teste\r\n250-AUTH PLAIN LOGIN\r\n250 STARTTLS\r\n".getBytes());
                    comando[0] = in.readLine();
                } catch (Exception e) {
                    // Recording the exception text makes a server-side failure show up in the
                    // final assertion instead of being lost.
                    comando[0] = e.toString();
                }
            });
            smtp.start();
            actSendMail tela = abreNovoEmail();
            ((EditText) tela.findViewById(R.id.txtPara)).setText("compras@mercadoazul.example");
            ((EditText) tela.findViewById(R.id.txtAssunto)).setText("Oi");
            ((EditText) tela.findViewById(R.id.txtMensagem)).setText("Oi");
            tela.findViewById(R.id.btnEnviar).performClick();
            // Waits up to 10 s for the server thread, so comando holds its result before the
            // assertion.
            smtp.join(10000);
            // The socket closes right after the recorded command, with no TLS handshake, so the
            // send must fail and post the failure toast.
            esperaToast("Não foi possivel enviar o e-mail");
        } finally {
            // The port is restored even if the test fails, so later tests send to GreenMail again.
            System.setProperty("gigamobile.mailhost.smtp.port", "" + greenMail.getSmtp().getPort());
        }
        // STARTTLS must be the first command after the greeting, sent before any AUTH login.
        assertEquals("STARTTLS", comando[0]);
    }

    private static MimeBodyPart anexo(String nome, String texto) throws Exception {
        MimeBodyPart anexo = new MimeBodyPart();
        anexo.setText(texto);
        // A null name leaves the part without a file name. The unreadable-mail test relies on
        // this.
        if (nome != null) anexo.setFileName(nome);
        anexo.setDisposition(MimeBodyPart.ATTACHMENT);
        return anexo;
    }

    private static void entrega(GreenMailUser caixa, String assunto, MimeBodyPart... partes) throws Exception {
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(new InternetAddress("vendas@empresa.example"));
        m.setRecipients(Message.RecipientType.TO, CAIXA);
        m.setSubject(assunto);
        m.setSentDate(new Date());
        MimeMultipart mp = new MimeMultipart();
        MimeBodyPart texto = new MimeBodyPart();
        // Each delivered mail has an HTML body with its subject in bold, followed by the given
        // attachment parts in order.
        texto.setContent("<b>" + assunto + "</b>", "text/html");
        mp.addBodyPart(texto);
        for (MimeBodyPart p : partes) mp.addBodyPart(p);
        m.setContent(mp);
        caixa.deliver(m);
    }

    @Test
    public void eachAttachmentIsSavedToItsFileAndLongPressShowsTheMail() throws Exception {
        GreenMailUser caixa = greenMail.setUser(CAIXA, CAIXA, "POP3_PASSWORD");
        entrega(caixa, "Precos e estoque", anexo("precos.csv", "1001;12,50"), anexo("estoque.txt", "1001;40"));
        actEmail tela = abreEmail();
        permite(tela);
        esperaDialogoFechar(ShadowDialog.getLatestDialog());

        File baixados = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals("1001;12,50", new String(Files.readAllBytes(new File(baixados, "precos.csv").toPath()), "UTF-8"));
        assertEquals("1001;40", new String(Files.readAllBytes(new File(baixados, "estoque.txt").toPath()), "UTF-8"));

        ListView lista = (ListView) tela.findViewById(R.id.lstEmail);
        // The long-click listener is called directly for position 0 with no row view, so the test
        // depends on the handler reading the mail by position.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("vendas@empresa.example", ((TextView) dialogo.findViewById(R.id.txtDe)).getText().toString());
        TextView anexos = (TextView) dialogo.findViewById(R.id.txtAnexo);
        assertEquals(View.VISIBLE, anexos.getVisibility());
        // Attachment names are listed in delivery order, joined by comma and space, after the
        // Anexo: label.
        assertEquals("Anexo: precos.csv, estoque.txt", anexos.getText().toString());
        dialogo.findViewById(R.id.btnExit).performClick();
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void mailThatCannotBeReadEndsTheLoadingAndKeepsTheOthers() throws Exception {
        GreenMailUser caixa = greenMail.setUser(CAIXA, CAIXA, "POP3_PASSWORD");
        entrega(caixa, "Tabela nova");
        // The second mail carries an attachment with no file name.
        entrega(caixa, "Sem nome de anexo", anexo(null, "1001;40"));
        actEmail tela = abreEmail();
        permite(tela);
        esperaDialogoFechar(ShadowDialog.getLatestDialog());

        ListView lista = (ListView) tela.findViewById(R.id.lstEmail);
        // The loading dialog still closed above. Exactly one mail reached the list and one remains
        // on the server, so a failing mail ends the load without discarding the one that was read.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("the mail read is removed from the server, the other stays", 1, greenMail.getReceivedMessages().length);
    }
}
