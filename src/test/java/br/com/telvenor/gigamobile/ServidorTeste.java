package br.com.telvenor.gigamobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import BLL.Conexao;
import servidor.ServidorSoap;

/**
 * Base of the tests that talk to the company server: the stand-in on a free local port for each test,
 * as the app's default server; bounded waits; the app's database.
 */
abstract class ServidorTeste {
    protected ServidorSoap servidor;

    @Before
    public void iniciaServidor() throws Exception {
        servidor = new ServidorSoap(0);
        System.setProperty("gigamobile.servidor", servidor.endereco);
    }

    @After
    public void paraServidor() throws Exception {
        servidor.parar();
    }

    /** Runs the main looper while background threads work, until the condition holds (at most segundos). */
    static void espera(long segundos, Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + segundos * 1000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("Condition not met within " + segundos + " s");
    }

    /** Waits for an alert dialog with this message and returns it. */
    static AlertDialog esperaAlerta(long segundos, final String mensagem) throws Exception {
        espera(segundos, () -> mensagemAtual() != null && mensagemAtual().contains(mensagem));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String mensagemAtual() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() || shadowOf(d).getMessage() == null ? null : shadowOf(d).getMessage().toString();
    }

    static SQLiteDatabase banco() {
        return new Conexao(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
    }

    /** First column of the first row of a query on the app's database (null when no row). */
    static String local(String sql, String... args) {
        SQLiteDatabase db = banco();
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
