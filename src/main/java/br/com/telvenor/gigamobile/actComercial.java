/*
 * Shows the commercial screen layout and nothing else, with no state or event handlers.
 */
package br.com.telvenor.gigamobile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class actComercial extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_comercial);
    }
}
