/*
 * Price lookup screen that shows all prices from PrecoBLL on open and lets a search dialog replace
 * the list with rows filtered by code, description or supplier. Every load goes through
 * listaProduto, which ignores a null cursor, so a search that returns none keeps the previous
 * rows. The list uses the same touch handling as the order screen, keeping vertical drags in the
 * list.
 */
package br.com.telvenor.gigamobile;

import BLL.PrecoBLL;

import Listar.AdapterListarPreco;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class actPreco extends AppCompatActivity {

    private ListView listProduto;
    private AlertDialog alerta;

    /**
     * Used for the first load and for a search with empty text; searches with text use a new
     * PrecoBLL.
     */
    PrecoBLL list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_preco);

        this.listProduto = (ListView) this.findViewById(R.id.lstPreco);

        list = new PrecoBLL(getApplicationContext());

        this.listaProduto(list.listaPreco());

        this.controlaList(this.listProduto);
    }

    /**
     * Claims the touch stream on down and releases it to the parent once a move is mostly
     * horizontal (-|dx| < -|dy|, that is |dx| > |dy|), or on up. Example: a move from (50,50) to
     * (50,120) gives -0 < -70, false, so the list keeps it; a move to (120,60) gives -70 < -10, so
     * it is released.
     */
    public void controlaList(ListView view) {
        final float[] StartX = new float[1];
        final float[] StartY = new float[1];

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    StartX[0] = event.getRawX();
                    StartY[0] = event.getRawY();
                    touchedView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if ((Math.abs(StartX[0] - event.getRawX()) * -1) <
                            (Math.abs(StartY[0] - event.getRawY()) * -1)) {
                        touchedView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchedView.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return false;
            }
        });
    }

    /**
     * Replaces the adapter only for a non-null cursor; the header labels show when the result has
     * rows and hide when it is empty.
     */
    private void listaProduto(Cursor cursor) {
        if (cursor != null) {
            AdapterListarPreco adapter = new AdapterListarPreco(getApplicationContext(), cursor);
            cursor.close();
            listProduto.setAdapter(adapter);
            listProduto.setCacheColorHint(Color.TRANSPARENT);

            if (!adapter.isEmpty()) {
                setTxtVisibleProduto("vis");
            } else {
                setTxtVisibleProduto("inv");
            }
        }
    }

    /**
     * Builds the search dialog from its own layout. The radio buttons set the keyboard type and
     * decide which of listaPrecoBusca's three arguments gets the text, with the other two left
     * null.
     */
    public void ibtnPesquisar_onClick(View view) {
        View inflaterPreco = this.getLayoutInflater().inflate(R.layout.act_pesquisa_preco_titulo, null);

        final RadioButton cod = (RadioButton) inflaterPreco.findViewById(R.id.rdbCodigo);
        final RadioButton desc = (RadioButton) inflaterPreco.findViewById(R.id.rdbDescricao);
        final RadioButton forn = (RadioButton) inflaterPreco.findViewById(R.id.rdbFornecedor);
        final EditText pesq = (EditText) inflaterPreco.findViewById(R.id.txtBusca);

        // Starts numeric, matching the code search.
        pesq.setInputType(InputType.TYPE_CLASS_NUMBER);

        inflaterPreco.findViewById(R.id.rdbCodigo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesq.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        inflaterPreco.findViewById(R.id.rdbDescricao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesq.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        });

        inflaterPreco.findViewById(R.id.rdbFornecedor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pesq.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        });

        inflaterPreco.findViewById(R.id.ibtnPesquisar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrecoBLL bll = new PrecoBLL(getApplicationContext());

                // Empty text reloads the full list instead of searching.
                if (pesq.getText().toString().equalsIgnoreCase("")) {
                    listaProduto(list.listaPreco());
                } else if (cod.isChecked()) {
                    Cursor cursor = bll.listaPrecoBusca(pesq.getText().toString(), null, null);

                    listaProduto(cursor);
                    // A null cursor leaves the previous rows in place, so the toast is the only
                    // sign that nothing was found.
                    if (cursor == null) {
                        Toast.makeText(getApplication(), "Dados não encontrados", Toast.LENGTH_SHORT).show();
                    }
                } else if (desc.isChecked()) {
                    Cursor cursor = bll.listaPrecoBusca(null, pesq.getText().toString(), null);
                    listaProduto(cursor);
                    if (cursor == null) {
                        Toast.makeText(getApplication(), "Dados não encontrados", Toast.LENGTH_SHORT).show();
                    }
                } else if (forn.isChecked()) {
                    Cursor cursor = bll.listaPrecoBusca(null, null, pesq.getText().toString());
                    listaProduto(cursor);
                    if (cursor == null) {
                        Toast.makeText(getApplication(), "Dados não encontrados", Toast.LENGTH_SHORT).show();
                    }
                }

                // alerta is assigned below before the dialog is shown, so it is set by the time
                // this runs. If no radio button is checked and text was entered, the dialog just
                // closes.
                alerta.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("..:: Pesquisa ::..");
        builder.setView(inflaterPreco);
        alerta = builder.create();
        alerta.show();
    }

    public void btnConcluir_onClick(View view) {
        this.finish();
    }

    /**
     * Same "vis"/"inv" switch for the price header labels and scroll view; any other status is
     * ignored.
     */
    private void setTxtVisibleProduto(String status) {
        TextView txtCodigo = (TextView) findViewById(R.id.txtCodigo);
        TextView txtProduto = (TextView) findViewById(R.id.txtProduto);
        TextView txtPreco = (TextView) findViewById(R.id.txtPreco);
        TextView txtTipoFat = (TextView) findViewById(R.id.txtTipoFat);
        TextView txtFornecedor = (TextView) findViewById(R.id.txtFornecedor);
        HorizontalScrollView rlyPreco = (HorizontalScrollView) findViewById(R.id.rlyPreco);

        if (status.equalsIgnoreCase("vis")) {
            txtCodigo.setVisibility(View.VISIBLE);
            txtProduto.setVisibility(View.VISIBLE);
            txtPreco.setVisibility(View.VISIBLE);
            txtTipoFat.setVisibility(View.VISIBLE);
            txtFornecedor.setVisibility(View.VISIBLE);

            rlyPreco.setScrollbarFadingEnabled(false);
        } else if (status.equalsIgnoreCase("inv")) {
            txtCodigo.setVisibility(View.INVISIBLE);
            txtProduto.setVisibility(View.INVISIBLE);
            txtPreco.setVisibility(View.INVISIBLE);
            txtTipoFat.setVisibility(View.INVISIBLE);
            txtFornecedor.setVisibility(View.INVISIBLE);

            rlyPreco.setScrollbarFadingEnabled(true);
        }
    }
}
