/*
 * Screen listing saved orders or, when the checkbox is ticked, saved quotes, with the items of the
 * tapped row in a second list. Tapping a row stores its code and type in codPedido and
 * bonificacao, and the convert, edit and delete buttons then read them; an empty codPedido means
 * nothing is selected. Converting a quote first checks the flex balance from ParametroBLL and an
 * order count from PedidoBLL, then, after confirmation, writes the new balance and converts on the
 * UI thread. Deleting an order credits flex back before removing it. Both lists share a touch
 * handler that keeps vertical drags inside the list.
 */
package br.com.telvenor.gigamobile;

import BLL.ParametroBLL;
import BLL.PedidoBLL;
import BLL.gPedidoNTrasfBLL;

import Listar.AdapterHistoricoPedido;
import Listar.AdapterItemPedidoNTraf;

import Model.gHistorico;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class actOrcamento extends AppCompatActivity {
    /**
     * Holds the most recently created dialog; the Sim, Não and Concluir handlers dismiss through
     * this field, so it must refer to the dialog being clicked and not one created later.
     */
    private AlertDialog alerta;

    private ListView listPedido;
    private ListView listItem;
    private CheckBox ckOrccamento;

    /**
     * Kept as a field so the item-click handler can map a tapped position back to the rows of the
     * cursor currently shown.
     */
    private Cursor cursorPedido;
    private Cursor cursorItem;

    gPedidoNTrasfBLL pntBll;

    /**
     * Selects quotes (true) or orders (false) for the upper list, and changes what convert, edit
     * and delete do.
     */
    private boolean Orcamento = false;
    /**
     * Code of the tapped row; while it is empty the buttons ask the user to pick a row instead of
     * acting.
     */
    private String codPedido = "";
    /**
     * Type of the tapped row; the value "11" makes convert and delete use getTotalUni for the flex
     * amount.
     */
    private String bonificacao = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_orcamento);

        this.listPedido = (ListView) this.findViewById(R.id.lstHistPed);
        this.listItem = (ListView) this.findViewById(R.id.lstHistItPed);
        this.ckOrccamento = (CheckBox) this.findViewById(R.id.ckOrcamento);

        // Created before listaPedido runs, because the first load needs it.
        pntBll = new gPedidoNTrasfBLL(getApplicationContext());

        this.listaPedido();

        this.listPedido.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The whole cursor is turned into a list and indexed by the tapped position, so
                // that list must be in the same order as the rows the adapter shows.
                gHistorico.gHistoricoPedidos pedido = (gHistorico.gHistoricoPedidos) pntBll.listaPedidoCursor(cursorPedido)
                        .get(position);

                codPedido = pedido.getPedido();
                bonificacao = pedido.getTipoPed();

                listaItemPedido("" + pedido.getPedido());

            }
        });

        // Attached to both lists so that a vertical drag scrolls the list itself and a horizontal
        // drag goes to the parent.
        this.controlaList(this.listPedido);
        this.controlaList(this.listItem);

        ckOrccamento.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Looked up on each change; the button shows only in quote mode, which is the
                    // only mode where btnConverter_onClick acts.
                    Button btnConverter = (Button) findViewById(R.id.btnConverter);

                    if (isChecked) {
                        Orcamento = true;
                        btnConverter.setVisibility(View.VISIBLE);
                    } else {
                        Orcamento = false;
                        btnConverter.setVisibility(View.GONE);
                    }

                    listaPedido();
                    // Items are reloaded for "-9" rather than a tapped order and the selection is
                    // cleared, so neither the items nor an action keep a row from the other list.
                    listaItemPedido("-9");
                    codPedido = "";
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Keeps a touch sequence inside the list until the drag turns mostly horizontal. On down the
     * parent is told not to intercept; on move it is released when -|dx| < -|dy|, that is |dx| >
     * |dy|. Example: down at (100,100) and a move to (160,110) gives -60 < -10, so the parent may
     * take over; a move to (105,160) gives -5 < -60, false, so the list keeps it. Up always
     * releases. Returning false lets the list still handle every event itself.
     */
    public void controlaList(ListView view) {
        // One-element arrays let the anonymous listener update the start point, since captured
        // locals must be effectively final.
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
     * Reloads the upper list for the current mode. A null cursor leaves the previous adapter and
     * header labels unchanged; otherwise the header labels show only when there are rows.
     */
    private void listaPedido() {

        if (Orcamento) {
            cursorPedido = pntBll.listaOrcamento();
        } else {
            cursorPedido = pntBll.listaPedido();
        }

        if (cursorPedido != null) {
            AdapterHistoricoPedido adapter = new AdapterHistoricoPedido(getApplicationContext(), cursorPedido, true);
            listPedido.setAdapter(adapter);
            listPedido.setCacheColorHint(Color.TRANSPARENT);

            if (!adapter.isEmpty()) {
                setTxtVisiblePedido("vis");
            } else {
                setTxtVisiblePedido("inv");
            }
        }
    }

    /**
     * Loads the items of the given order code into the lower list, with the same null and empty
     * handling as listaPedido.
     */
    private void listaItemPedido(String pedido) {
        cursorItem = pntBll.listaItem(pedido);
        if (cursorItem != null) {
            AdapterItemPedidoNTraf adapter = new AdapterItemPedidoNTraf(getApplicationContext(), cursorItem);
            listItem.setAdapter(adapter);
            listItem.setCacheColorHint(Color.TRANSPARENT);

            if (!adapter.isEmpty()) {
                setTxtVisibleItem("vis");
            } else {
                setTxtVisibleItem("inv");
            }
        }
    }

    /**
     * Does nothing unless quotes are listed. The flex amount is valorFlex = -getAddFlex, or
     * getTotalUni when bonificacao is "11". The balance becomes flex - valorFlex. Example: flex 100
     * and getAddFlex -30 give valorFlex=30 and a new balance of 70. getAddFlex 20 gives
     * valorFlex=-20 and a new balance of 120.
     */
    public void btnConverter_onClick(final View view) {
        if (Orcamento) {
            if (codPedido != "") {
                final PedidoBLL bll = new PedidoBLL(getApplicationContext());
                final ParametroBLL objParametro = new ParametroBLL(getApplicationContext());

                double valorFlex = (pntBll.getAddFlex(codPedido) * -1);

                if (bonificacao.equals("11")) {
                    valorFlex = pntBll.getTotalUni(codPedido);
                }

                double flex = objParametro.getFlex();
                // Final so the confirmation handler can write it later; it is computed once, from
                // the balance read when the button was tapped.
                final double NovoFlex = flex - valorFlex;

                // Blocks only when conversion would take more than the balance. A valorFlex of
                // zero or less never blocks.
                if (valorFlex > flex && valorFlex > 0.0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Alerta");
                    builder.setMessage("Você não tem saldo flex suficiente para converter esse orçamento.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // Conversion goes on only while retornaQtdePed is strictly below
                    // retornaQtdeMin; equal counts, such as 5 and 5, show the "exceeded" alert.
                    if (bll.retornaQtdePed() < bll.retornaQtdeMin()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Atenção");
                        builder.setMessage("O orçamento sera convertido para pedido, os valores dos itens serão atualizados e itens que sairam de estoque serão apagados. Deseja continuar?");
                        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alerta.dismiss();
                                final ProgressDialog progressBar = new ProgressDialog(view.getContext());
                                progressBar.setCancelable(false);
                                progressBar.setMessage("Convertendo...");
                                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressBar.show();

                                // After a one-second pause on a worker thread, all database and
                                // view work is posted back to the UI thread, which stays free to
                                // draw the spinner first.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The balance is written before the quote is
                                                // converted; codPedido is read here, when the
                                                // runnable runs, not when Sim was tapped.
                                                objParametro.attFlex(NovoFlex);

                                                pntBll.converteOrcamento(codPedido);

                                                // Both lists are reloaded to reflect the conversion,
                                                // with the items loaded for "-9" as in the checkbox
                                                // handler.
                                                listaPedido();
                                                listaItemPedido("-9");

                                                // Dismissed last, so the spinner covers the whole
                                                // update.
                                                progressBar.dismiss();
                                            }
                                        });
                                    }
                                }).start();

                            }
                        });
                        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alerta.dismiss();
                            }
                        });
                        alerta = builder.create();
                        alerta.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alerta");
                        builder.setMessage("Numero de pedidos excedido");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Escolha um pedido", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers three ways out for an unfinished order: Concluir restores it with recuperaPedido
     * before opening actPedidos with its code, Cancelar only closes, and Apagar calls cancelaAlt
     * on it.
     */
    private void alertaPendente(final String pedido) {
        final PedidoBLL pedBll = new PedidoBLL(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("..::Alerta::..");
        builder.setMessage("Existem pedidos não concluidos");
        builder.setPositiveButton("Concluir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(actOrcamento.this, actPedidos.class);
                intent.putExtra("codPedido", pedido);
                pedBll.recuperaPedido(pedido);
                startActivity(intent);
                alerta.dismiss();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alerta.dismiss();
            }
        });
        builder.setNeutralButton("Apagar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pedBll.cancelaAlt(pedido);
            }
        });
        alerta = builder.create();
        alerta.show();
    }

    /**
     * A pending unfinished order takes precedence: while retornaNConcluido reports one, the
     * pending dialog is shown and the selected row is ignored.
     */
    public void btnAlterar_onClick(View view) {
        PedidoBLL pedBll = new PedidoBLL(getApplicationContext());
        String pedidoPen = pedBll.retornaNConcluido();
        if (pedidoPen != "") {
            alertaPendente(pedidoPen);
        } else {

            if (this.codPedido != "") {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Atenção");
                builder.setMessage("Deseja alterar o registro");
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen is finished before actPedidos opens, so going back does not
                        // return to it; the tipoPedido extra follows the checkbox mode.
                        finish();
                        Intent intent = new Intent(getApplicationContext(), actPedidos.class);
                        intent.putExtra("codPedido", codPedido);

                        if (Orcamento) {
                            intent.putExtra("tipoPedido", 7);
                        } else {
                            intent.putExtra("tipoPedido", 1);
                        }

                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alerta = builder.create();
                alerta.show();
            } else {
                Toast.makeText(getApplicationContext(), "Escolha um pedido", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * For orders, flex is restored before deleting. difFlex = -getDiferençaFlex is added only when
     * positive. Example: balance 50 and getDiferençaFlex -20 give 70. For bonificacao "11",
     * getTotalUni is added too: 50 + 20 + 15 = 85, which replaces the first write. Quotes are
     * deleted with no flex change.
     */
    public void btnExcluir_onClick(View view) {
        if (codPedido != "") {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Atenção");
            builder.setMessage("Deseja excluir o registro");
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!Orcamento) {
                        gPedidoNTrasfBLL bll = new gPedidoNTrasfBLL(getApplicationContext());
                        ParametroBLL parametroBll = new ParametroBLL(getApplicationContext());

                        // The balance is read once, and both later writes build on this local
                        // value rather than reading it again.
                        Double saldoFlex = parametroBll.getFlex();
                        Double difFlex = (bll.getDiferençaFlex(codPedido) * -1);

                        if (difFlex > 0) {
                            saldoFlex = saldoFlex + difFlex;
                            parametroBll.attFlex(saldoFlex);
                        }

                        if (bonificacao.equals("11")) {
                            Double totalBonificacao = bll.getTotalUni(codPedido);
                            parametroBll.attFlex(saldoFlex + totalBonificacao);
                        }

                        // The string returned by excluirPedido becomes the toast text.
                        Toast.makeText(getApplicationContext(), bll.excluirPedido(codPedido), Toast.LENGTH_LONG).show();

                        listaPedido();
                        // Uses the code while it is still set; clearing it first would query items
                        // for an empty code.
                        listaItemPedido(codPedido);
                        codPedido = "";
                    } else {
                        gPedidoNTrasfBLL bll = new gPedidoNTrasfBLL(getApplicationContext());
                        Toast.makeText(getApplicationContext(), bll.excluirPedido(codPedido), Toast.LENGTH_LONG).show();

                        listaPedido();
                        listaItemPedido(codPedido);
                        codPedido = "";
                    }
                }
            });
            builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alerta = builder.create();
            alerta.show();
        } else {
            Toast.makeText(getApplicationContext(), "Escolha um pedido", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows or hides the order header labels. "vis" and "inv" are compared ignoring case, and any
     * other status changes nothing. INVISIBLE keeps the labels' space, so the layout does not
     * shift, and scrollbars stop fading while rows are shown.
     */
    private void setTxtVisiblePedido(String status) {
        TextView txtCliente = (TextView) findViewById(R.id.txtCliente);
        TextView txtDataHora = (TextView) findViewById(R.id.txtDataHora);
        TextView txtPedido = (TextView) findViewById(R.id.txtPedido);
        TextView txtContPagto = (TextView) findViewById(R.id.txtContPagto);
        TextView txtTipoDocto = (TextView) findViewById(R.id.txtTipoDocto);
        TextView txtTipoPedido = (TextView) findViewById(R.id.txtTipoPedido);
        TextView txtTipoFat = (TextView) findViewById(R.id.txtTipoFat);
        TextView txtTotalPed = (TextView) findViewById(R.id.txtTotalPed);
        HorizontalScrollView rlyPedido = (HorizontalScrollView) findViewById(R.id.rlyPedido);

        if (status.equalsIgnoreCase("vis")) {
            txtCliente.setVisibility(View.VISIBLE);
            txtDataHora.setVisibility(View.VISIBLE);
            txtPedido.setVisibility(View.VISIBLE);
            txtContPagto.setVisibility(View.VISIBLE);
            txtTipoDocto.setVisibility(View.VISIBLE);
            txtTipoPedido.setVisibility(View.VISIBLE);
            txtTipoFat.setVisibility(View.VISIBLE);
            txtTotalPed.setVisibility(View.VISIBLE);

            rlyPedido.setScrollbarFadingEnabled(false);
        } else if (status.equalsIgnoreCase("inv")) {
            txtCliente.setVisibility(View.INVISIBLE);
            txtDataHora.setVisibility(View.INVISIBLE);
            txtPedido.setVisibility(View.INVISIBLE);
            txtContPagto.setVisibility(View.INVISIBLE);
            txtTipoDocto.setVisibility(View.INVISIBLE);
            txtTipoPedido.setVisibility(View.INVISIBLE);
            txtTipoFat.setVisibility(View.INVISIBLE);
            txtTotalPed.setVisibility(View.INVISIBLE);

            rlyPedido.setScrollbarFadingEnabled(true);
        }
    }

    /**
     * Same switch as setTxtVisiblePedido, for the item list's header labels and scroll view.
     */
    private void setTxtVisibleItem(String status) {
        TextView txtID = (TextView) findViewById(R.id.txtID);
        TextView txtNome = (TextView) findViewById(R.id.txtNome);
        TextView txtQtde = (TextView) findViewById(R.id.txtQtde);
        TextView txtValVenda = (TextView) findViewById(R.id.txtValVenda);
        TextView txtValTab = (TextView) findViewById(R.id.txtValTab);
        HorizontalScrollView rlyItem = (HorizontalScrollView) findViewById(R.id.rlyItem);

        if (status.equalsIgnoreCase("vis")) {
            txtID.setVisibility(View.VISIBLE);
            txtNome.setVisibility(View.VISIBLE);
            txtQtde.setVisibility(View.VISIBLE);
            txtValVenda.setVisibility(View.VISIBLE);
            txtValTab.setVisibility(View.VISIBLE);

            rlyItem.setScrollbarFadingEnabled(false);
        } else if (status.equalsIgnoreCase("inv")) {
            txtID.setVisibility(View.INVISIBLE);
            txtNome.setVisibility(View.INVISIBLE);
            txtQtde.setVisibility(View.INVISIBLE);
            txtValVenda.setVisibility(View.INVISIBLE);
            txtValTab.setVisibility(View.INVISIBLE);

            rlyItem.setScrollbarFadingEnabled(true);
        }
    }
}
