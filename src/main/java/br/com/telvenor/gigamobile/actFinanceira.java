/*
 * Lists open titles from TituloBLL and shows totals for not-yet-due, overdue and all open amounts,
 * with the list filtered by a search text. ListarTitulos rebuilds the adapter and the totals from
 * the store. Filtrar narrows the adapter and recomputes the totals over arraylist, using the
 * adapter's overdue test. The search box can be pre-filled from the "cliente" extra. The search
 * button reloads before filtering, so each filter runs on fresh data.
 */
package br.com.telvenor.gigamobile;

import BLL.TituloBLL;

import Listar.AdapterListaTitulos;

import Model.Titulo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class actFinanceira extends AppCompatActivity {

    public static String cliente = "";
    AdapterListaTitulos adapterListView;
    /**
     * This is the list handed to the adapter, and Filtrar sums the totals over it.
     */
    ArrayList<Titulo> arraylist;//lista que auxiliará na busca dos dados no listview
    EditText editsearch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_financeira);

        editsearch = (EditText) findViewById(R.id.txtFiltroC);

        // A ParseException from loading is only printed.
        try {
            ListarTitulos();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When started with extras, the client name pre-fills the search and the list is filtered
        // at once.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            this.editsearch.setText(bundle.getString("cliente"));
            Filtrar();
        }

        ImageButton btnPesquisar = (ImageButton) findViewById(R.id.btnPesquisar);
        btnPesquisar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reloading first resets the adapter, so each search starts from the full list
                    // rather than the previous result.
                    ListarTitulos();
                    Filtrar();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void ListarTitulos() throws ParseException {

        TituloBLL tituloBLL = new TituloBLL(actFinanceira.this);

        ListView lista = (ListView) findViewById(R.id.lstDados);
        EditText txtVencer = (EditText) findViewById(R.id.txtVencer);
        EditText txtVencidos = (EditText) findViewById(R.id.txtVencidos);
        EditText txtTotAbertos = (EditText) findViewById(R.id.txtTotAbertos);

        List<Titulo> titulos = tituloBLL.Listar();

        arraylist = new ArrayList<Titulo>();
        arraylist.addAll(titulos);

        adapterListView = new AdapterListaTitulos(this, arraylist);

        lista.setAdapter(adapterListView);
        lista.setCacheColorHint(Color.TRANSPARENT);

        // Totals are read from the store separately from the list, and the open total is their
        // sum.
        double vencer = tituloBLL.TotalVencer();
        double vencidos = tituloBLL.TotalVencidos();
        // "%.2f" formats with the device locale, e.g. 1234.5 shows as "1234,50" under a Portuguese
        // locale.
        txtVencer.setText(String.format("%.2f", vencer));
        txtVencidos.setText(String.format("%.2f",vencidos));
        txtTotAbertos.setText(String.format("%.2f", (vencer+vencidos)));
    }

    public void Filtrar(){
        String search = editsearch.getText().toString();
        // Lower-cased with the default locale before it is handed to the adapter's filter.
        search = search.toLowerCase(Locale.getDefault());
        adapterListView.filter(search); //filtrar ListView por texto

        Double vencidos = 0.0, vencer = 0.0;

        // Each entry's saldo goes to overdue when the adapter's Vencido test holds for its due
        // date, and to not-yet-due otherwise. Example: saldos of 100 overdue and 50 not yet due
        // give 100.00, 50.00 and an open total of 150.00.
        for (Titulo titulo : arraylist) {

                if(adapterListView.Vencido(titulo.vencimento)){
                    vencidos += titulo.saldo;
                }else{
                    vencer += titulo.saldo;
                }
        }

        EditText txtVencer = (EditText) findViewById(R.id.txtVencer);
        EditText txtVencidos = (EditText) findViewById(R.id.txtVencidos);
        EditText txtTotAbertos = (EditText) findViewById(R.id.txtTotAbertos);

        txtVencer.setText(String.format("%.2f", vencer));
        txtVencidos.setText(String.format("%.2f", vencidos));
        txtTotAbertos.setText(String.format("%.2f", (vencer+vencidos)));
    }
}
