/*
 * Lets the user search the local client list by name, code or CNPJ, optionally limited to one
 * city, pick a client and move on to orders, finances or history. onCreate fills the filter and
 * city spinners and loads all clients, and ibtnPesquisar_onClick reloads the list from the
 * ClienteBLL query that matches the chosen filter. Tapping a row copies that client's data into
 * fields, which the button handlers then read, so a row must be tapped before ordering or opening
 * finances. The filter spinner and the all-cities checkbox drive each other.
 */
package br.com.telvenor.gigamobile;

import BLL.ClienteBLL;
import BLL.Mask;
import BLL.MunicipioBLL;

import Listar.AdapterExpClientes;
import Listar.AdapterListaCliente;

import Model.Cliente;
import Model.Titulo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Tela de Clientes
 */

public class actClientes extends AppCompatActivity {

    private AlertDialog alerta = null;
    private ClienteBLL crud;
    private ListView lstCli;
    /**
     * codCli holds the tapped client's code as a decimal string and stays null until a row is
     * tapped; the button handlers use null to mean no client chosen.
     */
    private String codCli, cnpj;
    private Spinner municipioSpinner;
    private CheckBox ckbMunicipio;
    public static String cliente = "";
    private String razao;
    private double limiteCredito;
    private boolean fazPed;
    private int tipoPedido;
    FragmentManager fragmentManager;
    ArrayList<Titulo> arraylist;
    AdapterExpClientes adapterListView;
    ExpandableListView lstDados;
    /**
     * Holds the CNPJ mask listener currently attached to the search field, so switching to another
     * filter can detach it again.
     */
    private TextWatcher cnpjMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_clientes);

        String[] categories = new String[]{
                "Nome",
                "Código",
                "CNPJ"
        };

        Spinner spiFiltro = (Spinner) findViewById(R.id.lstFiltro);
        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<CharSequence>(
                this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spiFiltro.setPrompt("teste");
        spiFiltro.setAdapter(dataAdapter);

        ckbMunicipio = (CheckBox) findViewById(R.id.ckTodosMun);
        lstCli = (ListView) findViewById(R.id.lstCliente);

        ListarCidades();

        crud = new ClienteBLL(this);
        // Starts with the full client list, before any filter is applied.
        listaCliente(crud.ListarClienteCursor());

        lstCli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The cast assumes the list adapter returns Cliente objects for its rows.
                Cliente it = (Cliente) lstCli.getItemAtPosition(position);

                //passando dados para intent

                codCli = Integer.toString(it.getCodigo());
                cnpj = it.getCnpj();
                razao = it.getRazao();
                limiteCredito = it.getLimiteCredito();
                // fazPed decides whether btnPedido_onClick opens an order or shows the
                // blocked-client dialog.
                fazPed = it.isFazPedido();


            }
        });


        // Must run after lstCli is assigned, because it installs the touch listener on that list.
        controlaList(lstCli);

        ckbMunicipio.setOnCheckedChangeListener(
                (CompoundButton buttonView, boolean isChecked) -> {

                    // With no cities loaded, municipioSpinner is never assigned, and this catch
                    // absorbs the resulting exception.
                    try {
                        // A ticked box means searching across all cities, so picking a city would
                        // have no effect and the spinner is disabled.
                        if (isChecked) {
                            municipioSpinner.setEnabled(false);
                        } else {
                            municipioSpinner.setEnabled(true);
                            ((Spinner) (findViewById(R.id.lstFiltro))).setSelection(0);
                        }
                    } catch (Exception ignored) {
                    }
                });

        spiFiltro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String item = ((Spinner) findViewById(R.id.lstFiltro)).getSelectedItem().toString();

                // Codes and CNPJs identify a client on their own, so these filters tick the
                // all-cities box automatically.
                if (item.equalsIgnoreCase("código") || item.equalsIgnoreCase("cnpj")) {
                    ckbMunicipio.setChecked(true);
                } else {
                    ckbMunicipio.setChecked(false);
                }

                EditText ed = (EditText) findViewById(R.id.txtDescricao);
                // Clearing the field first keeps leftover text from one filter out of the next,
                // for example letters in a numeric CNPJ field.
                ed.setText("");

                switch (item) {
                    case "Nome":
                        ed.setInputType(InputType.TYPE_CLASS_TEXT);
                        ed.removeTextChangedListener(cnpjMask);
                        break;
                    case "Código":
                        ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                        ed.removeTextChangedListener(cnpjMask);
                        break;
                    case "CNPJ":
                        ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // The pattern formats up to 14 digits as the user types, so typing
                        // 12345678000190 is shown as 12.345.678/0001-90.
                        cnpjMask = Mask.insert("##.###.###/####-##", ed);
                        ed.addTextChangedListener(cnpjMask);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    public void ListarCidades() {
        MunicipioBLL bll = new MunicipioBLL(this);

        Cursor cmun = bll.ListarCidades();
        // Only the first column, Nome, has a matching view in to, so the spinner shows city names,
        // while the Codigo column stays readable from the selected row's cursor.
        String[] from = {"Nome", BaseColumns._ID, "Codigo"};

        // If the query returns no rows, no adapter is set and municipioSpinner stays null.
        if (cmun.getCount() != 0) {
            municipioSpinner = (Spinner) findViewById(R.id.lstMun);

            int[] to = {android.R.id.text1};

            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_spinner_item, cmun, from, to);
            municipioSpinner.setAdapter(adapter);
        }
    }

    /**
     * Controla scroll de dentro do list view sem atrapalhar o scroll dos layouts acima
     */
    public void controlaList(ListView listview) {

        // One-element arrays let the anonymous listener update the touch-down position between
        // events.
        final float[] movementY = new float[1];
        final float[] movementX = new float[1];

        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    movementX[0] = event.getRawX();
                    movementY[0] = event.getRawY();
                    // At touch-down the list claims the gesture, so the enclosing layouts do not
                    // scroll while it is being dragged.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Negating both sides makes this test true when the horizontal distance is
                    // larger; for example, a drag of 30 px sideways and 10 px down gives -30 <
                    // -10, so the parent may take the gesture and scroll sideways.
                    if (-1 * Math.abs(movementX[0] - event.getRawX()) < -1 * Math.abs(movementY[0] - event.getRawY())) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false lets the ListView still process every event for its own
                // scrolling and clicks.
                return false;
            }
        });
    }


    //Eventos
    public void btnPedido_onClick(View view) {
        if (codCli != null) {
            if (fazPed) {
                // The intent below is still started after finish(), so this screen is replaced by
                // the order screen rather than kept underneath it.
                finish();
                Intent it = new Intent(this, actPedidos.class);
                it.putExtra("codCliente", codCli);
                // Code "0" identifies a client by CNPJ alone, so the CNPJ is sent as an extra as
                // well.
                if (codCli.equals("0"))
                    it.putExtra("cnpj", cnpj);
                startActivity(it);
            } else {
                msgSimples("Cliente bloqueado", "Atencão");
            }

        } else {
            Toast.makeText(getApplicationContext(), "Escolha um Cliente", Toast.LENGTH_LONG).show();
        }
    }


    public void btnFinanceiro_onClick(View view) {

        if (codCli != null) {
            finish();
            Intent it = new Intent(this, actFinanceira.class);
            // The finance screen receives the client's name, not its code.
            it.putExtra("cliente", razao);
            startActivity(it);
        } else {
            Toast.makeText(getApplicationContext(), "Escolha um Cliente", Toast.LENGTH_LONG).show();
        }
    }


    public void btnHistorico_onClick(View view) {
        // The history screen needs no chosen client.
        finish();
        Intent it = new Intent(this, actHistorico.class);
        startActivity(it);
    }

    public void ibtnPesquisar_onClick(View view) {

        String item = ((Spinner) findViewById(R.id.lstFiltro)).getSelectedItem().toString();
        Cursor cSpMun = (Cursor) ((Spinner) findViewById(R.id.lstMun)).getSelectedItem();
        // This reads column index 2 of the selected city row, so it depends on the column order of
        // the city query. It is read even when the checkbox makes it unused; with no cities the
        // spinner has no row and the code is empty.
        String municipio = cSpMun == null ? "" : cSpMun.getString(2);
        EditText editText = (EditText) findViewById(R.id.txtDescricao);


        if (editText.toString() != "") {

            switch (item) {
                case "Nome":
                    // An unticked box restricts the name search to the selected city's code, while
                    // a ticked one searches every city.
                    if (!ckbMunicipio.isChecked()) {
                        listaCliente(crud.ListarClienteNome(editText.getText().toString(), municipio));
                    } else {
                        listaCliente(crud.ListarClienteNomeN(editText.getText().toString()));
                    }
                    break;
                case "Código":
                    listaCliente(crud.ListarClienteCod(editText.getText().toString()));
                    break;
                case "CNPJ":
                    // Mask punctuation is stripped before the query, so "12.345.678/0001-90" is
                    // searched as "12345678000190".
                    listaCliente(crud.ListarClienteCNPJ(editText.getText().toString().replaceAll("[^0-9]", "")));
                    break;
            }
        }

    }


    /**
     * Inicia list view
     */
    private void listaCliente(Cursor cursor) {
        // A null cursor leaves the previous list and header untouched.
        if (cursor != null) {
            AdapterListaCliente adapter = new AdapterListaCliente(getApplicationContext(), cursor);
            lstCli.setAdapter(adapter);
            lstCli.setCacheColorHint(Color.TRANSPARENT);

            // The header labels and the permanent scrollbar are shown only when the query returned
            // at least one client.
            if (!adapter.isEmpty()) {
                setTxtVisiblePedido("vis");
            } else
                setTxtVisiblePedido("inv");

        }
    }

    /**
     * Seta se as textView relativas a titulo ou pedidos senao estiver algo
     * na lista pedidos deixa de estar visiveis
     */
    private void setTxtVisiblePedido(String visi) {

        TextView txtId, txtnome;
        HorizontalScrollView scvCliente;

        txtId = (TextView) findViewById(R.id.txtID);
        txtnome = (TextView) findViewById(R.id.txtNome);
        scvCliente = (HorizontalScrollView) findViewById(R.id.scvCliente);

        // Any value other than "vis" or "inv" changes nothing; INVISIBLE hides the labels but
        // keeps their space in the layout.
        if (visi.equalsIgnoreCase("vis")) {
            txtId.setVisibility(View.VISIBLE);
            txtnome.setVisibility(View.VISIBLE);
            scvCliente.setScrollbarFadingEnabled(false);
        } else if (visi.equalsIgnoreCase("inv")) {
            txtId.setVisibility(View.INVISIBLE);
            txtnome.setVisibility(View.INVISIBLE);
            scvCliente.setScrollbarFadingEnabled(true);
        }


    }

    /**
     * Mostra alerta com mensagem personalizada
     */
    private void msgSimples(String Mensagem, String Titulo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("..::Atenção::..");
        builder.setMessage("" + Mensagem);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // alerta is assigned before the dialog is shown, so both button handlers can
                // dismiss it through that field.
                alerta.dismiss();
            }
        });
        builder.setNegativeButton("Ver Titulos", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (codCli != "") {
                    // Opens the client's title list using the code of the tapped row.
                    Intent titulos = new Intent(getApplication(), actTitulo.class);
                    titulos.putExtra("codCli", codCli);
                    startActivity(titulos);
                    alerta.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Cliente invalido", Toast.LENGTH_LONG).show();
                }
            }
        });
        alerta = builder.create();
        alerta.show();
    }


}
