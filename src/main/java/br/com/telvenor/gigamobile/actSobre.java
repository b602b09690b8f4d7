/*
 * Shows the about screen with an admin menu behind a password. onCreate resolves repres, from
 * stored parameters or else from the launching intent. btnSenha_onClick unlocks the password field
 * only on certain presses. btnConcluir_onClick compares the typed text with
 * AdminBLL.geraPassADM(repres) and either opens a dialog that starts actAdmin in one of two modes
 * or closes the activity.
 */
package br.com.telvenor.gigamobile;

import BLL.AdminBLL;
import BLL.ParametroBLL;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class actSobre extends AppCompatActivity {

    private int cont = 0;
    private int repres = -1;
    private EditText senha;

    private AlertDialog alerta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sobre);

        senha = ((EditText) findViewById(R.id.txtSenha));
        ParametroBLL mdl = new ParametroBLL(getApplicationContext());
        String res=mdl.getRepres();
        if(res != null && !res.isEmpty()){
            repres=Integer.parseInt(res);
        }else{
            // Reached only when no stored value exists. With no extras, repres stays -1, and a
            // missing or non-numeric extra makes parseInt throw NumberFormatException.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                repres=Integer.parseInt(bundle.getString("repres")); // actLogin passes the RCA as a String
            }
        }
    }

    public void btnConcluir_onClick(View view){
        AdminBLL mdl = new AdminBLL(getApplicationContext());
        // The generated value becomes a String via +"" and must match exactly, with no trimming of
        // the typed text.
        if(senha.getText().toString().equals(mdl.geraPassADM(repres)+"")){
            View viewLayout = getLayoutInflater().inflate(R.layout.menu_admin, null);
            viewLayout.findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplication(), actAdmin.class);
                    intent.putExtra("Tipo",'s');
                    startActivity(intent);
                    alerta.dismiss();
                }
            });
            viewLayout.findViewById(R.id.btnTable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplication(),actAdmin.class);
                    intent.putExtra("Tipo",'t');
                    startActivity(intent);
                    alerta.dismiss();
                }
            });
            viewLayout.findViewById(R.id.btnVoltar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alerta.dismiss();
                }
            });


            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("..:: --??????-- ::..");
            alert.setView(viewLayout);
            // Set before show(), so the listeners above, which can only fire once the dialog is
            // shown, find it non-null.
            alerta=alert.create();
            alerta.show();

        }else{
            this.finish();

        }
    }

    public void btnSenha_onClick(View view) {
        cont++;
        // Enables only when the field is disabled and the press count is a multiple of 7; any
        // other press clears and disables it. Example: starting disabled, presses 1 to 6 keep it
        // disabled, press 7 enables it, press 8 disables it again, and the next unlock needs press
        // 14.
        if ((senha.isEnabled() == false) && (cont % 7 == 0)) {
            senha.setEnabled(true);
        }else {
            senha.setText("");
            senha.setEnabled(false);
        }
    }
}
