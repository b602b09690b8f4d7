/*
 * Drives the login screen's online path against a server provided by the ServidorTeste base class.
 * The tests call the button handlers directly on the built activity. Each reply arrives in the
 * background, so they poll with espera or esperaAlerta until the result shows. They then read
 * tbConexao through local to check which addresses were stored. The first test expects the server
 * address to be stored as soon as the activity is set up, before any login.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

/** J1 online login and J3 server address, against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginOnlineTest extends ServidorTeste {
    @Test
    public void primeiraEntradaGuardaOsEnderecosEAbreASincronizacao() throws Exception {
        final actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        // Only building and setting up the activity has run at this point, so the address must be
        // written during setup itself.
        assertEquals(servidor.endereco, local("SELECT IPdados1 FROM tbConexao"));

        ((EditText) login.findViewById(R.id.txtUsuario)).setText("101");
        ((EditText) login.findViewById(R.id.txtSenha)).setText("ana2024");
        login.btnLogin_onClick(null);

        // The login reply arrives asynchronously, so the test polls for a started activity instead
        // of reading it right after the click. peek leaves the intent queued for
        // getNextStartedActivity on the next line.
        espera(20, () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent aberta = shadowOf(login).getNextStartedActivity();
        assertEquals(actConexao_mod.class.getName(), aberta.getComponent().getClassName());
        // The typed user code travels on to the sync screen as the repres extra.
        assertEquals("101", aberta.getStringExtra("repres"));
    }

    @Test
    public void camposVaziosESenhaErradaNaoEntram() throws Exception {
        final actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        // Both fields are still empty here, so this click must be refused with the prompt to type
        // user and password.
        login.btnLogin_onClick(null);
        esperaAlerta(5, "Digite o usuario e a senha");

        ((EditText) login.findViewById(R.id.txtUsuario)).setText("101");
        EditText senha = login.findViewById(R.id.txtSenha);
        senha.setText("bruno55");
        login.btnLogin_onClick(null);
        esperaAlerta(20, "Usuario ou senha incorretos");
        // A wrong password clears only the password field, and no next screen is started.
        assertEquals("", senha.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void toque15NoSobreGuardaOsEnderecosDoServidorDigitado() throws Exception {
        int fechada;
        // Binding port 0 and then closing the socket yields a local port with nothing listening.
        // With the server property set to it, setup cannot reach a server and leaves IPdados1
        // empty, as the next assertion checks.
        try (ServerSocket s = new ServerSocket(0)) {
            fechada = s.getLocalPort();
        }
        System.setProperty("gigamobile.servidor", "http://127.0.0.1:" + fechada);
        final actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        assertNull(local("SELECT IPdados1 FROM tbConexao"));

        // The test relies on fifteen taps on the about button to open the server URL prompt.
        for (int toque = 0; toque < 15; toque++) {
            login.btnSobre_onClick(null);
        }
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Digite a url do servidor", shadowOf(pergunta).getMessage().toString());
        EditText url = (EditText) shadowOf(pergunta).getView();
        // The typed text is a fixed prefix followed by the live server's port, taken after the
        // last colon of its address. The app must turn this into exactly that server's address for
        // the assertions below to pass.
        url.setText("127000000001" + servidor.endereco.substring(servidor.endereco.lastIndexOf(':') + 1));
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Saving happens in the background after OK, so the test polls until a value appears. Both
        // data address columns must then hold the same address.
        espera(20, () -> local("SELECT IPdados1 FROM tbConexao") != null);
        assertEquals(servidor.endereco, local("SELECT IPdados1 FROM tbConexao"));
        assertEquals(servidor.endereco, local("SELECT IPdados2 FROM tbConexao"));
    }
}
