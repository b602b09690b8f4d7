/*
 * Drives the login and main-menu screens with the network switched off and the server address
 * aimed at a port nothing listens on. Each test seeds the app's SQLite database through Conexao,
 * types into actLogin and calls its click handler, then reads the resulting intent, dialog, toast
 * or table counts. The setup must run before any activity is built, because the server property
 * and the missing active network are what force the offline paths. The helpers all return the
 * latest dialog or toast, so each assertion must follow the action that raised it.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BLL.AdminBLL;
import BLL.Conexao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

/** J2 offline login, J4 maintenance words, J6 main menu: through actLogin and actPrincipal with no network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMenuTest {

    /**
     * Dates as yyyy-MM-dd: today, and today shifted back or forward by 86400000 ms (one day). They
     * are used to put the last sync in the past, on the same day, or in the future.
     */
    static final String HOJE = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    static final String ONTEM = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    static final String AMANHA = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

    Context app;
    String servidor;

    @Before
    public void semRede() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port of a socket opened and then closed at once, so nothing is listening on it when
        // the app tries to connect.
        try (ServerSocket s = new ServerSocket(0)) { servidor = "http://127.0.0.1:" + s.getLocalPort(); }
        System.setProperty("gigamobile.servidor", servidor); // nothing listens there: the first-start call fails
        // A null active network makes the app see the device as offline, which steers the login
        // into its offline branch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Opens a fresh writable handle on the app database each time; callers close it so the
     * activities' own handles do not clash with it.
     */
    SQLiteDatabase db() { return new Conexao(app, null).getWritableDatabase(); }

    /** A device that synced on the given day as RCA 123. */
    void sincronizadoEm(String dia) {
        SQLiteDatabase db = db();
        // The stored server matches the port from setup, and the time part 10:00:00 makes
        // UltConexao a full timestamp on the given day.
        db.execSQL("INSERT INTO tbConexao (IPdados1, UltConexao) VALUES (?, ?)", new Object[]{servidor, dia + " 10:00:00"});
        db.execSQL("INSERT INTO tbParametro (Repres, Nome) VALUES (123, 'RCA teste')");
        db.close();
    }

    actLogin login(String usuario, String senha) {
        actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtSenha)).setText(senha);
        // The handler is called directly with a null view, then the main looper is idled so that
        // dialogs, toasts and started activities posted by the login exist before the test checks
        // them.
        login.btnLogin_onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    static String mensagem() {
        // Reads the message of whichever alert dialog was shown most recently, so it must be
        // called right after the step that should have shown it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void responde(int botao) {
        // Presses one of the latest dialog's buttons (a DialogInterface.BUTTON_* constant) and
        // idles the looper so the handler's work finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int conta(SQLiteDatabase db, String tabela) {
        // The table name is concatenated into the SQL, so only the fixed table names the tests
        // pass belong here.
        Cursor c = db.rawQuery("SELECT count(*) FROM " + tabela, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void offlineLoginWithTheSupervisorPasswordOpensTheMenuWhoseEntriesOpenTheirScreens() {
        // A sync dated yesterday is old enough to need the supervisor password but is not in the
        // future, which would block the login.
        sincronizadoEm(ONTEM);
        // The offline password for representative 123 is computed with the same AdminBLL routine
        // the app checks against.
        int senha = new AdminBLL(app).geraPassADM(123);
        actLogin login = login("123", "" + senha);

        Intent menu = shadowOf(login).getNextStartedActivity();
        assertEquals(actPrincipal.class.getName(), menu.getComponent().getClassName());
        assertEquals("123", menu.getStringExtra("repres"));
        assertTrue(login.isFinishing());
        assertEquals("Bem vindo ao GigaMobile..", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery("SELECT UltConexao FROM tbConexao", null);
        c.moveToFirst();
        // Only the date is compared, so a successful offline login is expected to move UltConexao
        // to today, whatever the time.
        assertTrue(c.getString(0).startsWith(HOJE));
        c.close();
        db.close();

        actPrincipal principal = Robolectric.buildActivity(actPrincipal.class, menu).setup().get();
        int[] botoes = {R.id.btnClientes, R.id.btnNovoCliente, R.id.btnOrcamento, R.id.btnTitulos, R.id.btnHistorico,
                R.id.btnPrecos, R.id.btnEmail, R.id.btnImagens, R.id.btnSincronizar};
        Class<?>[] telas = {actClientes.class, actCadCliente.class, actOrcamento.class, actTitulo.class, actHistorico.class,
                actPreco.class, actEmail.class, actImagem.class, actConexao_mod.class};
        // botoes and telas are parallel arrays: a click on button i must start screen i, and the
        // screen must build without finishing itself.
        for (int i = 0; i < botoes.length; i++) {
            principal.findViewById(botoes[i]).performClick();
            Intent tela = shadowOf(principal).getNextStartedActivity();
            assertEquals(telas[i].getName(), tela.getComponent().getClassName());
            // Index 8 is btnSincronizar, the only entry expected to pass the representative "123"
            // on; every other screen gets no repres extra.
            assertEquals(i == 8 ? "123" : null, tela.getStringExtra("repres"));
            assertFalse(Robolectric.buildActivity(telas[i].asSubclass(Activity.class), tela).setup().get().isFinishing());
        }
        principal.findViewById(R.id.btnSair).performClick();
        assertTrue(principal.isFinishing());
    }

    @Test
    public void offlineLoginRefusesWrongOrMissingPasswords() {
        // A password one above the generated one is refused with the contact-your-supervisor
        // message, and no menu is started.
        actLogin login = login("123", "" + (new AdminBLL(app).geraPassADM(123) + 1));
        assertTrue(mensagem().startsWith("Falha na conexão com a internet.\n Entre em contato com seu supervisor"));
        login("123", "");
        assertEquals("Digite a senha", mensagem());
        // Empty user and empty password give their own message, which differs from the message for
        // an empty user with a password given.
        login("", "");
        assertTrue(mensagem().startsWith("Falha na conexão com a internet:\nComunique o seu supervisor"));
        login("", "1234");
        assertEquals("Falha na conexão com a internet: Digite o Usuario", mensagem());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aClockSetBackStopsTheLogin() {
        // A last sync dated tomorrow means the device clock is behind the stored sync time.
        sincronizadoEm(AMANHA);
        // Just creating the login screen is enough to raise the clock warning; no credentials are
        // typed.
        Robolectric.buildActivity(actLogin.class).setup();
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Falha no horario do seu Smartphone", mensagem());
        assertTrue(alerta.isShowing());
        // The warning cannot be dismissed with back or outside touches, so the user cannot get
        // past it.
        assertFalse(shadowOf(alerta).isCancelable());
    }

    @Test
    public void limpardadosEmptiesTheTablesAfterItsConfirmationAndLimparbancoDeletesTheData() {
        sincronizadoEm(HOJE);
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO tbCliente (Codigo, Nome) VALUES (1, 'Cliente')");
        db.execSQL("INSERT INTO tbPedido (Pedido, Repres, Cliente) VALUES (1, 123, '1')");
        db.close();

        // "limpardados" typed as the password is a maintenance word: it asks for confirmation
        // instead of trying to log in.
        login("123", "limpardados");
        assertEquals("Todos os dados do Giga Mobile será apagados", mensagem());
        // Declining must leave the data alone; the customer row inserted above is still there.
        responde(DialogInterface.BUTTON_NEGATIVE);
        db = db();
        assertEquals(1, conta(db, "tbCliente"));
        db.close();

        actLogin login = login("123", "limpardados");
        responde(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Dados apagados com sucesso", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) login.findViewById(R.id.txtUsuario)).getText().toString());
        db = db();
        // After confirming, the customer, order and parameter tables are all empty, while
        // tbConexao keeps its single row so the server address survives.
        assertEquals(0, conta(db, "tbCliente") + conta(db, "tbPedido") + conta(db, "tbParametro"));
        assertEquals(1, conta(db, "tbConexao"));
        db.close();

        // "limparbanco" goes further than limpardados: after confirmation the whole dbTelvenor.db
        // file is gone.
        login("123", "limparbanco");
        responde(DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.getDatabasePath("dbTelvenor.db").exists());
    }
}
