/*
 * Drives the admin path from start to finish under Robolectric. sobre types RCA 123 on the login
 * screen, taps Sobre seven times to reach actSobre, then taps the password label seven times to
 * enable the field. ferramenta types AdminBLL's password for 123 and picks a tool from the admin
 * dialog. select fills actAdmin's field, table and where boxes and returns actResult's text. sql
 * runs a statement and returns the dialog's message. Each test starts with two seeded clients.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import BLL.AdminBLL;
import BLL.Conexao;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.net.ServerSocket;

/** J18: actSobre reached from the login screen, its admin menu, actAdmin's SELECT and SQL tools, actResult. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    Context app;

    @Before
    public void dados() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Binds a free port and closes it at once, so the server URL names a port where nothing
        // listens.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("gigamobile.servidor", "http://127.0.0.1:" + s.getLocalPort());
        }
        SQLiteDatabase db = new Conexao(app, null).getWritableDatabase();
        // Two known rows give select a fixed answer, since Codigo = 2 matches only the second row.
        db.execSQL("INSERT INTO tbCliente (Codigo, Nome) VALUES (1, 'Alfa')");
        db.execSQL("INSERT INTO tbCliente (Codigo, Nome) VALUES (2, 'Beta')");
        db.close();
    }

    /** Seven taps on Sobre in the login screen with RCA 123 typed, then seven on the password label. */
    actSobre sobre() {
        actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUsuario)).setText("123");
        // The password later built in ferramenta is computed for this 123, so it must match the
        // RCA typed here.
        for (int i = 0; i < 7; i++) login.btnSobre_onClick(null);
        Intent it = shadowOf(login).getNextStartedActivity();
        assertEquals(actSobre.class.getName(), it.getComponent().getClassName());
        actSobre sobre = Robolectric.buildActivity(actSobre.class, it).setup().get();
        EditText senha = sobre.findViewById(R.id.txtSenha);
        // Six taps leave the field disabled and the seventh enables it, which pins the count to
        // exactly seven.
        for (int i = 0; i < 6; i++) sobre.btnSenha_onClick(null);
        assertFalse(senha.isEnabled());
        sobre.btnSenha_onClick(null);
        assertTrue(senha.isEnabled());
        return sobre;
    }

    /** Today's admin password for RCA 123, then a tool of the admin menu. */
    actAdmin ferramenta(actSobre sobre, int botao) {
        ((EditText) sobre.findViewById(R.id.txtSenha)).setText("" + new AdminBLL(app).geraPassADM(123));
        // The password comes from AdminBLL for 123 at run time, so the test does not depend on the
        // day; botao picks the dialog button and thus the tool.
        sobre.btnConcluir_onClick(null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(botao).performClick();
        Intent it = shadowOf(sobre).getNextStartedActivity();
        assertEquals(actAdmin.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(actAdmin.class, it).setup().get();
    }

    String select(actSobre sobre, String campos, String tabelas, String where) {
        actAdmin admin = ferramenta(sobre, R.id.btnSelect);
        ((EditText) admin.findViewById(R.id.txtCampo)).setText(campos);
        ((EditText) admin.findViewById(R.id.txtTabelas)).setText(tabelas);
        ((EditText) admin.findViewById(R.id.txtWhere)).setText(where);
        admin.btnExecutar_onClick(null);
        Intent it = shadowOf(admin).getNextStartedActivity();
        assertEquals(actResult.class.getName(), it.getComponent().getClassName());
        actResult result = Robolectric.buildActivity(actResult.class, it).setup().get();
        return ((TextView) result.findViewById(R.id.txtResult)).getText().toString();
    }

    String sql(actSobre sobre, String comando) {
        actAdmin admin = ferramenta(sobre, R.id.btnTable);
        ((EditText) admin.findViewById(R.id.txtSTable)).setText(comando);
        admin.btnExecutar_onClick(null);
        // Runs pending main-thread work so that the dialog shown after the statement exists before
        // its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theAdminPasswordOpensTheSelectToolShownInActResultAndTheSqlTool() {
        actSobre sobre = sobre();
        // Traced format: row 2 gives "2" and "Beta", each followed by "@@", and the row ends with
        // a newline.
        assertEquals("2@@Beta@@\n", select(sobre, "Codigo,Nome", "tbCliente", "Codigo = 2"));

        // A successful statement reports a fixed text, so the row is read back afterwards to prove
        // it really changed.
        assertEquals("Efetuado com sucesso", sql(sobre, "UPDATE tbCliente SET Nome = 'Gama' WHERE Codigo = 1"));
        SQLiteDatabase db = new Conexao(app, null).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT Nome FROM tbCliente WHERE Codigo = 1", null);
        c.moveToFirst();
        assertEquals("Gama", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void wrongPasswordClosesAndEmptyOrFailingQueriesSayWhy() {
        actSobre sobre = sobre();
        ((EditText) sobre.findViewById(R.id.txtSenha)).setText("" + (new AdminBLL(app).geraPassADM(123) + 1));
        sobre.btnConcluir_onClick(null);
        // A wrong password, here one more than the right one, closes actSobre and starts no
        // activity.
        assertTrue(sobre.isFinishing());
        assertNull(shadowOf(sobre).getNextStartedActivity());

        // A fresh actSobre is built because the previous one is finishing.
        sobre = sobre();
        // An empty field list gives a line of dashes rather than an error.
        assertEquals("-------------------", select(sobre, "", "tbCliente", ""));
        // A query that matches no row gives the not-found message instead of empty text.
        assertEquals("Erro - Registro nao encontrado", select(sobre, "*", "tbCliente", "Codigo = 9"));
        // SQLite's own error text is passed through to the dialog, so an unknown table is reported
        // by name.
        assertTrue(sql(sobre, "DELETE FROM tbNada").contains("no such table"));
    }
}
