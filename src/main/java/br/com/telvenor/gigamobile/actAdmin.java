/*
 * Runs SQL through AdminBLL in one of two modes, chosen by the char extra "Tipo" that onCreate
 * reads. In mode 's', a select is built from the field, table and where inputs, and the result
 * goes to actResult. In mode 't', a free statement is run and the returned text is shown in a
 * dialog. btnExecutar_onClick switches on the tipo stored by onCreate, so the mode is fixed for
 * the life of this screen.
 */
package br.com.telvenor.gigamobile;

import BLL.AdminBLL;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class actAdmin extends AppCompatActivity {

    /**
     * '\0' means no mode: without a Tipo extra, no inputs are revealed, and Executar shows the
     * placeholder dashes in a dialog.
     */
    private char tipo = '\0';
    private EditText txtCampo;
    private EditText txtTabelas;
    private EditText txtWhere;
    private EditText txtSTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_admin);

        txtCampo = (EditText) findViewById(R.id.txtCampo);
        txtTabelas = (EditText) findViewById(R.id.txtTabelas);
        txtWhere = (EditText) findViewById(R.id.txtWhere);
        txtSTable = (EditText) findViewById(R.id.txtSTable);

        Bundle extras = getIntent().getExtras();
        // extras is null when the Intent carries no extras, so tipo keeps '\0'; if extras exist
        // but lack Tipo, getChar also returns '\0'.
        if(extras != null){
            tipo = extras.getChar("Tipo");
            ativaCampos(tipo);
        }
    }

    // 's' shows the select fields, 't' the free SQL statement field
    private void ativaCampos(char tipo)
    {
        // Only turns views visible and never hides any, so each mode depends on the layout having
        // hidden the other mode's views.
        TextView lblCampo = (TextView) findViewById(R.id.lblCampo);
        TextView lblTabelas = (TextView) findViewById(R.id.lblTabelas);
        TextView lblWhere = (TextView) findViewById(R.id.lblWhere);
        TextView lblSTable = (TextView) findViewById(R.id.lblSTable);

        switch (tipo) {
            case 's':
                lblCampo.setVisibility(View.VISIBLE);
                txtCampo.setVisibility(View.VISIBLE);
                lblTabelas.setVisibility(View.VISIBLE);
                txtTabelas.setVisibility(View.VISIBLE);
                lblWhere.setVisibility(View.VISIBLE);
                txtWhere.setVisibility(View.VISIBLE);
                break;
            case 't':
                lblSTable.setVisibility(View.VISIBLE);
                txtSTable.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void btnExecutar_onClick(View v)
    {
        AdminBLL adminBLL = new AdminBLL(getApplicationContext());
        // Returned unchanged when the required inputs are blank, so an 's' run with an empty field
        // or table still opens actResult showing only these dashes.
        String strResult = "-------------------";
        switch (tipo) {
            case 's':
                // Only the field and table inputs are required; an empty where input is passed
                // through to select as is.
                if (!txtCampo.getText().toString().equals("") && !txtTabelas.getText().toString().equals("")) {
                    strResult = adminBLL.select(txtCampo.getText().toString(), txtTabelas.getText().toString(), txtWhere.getText().toString());
                }
                break;
            case 't':
                if (!txtSTable.getText().toString().equals("")) {
                    strResult = adminBLL.executeSql(txtSTable.getText().toString());
                }
                break;
        }

        // The mode is checked again after the switch: 's' results go to actResult, and every other
        // tipo, including '\0', ends in the dialog.
        if (tipo == 's'){
            Intent i = new Intent(getApplication(), actResult.class);
            i.putExtra("Result", strResult);
            startActivity(i);
        }
        else {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle("..::-- O Poder --::..");
            dlg.setMessage(strResult);
            // The listener does nothing; the dialog closes by itself when the positive button is
            // pressed.
            dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dlg.create().show();

        }
    }

    public void btnConcluir_onClick(View v)
    {
        // Closes this screen with no result set, so control returns to whatever activity started
        // it.
        finish();
    }
}
