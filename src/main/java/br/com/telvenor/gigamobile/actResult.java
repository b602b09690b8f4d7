package br.com.telvenor.gigamobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the text of an admin SELECT (extra "Result": columns separated by "@@", a row per line).
 */
public class actResult extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_result);

        TextView txtResult = (TextView) findViewById(R.id.txtResult);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            txtResult.setText(extras.getString("Result"));
        }
    }
}
