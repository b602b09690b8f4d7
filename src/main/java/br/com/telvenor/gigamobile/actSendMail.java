/*
 * Builds a message from three text fields and sends it over SMTP with authentication and STARTTLS.
 * onCreate derives the sender address from the representative code held by ParametroBLL. The send
 * button passes that address and the field texts to sendEmailWithAttachment. That method builds a
 * MimeMessage on the UI thread, then calls Transport.send on a new thread. Success shows a toast
 * and closes the screen; a failure at either stage shows an error toast and leaves the screen open
 * with the text intact.
 */
package br.com.telvenor.gigamobile;

import BLL.ParametroBLL;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Writes and sends a mail, opened by "Novo" in actEmail. It sends from the representative's
 * mailbox account (the one actEmail reads), the same way actConexao_mod sends its copies.
 */
public class actSendMail extends AppCompatActivity {

    /**
     * Kept in a field so the background Runnable can reach the message built on the UI thread;
     * each send replaces it.
     */
    private MimeMessage msg;
    private EditText txtPara, txtAssunto, txtMensagem;
    private String myemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_mail);

        txtPara = (EditText) findViewById(R.id.txtPara);
        txtAssunto = (EditText) findViewById(R.id.txtAssunto);
        txtMensagem = (EditText) findViewById(R.id.txtMensagem);

        // The sender is fixed when the screen is created, so a change of representative applies
        // only on the next onCreate.
        String id = new ParametroBLL(getApplicationContext()).getRepres();
        myemail = "gdb" + id + "@mailhost.example";
    }

    public void btnEnviar_onClick(View view) {
        sendEmailWithAttachment(myemail, txtPara.getText().toString(), txtAssunto.getText().toString(), txtMensagem.getText().toString());
    }

    public void btnCancelar_onClick(View view) {
        finish();
    }

    /**
     * to holds comma-separated addresses, each trimmed. A malformed one throws AddressException
     * and nothing is sent.
     */
    public void sendEmailWithAttachment(final String userName, String to, String subject, String body) {

        Properties props = new Properties();
        // Host, port and password come from system properties with fallbacks, so a run can point
        // the session elsewhere without code changes.
        props.put("mail.smtp.host", System.getProperty("gigamobile.mailhost.smtp.host", "smtp.mailhost.example"));
        props.put("mail.smtp.port", System.getProperty("gigamobile.mailhost.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // The session calls the Authenticator when it connects, so the same userName serves as
        // both the login and the From address.
        Session session = Session.getInstance(props, new Authenticator() {
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(userName, System.getProperty("gigamobile.mailhost.smtp.password", "YOUR_SMTP_PASSWORD"));
            }
        });

        msg = new MimeMessage(session);
        try {
            msg.setFrom(new InternetAddress(userName));

            // Splits on commas only, so a semicolon is not a separator. For example, two addresses
            // joined by ", " give two recipients once each is trimmed.
            String[] EmailTO = to.split("[,]");
            InternetAddress[] addressTo = new InternetAddress[EmailTO.length];
            int j = 0;
            for (String addr : EmailTO) {
                addressTo[j] = new InternetAddress(addr.trim());
                j++;
            }
            msg.setRecipients(Message.RecipientType.TO, addressTo);
            msg.setSubject(subject);
            msg.setSentDate(new Date());
            msg.setText(body, "utf-8");

            // Transport.send does network I/O, which Android does not allow on the main thread, so
            // it runs here. The results come back through runOnUiThread because toasts and finish
            // must run on the UI thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Transport.send(msg);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Enviado com sucesso", Toast.LENGTH_SHORT).show();
                                // The screen closes only after a send has succeeded, so the typed
                                // text survives a failure.
                                finish();
                            }
                        });
                    } catch (MessagingException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Não foi possivel enviar o e-mail", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();

        } catch (MessagingException e) {
            // Reached when the sender or a recipient address is rejected before any thread starts,
            // so nothing has been sent.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Não foi possivel enviar o e-mail", Toast.LENGTH_SHORT).show();
        }
    }
}
