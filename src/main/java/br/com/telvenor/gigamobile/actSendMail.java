package br.com.telvenor.gigamobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Writes and sends a mail, opened by "Novo" in actEmail.
 */
public class actSendMail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_mail);
    }
}
