/*
 * Shows sales order history for a date range, either for every client or for the one whose code
 * arrives as the "codCli" intent extra. On start it lists today's orders; tapping an order loads
 * its items into a second list. A dialog collects start and end dates as dd/MM/yyyy, checks them,
 * turns them into yyyy-MM-dd and reloads the orders and items. cursorPedido is shared state:
 * listaPedido replaces it, the click listener reads the tapped order from it, and onDestroy closes
 * it.
 */
package br.com.telvenor.gigamobile;

import BLL.Mask;
import BLL.gHistoricoBLL;

import Listar.AdapterHistoricoItens;
import Listar.AdapterHistoricoPedido;

import Model.gHistorico;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class actHistorico extends AppCompatActivity {

    /**
     * Data layer for totals and for order and item cursors; it is created in onCreate before any
     * list is filled.
     */
    gHistoricoBLL historicoBll;
    /**
     * Backs the order adapter and is read again by the click listener to map a tapped row to an
     * order, so it must stay open while the list shows it.
     */
    Cursor cursorPedido = null;
    Cursor cursorItem = null;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_historico);

        listPedido = (ListView) findViewById(R.id.lstHistPed);
        listItem = (ListView) findViewById(R.id.lstHistItPed);
        historicoBll = new gHistoricoBLL(getApplicationContext());
        calendarDe = Calendar.getInstance();
        calendarAte = Calendar.getInstance();
        // Adding 0 days leaves calendarDe at the current moment, while calendarAte moves one day
        // ahead.
        calendarDe.add(Calendar.DATE, 0);
        calendarAte.add(Calendar.DATE, 1);
        Bundle bundle = getIntent().getExtras();

        // With no extras, or no "codCli" key (getString then gives null), listaPedido takes the
        // branch for all clients.
        if (bundle != null) {
            codCli = bundle.getString("codCli");
        }

        //region [Controle dos dados]
        txtTotal = (TextView) findViewById(R.id.txtTotalHistorico);
        listPedido.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // The tapped position indexes the list built from the same cursor that backs the
                // adapter, so row and order line up; the order number is turned into a String for
                // the item query.
                gHistorico.gHistoricoPedidos pedido = (gHistorico.gHistoricoPedidos) historicoBll.listaPedidoCursor(cursorPedido).get(position);
                listaItemPedido(pedido.getPedido() + "");
            }
        });

        // Both bounds are today in yyyy-MM-dd, the same format the filter dialog produces.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        String data = simple.format(new Date());
        listaPedido(data, data);

        controlaList(listPedido);
        controlaList(listItem);
        //endregion
    }

    //region [Controlar rolagem List (Pedido e Item)]
    public void controlaList(final ListView list) {

        // Controle quando conflitar a rolagem da List Pedido/Item com a rolagem lateral.
        final float StartX[] = new float[1];
        final float StartY[] = new float[1];

        // One-element arrays let the listener keep the touch-down point between events, because
        // captured locals must be effectively final; each call makes its own pair, so the two
        // lists never share coordinates.
        list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    StartX[0] = event.getRawX();
                    StartY[0] = event.getRawY();
                    // On press, the horizontal scroll parent is told not to steal the gesture, so
                    // vertical list scrolling wins by default.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Works out to |dy| - |dx|: negative when the finger moved more sideways than
                    // up or down. Example: down at (100,100), now at (160,110) gives -60 + 10 =
                    // -50, so the parent may take over for sideways scrolling.
                    float Deslocamento = (Math.abs(StartX[0] - event.getRawX()) * -1) - (Math.abs(StartY[0] - event.getRawY()) * -1);

                    if (Deslocamento < 0) { //horizontal
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves the event to the ListView, so its own scrolling and item
                // clicks keep working.
                return false;
            }
        });
    }
    //endregion

    //region [Controle para mostrar os dados]
    //Listas dos pedidos
    private void listaPedido(String de, String ate) {

        Double totalG = 0.00;
        String totalTexto = "0,00";

        // "0.00" gives two decimals with no grouping, and any dot is then swapped for a comma, so
        // 1234.5 is shown as "Total R$ 1234,50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Keeps the old cursor so it can be closed only after the new one has been assigned.
        Cursor anterior = cursorPedido;

        // If a query throws, the empty catch ignores it, so the label keeps its earlier text and
        // cursorPedido may still be the old cursor.
        try {

            // A null or empty client code selects the totals and orders of all clients; otherwise
            // both queries are filtered by codCli.
            if (codCli == null || codCli.isEmpty()) {
                totalG = historicoBll.getTotalHist(de, ate);
                cursorPedido = historicoBll.listaPedido(de, ate);

                totalTexto = decimalFormat.format(totalG).replaceAll("[.]", ",");
                txtTotal.setText("Total R$ " + totalTexto);
            } else {
                totalG = historicoBll.getTotalHistCli(codCli, de, ate);
                cursorPedido = historicoBll.listaPedidoCli(codCli, de, ate);

                totalTexto = decimalFormat.format(totalG).replaceAll("[.]", ",");
                txtTotal.setText("Total R$ " + totalTexto);
            }
        } catch (Exception ex) {

        }
        // Closed only when a different cursor has taken its place; if the query failed before
        // assignment, the old cursor stays open and keeps serving the list.
        if (anterior != null && anterior != cursorPedido) anterior.close();

        // A null cursor leaves the list and its header exactly as they were.
        if (cursorPedido != null) {

            AdapterHistoricoPedido adapter = new AdapterHistoricoPedido(getApplicationContext(), cursorPedido, false);
            listPedido.setAdapter(adapter);
            listPedido.setCacheColorHint(Color.TRANSPARENT);

            // Header labels are shown only when the adapter has rows, so an empty search hides the
            // column titles.
            if (!adapter.isEmpty()) {
                setTxtVisiblePedido("vis");
            } else {
                setTxtVisiblePedido("inv");
            }
        }
    }

    //Lista os itens de cada pedido
    private void listaItemPedido( String pedido) {

        // Called with the tapped order number, and with "-1" right after a new date search.
        cursorItem = historicoBll.listaItem(pedido);

        if (cursorItem != null) {

            AdapterHistoricoItens adapter = new AdapterHistoricoItens(getApplicationContext(), cursorItem);
            cursorItem.close();
            listItem.setAdapter(adapter);
            listItem.setCacheColorHint(Color.TRANSPARENT);

            // Same header rule as the orders: the item column titles appear only when the adapter
            // has rows.
            if (!adapter.isEmpty()) {
                setTxtVisibleItem("vis");
            } else {
                setTxtVisibleItem("inv");
            }
        }
    }
    //endregion

    //region [Chamada do Calendario]
    private Calendar calendarDe;
    private Calendar calendarAte;

    /**
     * Builds and shows the date filter dialog; both fields start at today and get a text watcher
     * from Mask with the "##/##/####" pattern.
     */
    public void ibtnPesquisar_onClick(View v) {

        View mView = getLayoutInflater().inflate(R.layout.act_historico_filtro, null);

        //region [mask data]
        final EditText dbDe = (EditText) mView.findViewById(R.id.dataDe);
        @SuppressLint("SimpleDateFormat") String dataAtual = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        dbDe.setText(dataAtual);

        dbDe.addTextChangedListener(Mask.insert("##/##/####", dbDe));

        final EditText dbAte = (EditText) mView.findViewById(R.id.dataAte);
        dbAte.setText(dataAtual);

        dbAte.addTextChangedListener(Mask.insert("##/##/####", dbAte));
        //endregion

        //region

        View ibtnConcluir = mView.findViewById(R.id.ibtnConcluir);
        ibtnConcluir.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                // The start date is checked before the end date; the first field that fails gets
                // focus with its text selected so it can be retyped at once.
                if (!validaData(dbDe.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "Insira uma data inicial válida", Toast.LENGTH_SHORT).show();
                    dbDe.requestFocus();
                    dbDe.selectAll();

                } else if (!validaData(dbAte.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "Insira uma data final válida", Toast.LENGTH_SHORT).show();
                    dbAte.requestFocus();
                    dbAte.selectAll();

                } else {
                    // alerta is assigned before the dialog is shown, so it is set by the time this
                    // button can be pressed.
                    alerta.dismiss();

                    final ProgressDialog progressBar = new ProgressDialog(view.getContext());
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Buscando...");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.show();

                    new Thread(new Runnable() {

                        public void run() {

                            // The text already passed validaData, so split gives day, month and
                            // year; they are rejoined in reverse as year-month-day for the
                            // queries.
                            String[] Inicio = dbDe.getText().toString().split("/");
                            final String de = Inicio[2] + "-" + Inicio[1] + "-" + Inicio[0];

                            String[] Fim = dbAte.getText().toString().split("/");
                            final String ate = Fim[2] + "-" + Fim[1] + "-" + Fim[0];

                            // Both list refreshes touch views and adapters, so they run on the UI
                            // thread; the progress dialog is dismissed only after orders and items
                            // have been reloaded.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listaPedido(de, ate);
                                    listaItemPedido("-1");
                                    progressBar.dismiss();

                                }
                            });
                        }
                    }).start();
                }
            }
        });

        View limpar = mView.findViewById(R.id.ibtnCancelar);
        // Cancel closes the dialog without touching either list.
        limpar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alerta.dismiss();
            }
        });

        //endregion

        //region [Caixa de Dialogo/ Datas do calenadio]
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        TextView myMsg = new TextView(this);
        myMsg.setText("..:: Período ::..");
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextSize(22);
        myMsg.setTextColor(Color.BLACK);
        alert.setCustomTitle(myMsg);
        alert.setView(mView);
        alerta = alert.create();

        //sobe o alert ao chamar o teclado
        alerta.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        alerta.show();
        //endregion
    }
    //endregion

    private AlertDialog alerta;

    public void btnConcluir_onClick(View v) {
        // Ends the activity; onDestroy then closes the order cursor.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the adapter's cursor is released when the screen goes
        // away.
        if (cursorPedido != null) cursorPedido.close();
        super.onDestroy();
    }

    private ListView listItem;
    private ListView listPedido;
    private TextView txtTotal;
    private String codCli = "";

    /**
     * "vis" makes the eleven order header labels visible and stops the scrollbar from fading;
     * "inv" makes them INVISIBLE, so they keep their space, and lets the scrollbar fade. Any other
     * string changes nothing.
     */
    @SuppressLint("ResourceAsColor")
    private void setTxtVisiblePedido(String txt) {

        TextView cliente = (TextView) findViewById(R.id.txtCliente);
        TextView dataHora = (TextView) findViewById(R.id.txtDataHora);
        TextView pedidoP = (TextView) findViewById(R.id.txtPedido);
        TextView contPagto = (TextView) findViewById(R.id.txtContPagto);
        TextView tipoDocto = (TextView) findViewById(R.id.txtTipoDocto);
        TextView tipoPedido = (TextView) findViewById(R.id.txtTipoPedido);
        TextView tipoFat = (TextView) findViewById(R.id.txtTipoFat);
        TextView totalPed = (TextView) findViewById(R.id.txtTotalPed);
        TextView sit = (TextView) findViewById(R.id.txtSit);
        TextView nFiscal = (TextView) findViewById(R.id.txtNFiacal);
        TextView comicao = (TextView) findViewById(R.id.txtComicao);
        HorizontalScrollView rly = (HorizontalScrollView) findViewById(R.id.rlyPedido);

        if (txt.equalsIgnoreCase("vis")) {
            cliente.setVisibility(View.VISIBLE);
            dataHora.setVisibility(View.VISIBLE);
            pedidoP.setVisibility(View.VISIBLE);
            contPagto.setVisibility(View.VISIBLE);
            tipoDocto.setVisibility(View.VISIBLE);
            tipoPedido.setVisibility(View.VISIBLE);
            tipoFat.setVisibility(View.VISIBLE);
            totalPed.setVisibility(View.VISIBLE);
            sit.setVisibility(View.VISIBLE);
            nFiscal.setVisibility(View.VISIBLE);
            comicao.setVisibility(View.VISIBLE);

            rly.setScrollbarFadingEnabled(false);

        } else if (txt.equalsIgnoreCase("inv")) {

            cliente.setVisibility(View.INVISIBLE);
            dataHora.setVisibility(View.INVISIBLE);
            pedidoP.setVisibility(View.INVISIBLE);
            contPagto.setVisibility(View.INVISIBLE);
            tipoDocto.setVisibility(View.INVISIBLE);
            tipoPedido.setVisibility(View.INVISIBLE);
            tipoFat.setVisibility(View.INVISIBLE);
            totalPed.setVisibility(View.INVISIBLE);
            sit.setVisibility(View.INVISIBLE);
            nFiscal.setVisibility(View.INVISIBLE);
            comicao.setVisibility(View.INVISIBLE);

            rly.setScrollbarFadingEnabled(true);
        }
    }

    /**
     * Item counterpart of setTxtVisiblePedido: the same "vis" and "inv" rule applied to the seven
     * item header labels and the rlyItem scroll view.
     */
    private void setTxtVisibleItem(String txt) {

        TextView id = (TextView) findViewById(R.id.txtID);
        TextView nome = (TextView) findViewById(R.id.txtNome);
        TextView qtde = (TextView) findViewById(R.id.txtQtde);
        TextView valVenda = (TextView) findViewById(R.id.txtValVenda);
        TextView valTab = (TextView) findViewById(R.id.txtValTab);
        TextView qtdeOk = (TextView) findViewById(R.id.txtQtdeOk);
        TextView qtdeCorte = (TextView) findViewById(R.id.txtQtdeCorte);
        HorizontalScrollView rly = (HorizontalScrollView) findViewById(R.id.rlyItem);

        if (txt.equalsIgnoreCase("vis")) {
            id.setVisibility(View.VISIBLE);
            nome.setVisibility(View.VISIBLE);
            qtde.setVisibility(View.VISIBLE);
            valVenda.setVisibility(View.VISIBLE);
            valTab.setVisibility(View.VISIBLE);
            qtdeOk.setVisibility(View.VISIBLE);
            qtdeCorte.setVisibility(View.VISIBLE);

            rly.setScrollbarFadingEnabled(false);

        } else if (txt.equalsIgnoreCase("inv")) {

            id.setVisibility(View.INVISIBLE);
            nome.setVisibility(View.INVISIBLE);
            qtde.setVisibility(View.INVISIBLE);
            valVenda.setVisibility(View.INVISIBLE);
            valTab.setVisibility(View.INVISIBLE);
            qtdeOk.setVisibility(View.INVISIBLE);
            qtdeCorte.setVisibility(View.INVISIBLE);

            rly.setScrollbarFadingEnabled(true);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private boolean validaData(String dataText) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // With lenient parsing off, out-of-range values such as day 32 or month 13 raise
        // ParseException instead of rolling over into the next month or year.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(dataText);
        } catch (ParseException e) {
            e.printStackTrace();
            // Any text that does not parse as dd/MM/yyyy, including a partly typed date, counts as
            // invalid; the stack trace is only printed.
            return false;
        }
        return true;
    }
}
