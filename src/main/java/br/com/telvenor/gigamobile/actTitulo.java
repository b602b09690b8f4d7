/*
 * Lists rows from TituloBLL in a ListView, either all of them or only those for the client code
 * passed in the intent extra codCli. A checkbox switches between the full and the Vencidos queries
 * and records the choice in soVencidos. The search dialog reads soVencidos, so an empty search
 * reloads the same list. Every cursor goes through listaTitulo, which swaps the adapter and shows
 * or hides the column headers, and controlaList lets the list share touch gestures with its
 * parent.
 */
package br.com.telvenor.gigamobile;

import BLL.TituloBLL;

import Listar.AdapterListaTitulosMod;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class actTitulo extends AppCompatActivity {

    private ListView listTitulo;
    private AlertDialog alerta;
    /**
     * Empty means no client filter. Only the exact empty string selects the unfiltered queries, so
     * a null from a bundle without this key takes the per-client branch.
     */
    private String codCli = "";
    /**
     * Shared by onCreate, the checkbox listener and the empty-search path of the dialog.
     */
    TituloBLL mdl;

    /**
     * Mirrors the checkbox so the search dialog picks the Vencidos variant of each query.
     */
    private boolean soVencidos=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_titulo);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
           codCli = bundle.getString("codCli");
        }

        listTitulo = (ListView) findViewById(R.id.lstTitulo);
        mdl = new TituloBLL(getApplicationContext());
        if("".equals(codCli)){
           listaTitulo(mdl.listaTitulo());
        }else{
            listaTitulo(mdl.listaTituloCli(codCli));
        }
        controlaList(listTitulo);

        ((CheckBox)findViewById(R.id.ckTiVencidos)).setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle re-queries from scratch instead of filtering the current adapter.
                if(isChecked) {
                    soVencidos = true;
                    if("".equals(codCli)){
                        listaTitulo(mdl.listaTituloVencidos());
                    }else{
                        listaTitulo(mdl.listaTituloCliVencidos(codCli));
                    }
                }else{
                    soVencidos = false;
                    if("".equals(codCli)){
                        listaTitulo(mdl.listaTitulo());
                    }else{
                        listaTitulo(mdl.listaTituloCli(codCli));
                    }
                }
            }
        });
    }
    public void controlaList(ListView list) {

        // One-element arrays let the anonymous listener update the start point, since captured
        // locals must be final.
        final float[] StartX = new float[1];
        final float[] StartY = new float[1];
        list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    StartX[0] = event.getRawX();
                    StartY[0] = event.getRawY();
                    // Claims the gesture for the list at first touch, so the parent cannot take it
                    // before the direction is known.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Both distances are negated, so varX < varY means the horizontal distance
                        // is larger. Example: moving 30 px sideways and 10 px down gives varX =
                        // -30 and varY = -10, which hands the gesture back to the parent; a mostly
                        // vertical move keeps it in the list.
                        float varX = (Math.abs(StartX[0] - event.getRawX())) * -1;
                        float varY = (Math.abs(StartY[0] - event.getRawY()) * -1);
                        if (varX < varY) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Lifting the finger releases the claim so the next gesture starts fresh.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }


                // Returning false leaves the event to the ListView's own handling, so its
                // scrolling and item clicks still work.
                return false;
            }
        });
    }

    // PESQUISA E BUSCA
    public void ibtnPesquisar_onClick(View view){
        View viewLayout = getLayoutInflater().inflate(R.layout.act_pesquisa_preco_titulo, null);
        final RadioButton cod  = (RadioButton)viewLayout.findViewById(R.id.rdbCodigo);
        final RadioButton desc = (RadioButton)viewLayout.findViewById(R.id.rdbDescricao);
        // The shared search layout's description option is relabelled for this screen.
        desc.setText("Razão Social");

        final EditText pesq    = ((EditText)viewLayout.findViewById(R.id.txtBusca));
        // Starts numeric to match search by code; the radio listeners below switch the keyboard
        // type when the option changes.
        pesq.setInputType(InputType.TYPE_CLASS_NUMBER);
        viewLayout.findViewById(R.id.rdbCodigo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesq.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        viewLayout.findViewById(R.id.rdbDescricao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesq.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        });
        viewLayout.findViewById(R.id.ibtnPesquisar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursor;
                // A separate TituloBLL serves the filtered searches, while the empty-text path
                // reuses mdl.
                TituloBLL tituloBLL = new TituloBLL(getApplicationContext());
                // Empty text restores the list the screen showed before any search, honouring both
                // the client code and soVencidos.
                if(pesq.getText().toString().equalsIgnoreCase("")){
                    if(soVencidos){
                        if("".equals(codCli)){
                            listaTitulo(mdl.listaTituloVencidos());
                        }else{
                            listaTitulo(mdl.listaTituloCliVencidos(codCli));
                        }
                    }else{
                        if("".equals(codCli)){
                            listaTitulo(mdl.listaTitulo());
                        }else{
                            listaTitulo(mdl.listaTituloCli(codCli));
                        }
                    }
                }else{
                // Code searches pass the text as the first argument and null as the second;
                // description searches swap them. These searches do not pass codCli. If neither
                // option is checked, the list is left as it is.
                if(cod.isChecked()){
                    if(soVencidos){
                        cursor= tituloBLL.listaTituloBuscaVencimento(pesq.getText().toString(),null);
                        listaTitulo(cursor);
                        // listaTitulo ignores a null cursor, so the old rows stay and only the
                        // toast signals the miss.
                        if(cursor == null){
                            Toast.makeText(getApplication(), "Dados não encontrados",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        cursor= tituloBLL.listaTituloBusca(pesq.getText().toString(),null);
                        listaTitulo(cursor);
                        if(cursor == null){
                            Toast.makeText(getApplication(), "Dados não encontrados",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }else if(desc.isChecked()){
                    if(soVencidos){
                        cursor= tituloBLL.listaTituloBuscaVencimento(null,pesq.getText().toString());
                        listaTitulo(cursor);
                        if(cursor == null){
                            Toast.makeText(getApplication(), "Dados não encontrados",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        cursor= tituloBLL.listaTituloBusca(null,pesq.getText().toString());
                        listaTitulo(cursor);
                        if(cursor == null){
                            Toast.makeText(getApplication(), "Dados não encontrados",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }}
                // Runs on every path, including an empty or unmatched search.
                alerta.dismiss();

            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("..:: Pesquisa ::..");
        alert.setView(viewLayout);
        alerta = alert.create();
        alerta.show();
    }

    /**
     * A null cursor keeps the current adapter. Otherwise the adapter is replaced, and the header
     * visibility follows whether it has any rows. A transparent cache color hint stops the list from
     * drawing a solid background while scrolling.
     */
    private void listaTitulo(Cursor cursor){
        if(cursor != null){
            AdapterListaTitulosMod adapter = new AdapterListaTitulosMod(getApplicationContext(),cursor);
            listTitulo.setAdapter(adapter);
            listTitulo.setCacheColorHint(Color.TRANSPARENT);
            if(!adapter.isEmpty()) {
                setTxtVisibleTitulo("vis");
            }else{
               setTxtVisibleTitulo("inv");
            }
        }
    }
    /**
     * Closes the screen and returns to the previous one.
     */
    public void btnConcluir_onClick(View view) {
        finish();
    }

    /**
     * Any value other than "vis" or "inv" (case-insensitive) changes nothing. INVISIBLE keeps the
     * headers' space in the layout, so the list does not shift when they reappear.
     */
    private void setTxtVisibleTitulo(String tipo){
        TextView txtCliente = (TextView) findViewById(R.id.txtCliente);
        TextView txtNome = (TextView) findViewById(R.id.txtNome);
        TextView txtNumTitulo = (TextView) findViewById(R.id.txtNumTitulo);
        TextView txtDataEmissao = (TextView) findViewById(R.id.txtDataEmissao);
        TextView txtDataVecto = (TextView) findViewById(R.id.txtDataVecto);
        TextView txtParc = (TextView) findViewById(R.id.txtParc);
        TextView txtValorTitulo = (TextView) findViewById(R.id.txtValorTitulo);
        HorizontalScrollView rlyTitulo = (HorizontalScrollView) findViewById(R.id.rlyTitulo);
        TextView txtTipoTitulo = (TextView) findViewById(R.id.txtTipoTitulo);

        if(tipo.equalsIgnoreCase("vis")){
            txtCliente.setVisibility(View.VISIBLE);
            txtNome.setVisibility(View.VISIBLE);
            txtNumTitulo.setVisibility(View.VISIBLE);
            txtDataEmissao.setVisibility(View.VISIBLE);
            txtDataVecto.setVisibility(View.VISIBLE);
            txtParc.setVisibility(View.VISIBLE);
            txtValorTitulo.setVisibility(View.VISIBLE);
            txtTipoTitulo.setVisibility(View.VISIBLE);
            // Disabling fading keeps the horizontal scrollbar visible, showing that more columns
            // can be scrolled into view while rows exist.
            rlyTitulo.setScrollbarFadingEnabled(false);
        }else if(tipo.equalsIgnoreCase("inv")){
            txtCliente.setVisibility(View.INVISIBLE);
            txtNome.setVisibility(View.INVISIBLE);
            txtNumTitulo.setVisibility(View.INVISIBLE);
            txtDataEmissao.setVisibility(View.INVISIBLE);
            txtDataVecto.setVisibility(View.INVISIBLE);
            txtParc.setVisibility(View.INVISIBLE);
            txtValorTitulo.setVisibility(View.INVISIBLE);
            txtTipoTitulo.setVisibility(View.INVISIBLE);
            rlyTitulo.setScrollbarFadingEnabled(true);
        }
    }

}
