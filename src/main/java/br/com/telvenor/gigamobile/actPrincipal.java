/*
 * Shows the main menu and opens each screen through abrir with a plain Intent that carries no
 * extras. Only the sync button passes on the representative code read from the Intent that
 * launched this screen.
 */
package br.com.telvenor.gigamobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main menu: opened with the extra "repres" after login or sync; opens each screen of the app.
 */
public class actPrincipal extends AppCompatActivity {

    private String repres;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_principal);

        // The Intent may have no extras. Then repres stays null, and the sync screen gets a null
        // "repres" extra.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            repres = extras.getString("repres");
        }
    }

    private void abrir(Class<?> tela) {
        startActivity(new Intent(this, tela));
    }

    /**
     * ClientesTest finds these handlers by name with getMethod(name, View.class) and passes a null
     * View. Renaming one breaks it, and so does reading v.
     */
    public void btnClientes_onClick(View v) { abrir(actClientes.class); }

    public void btnNovoCliente_onClick(View v) { abrir(actCadCliente.class); }

    public void btnOrcamento_onClick(View v) { abrir(actOrcamento.class); }

    public void btnTitulos_onClick(View v) { abrir(actTitulo.class); }

    public void btnHistorico_onClick(View v) { abrir(actHistorico.class); }

    public void btnPrecos_onClick(View v) { abrir(actPreco.class); }

    public void btnEmail_onClick(View v) { abrir(actEmail.class); }

    public void btnImagens_onClick(View v) { abrir(actImagem.class); }

    public void btnSincronizar_onClick(View v) {
        Intent it = new Intent(this, actConexao_mod.class);
        it.putExtra("repres", repres);
        startActivity(it);
    }

    /**
     * This closes only the menu activity itself.
     */
    public void btnSair_onClick(View v) { finish(); }
}
