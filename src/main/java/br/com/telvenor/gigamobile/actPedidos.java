/*
 * Runs the order-entry screen for a sales representative as a three-tab form: the first tab picks
 * the order header, the second searches products and adds them as items, and the third lists the
 * items with totals. The header spinners form a cascade (company, order type, billing type,
 * document, payment condition), and each selection fills the next list and stores a code in the
 * shared Pedido `ped`. Items are edited in a dialog that keeps price, discount and unit value in
 * step, writes ItPed rows through PedidoBLL and refreshes whichever tab is active. Finishing runs
 * validaCampos, tipoPedido, msgVenda and concluiVenda, which save totals, adjust the flex balance,
 * then send the order, offer an e-mail copy or close. ped.Cliente holds "0" for a client known
 * only by cnpj; most handlers put cnpj in around BLL calls and restore "0" afterwards.
 */
package br.com.telvenor.gigamobile;

import BLL.CondPagtoBLL;
import BLL.ConexaoBLL;
import BLL.DoctoBLL;
import BLL.EntidadeBLL;
import BLL.FamiliaBLL;
import BLL.FornecedorBLL;
import BLL.ImagemBLL;
import BLL.ParametroBLL;
import BLL.PedidoBLL;
import BLL.ProdutoBLL;
import BLL.PromocaoBLL;
import BLL.SincronizadorBLL;
import BLL.TipoFatBLL;
import BLL.TipoPedBLL;
import BLL.gPedidoNTrasfBLL;

import Listar.AdapterListaProdutos;
import Listar.AdapterProdutoAba3;

import Model.ItPed;
import Model.Pedido;
import Model.Produto;
import Model.gHistorico;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class actPedidos extends AppCompatActivity   {
    public  TabHost myTabHost;

    //Global
    private PedidoBLL pedBll = null;
    /**
     * Order being built or edited, shared by every handler. While its Cliente is "0" the real key
     * is in cnpj, so code that calls a BLL with the client swaps cnpj in first and puts "0" back
     * after.
     */
    private Pedido ped = null;
    /**
     * Promotion code of the accepted payment condition, parsed from pedBll.getPromo. Set to 0 when
     * the lookup or parse fails; permitePromoção treats 0 as "no promotion" and concluiVenda
     * passes it to aplicaPromo.
     */
    private int codProm = 0;
    private List<Produto> lst;
    private ListView lstProd;
    private ListView listItem;
    /**
     * Existing item row of the selected product, loaded only when the product is already in the
     * order. Tab changes and a completed save reset it to null, so the dialog opens in add mode
     * unless a click reloads it.
     */
    private ItPed it;
    /**
     * Product shown in the add/edit dialog. List clicks replace it with a copy priced for the
     * client and billing type; the save, delete and image handlers all read it, so it must stay
     * set while the dialog is open.
     */
    private Produto prod;
    /**
     * True when an existing order was opened from the intent; onCreate then starts a thread that
     * dismisses the loading dialog after five seconds.
     */
    private boolean altvalid;
    private View vFocus;
    /**
     * Condition labels last loaded by ListarCondPagto; selections are found by indexOf on this
     * list.
     */
    List<String> liCond;
    private boolean verificaCTP;
    /**
     * minPedCond and minPedTipo come from the chosen condition and order type; validaCampos copies
     * the larger of the two into minPed, replacing the parameter value read in onCreate.
     */
    private double minPedCond;
    private double minPedTipo;
    private double minPed;
    /**
     * General discount percent from the header field; new items start with it and the product
     * adapters receive it.
     */
    private double descGeral;
    /**
     * General discount last applied; msgDesconto re-prices existing items only when descGeral
     * differs from it, and "Cancelar" puts it back into the field.
     */
    private double descGeralOld = 0;
    /**
     * Price factor of the payment condition, multiplied into every table price (prod.getValor() *
     * descCond). For example a price of 50.00 with factor 0.95 starts at 47.50 before any item
     * discount. A failed lookup sets it to 1, which leaves table prices unchanged.
     */
    private double descCond;
    /**
     * Starts with the intent's tipoPedido extra, then the finish dialog sets 1 for "Pedido" or 7
     * for "Orcamento"; msgVenda, concluiVenda and enviaEmail branch on whether it equals 1.
     */
    private int tipoPedido;
    /**
     * Filled by ListarTipoFat from TipoFatBLL.getDebFlex for the selected order type.
     */
    private String debFlex;
    /**
     * Set by a product-list click: true when verificaItemExiste returned false, so the dialog
     * opens in add mode.
     */
    private boolean prodAdd;
    /**
     * Name of the tab in view, set by the tab listener. After an item is saved or removed it
     * decides between refreshing the summary ("tab_affiche") and refreshing the product list.
     */
    private String tab = "";
    /**
     * Document number of a client that has no code in the order (Cliente "0"). It comes from the
     * intent for a new order or from verificaCadCli when an order is loaded.
     */
    private String cnpj = "";
    /**
     * Last accepted condition code; ListarCondPagto(docto, true) reselects it when the user
     * cancels the item-conflict dialog.
     */
    private String oldCondPagt = "";
    /**
     * Search text captured by pesq before it clears the box; the background search thread reads it
     * from here.
     */
    private String pesquisa = "";
    /**
     * Representative's flex balance from ParametroBLL. onCreate adds back what an edited order
     * already used, validaCampos checks the order against it and concluiVenda writes the new
     * balance.
     */
    private double flex;
    /**
     * Condition code the spinner listener last accepted. It is empty until the first one, which
     * hides the product list in ListarProdutos and skips the item check for that first choice.
     */
    private String oldCondPG = "";
    /**
     * Client e-mail from getCliEmail; the e-mail copy is offered only when validaEmail accepts it.
     */
    private String emailCli;
    /**
     * MimeMessage built on the mail worker thread and read by the sending thread, so it lives in a
     * field rather than a local.
     */
    private Message msg;
    /**
     * App-indexing client; onStart connects it before starting the view action and onStop ends the
     * action before disconnecting.
     */
    private GoogleApiClient client;


    //Botão cancelar do celular
    @Override
    public void onBackPressed() {
        // Back goes through the cancel confirmation, so leaving the screen still calls cancelaAlt
        // when confirmed.
        cancelarPedido();
    }

    //botões
    private AlertDialog alerta = null;

    //Adapters
    private AdapterListaProdutos adapterListView;

    /**
     * Setup order matters: views and tabs come first, then the intent extras either start a new
     * order row or load an existing one into ped, then the header spinners are filled from ped,
     * and only after that is flex adjusted for an edited order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pedidos);

        //manter o celular ligado
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created before the intent branch because editing an order shows it at once; search,
        // sending and e-mail reuse it later.
        progressBar = new ProgressDialog(this);

        //Inst Pedido
        pedBll = new PedidoBLL(getApplicationContext());
        ped = new Pedido();

        //Instanciando Lista
        lstProd = (ListView) findViewById(R.id.lstDados);
        listItem = (ListView) findViewById(R.id.lstPed);
        // Both lists sit inside the tab host, and controlaList keeps vertical drags in the list
        // while letting horizontal ones reach the parent.
        controlaList(listItem);
        controlaList(lstProd);
        //Obs
        EditText txtN = (EditText) findViewById(R.id.txtObs);
        txtN.setText("");
        ped.setObs("");

        //Busca min pedido
        ParametroBLL pramBll = new ParametroBLL(getApplicationContext());
        // Only a starting value; validaCampos overwrites minPed with the condition or order-type
        // minimum before checking.
        minPed = pramBll.getMinPed();

        //Flex
        this.flex = pramBll.getFlex();

        //Iniciando abas
        this.myTabHost = (TabHost) findViewById(R.id.TabHost01);
        // setup() must run before tabs are added when the TabHost is not hosted by a TabActivity.
        myTabHost.setup();

        // Criação das abas e respectivas layouts
        TabHost.TabSpec spec = myTabHost.newTabSpec("tab_creation");
        spec.setIndicator("Pedido", getResources().getDrawable(android.R.drawable.ic_menu_add));
        spec.setContent(R.id.onglet1);
        myTabHost.addTab(spec);

        spec = this.myTabHost.newTabSpec("tab_inser");
        spec.setIndicator("Itens",getResources().getDrawable(android.R.drawable.ic_menu_edit));
        spec.setContent(R.id.Onglet2);
        myTabHost.addTab(spec);

        spec = this.myTabHost.newTabSpec("tab_affiche");
        spec.setIndicator("Resumo",getResources().getDrawable(android.R.drawable.ic_menu_view));
        spec.setContent(R.id.Onglet3);
        myTabHost.addTab(spec);

        // Each tab change re-syncs state: the header tab clears the selection and relocks
        // spinners, the items tab saves the header and reloads products, and the summary tab
        // re-prices and recounts.
        myTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabname) {
                //Ao clicar na Aba do Pedido
                if("tab_creation".equals(tabname)){
                    // Returning to the header drops the dialog selection and lets blockSpinner
                    // lock the header of a new order that already has items.
                    tab="tab_creation";

                    prod = null;
                    it = null;
                    blockSpinner();
                }

                //Ao clicar na Aba de Itens
                if("tab_inser".equals(tabname)){
                    tab="tab_inser";

                    prod = null;
                    it = null;

                    // Swap in cnpj for the duration of pedidoMeio and the product query; the
                    // matching restore is at the end of this branch.
                    if(ped.Cliente.equals("0")){
                        ped.Cliente = cnpj;
                    }

                    // Only non-empty text is copied, so an emptied observation field leaves the
                    // earlier text on the order.
                    EditText edtObs = (EditText) findViewById(R.id.txtObs);
                    if (!edtObs.getText().toString().isEmpty())
                        ped.setObs(edtObs.getText().toString());

                    //atualizando o pedido
                    pedBll.pedidoMeio(ped);

                    String tpFa;

                    // Products load only after a billing type is chosen; getTipoFat maps the
                    // stored label to its code and returns "" when none matches.
                    if(ped.TipoFat!=null) {

                        //Listando produto
                        ProdutoBLL prodBll = new ProdutoBLL(getApplicationContext());

                        //Buscando o codigo do faturamento
                        tpFa = pedBll.getTipoFat(ped.TipoFat,"");

                        // Compares the returned String with "" by reference.
                        if(tpFa != ""){
                            //Ciclado a lista de produto
                            List<Produto> produtos = prodBll.ListarProdutos(ped.Cliente,tpFa);

                            //Carregando a lista de produto
                            ListarProdutos(produtos);

                        }
                    }
                    // Restores the "0" marker set up above.
                    if(ped.Cliente.equals(cnpj)){
                        ped.Cliente = "0";
                    }
                }

                //Ao clicar na Aba de Resumo
                if("tab_affiche".equals(tabname)){
                    //recalculando ao mudar de aba
                    recalcular();

                    //Inicia Objetos
                    TextView txtvTotal = (TextView) findViewById(R.id.txtTotalPedido);
                    // Values below come from the saved item rows, so recalcular runs first to
                    // bring them up to date for the current condition.
                    TextView txtComicao = (TextView) findViewById(R.id.txtComissao);
                    TextView txtFlexAdc  = (TextView) findViewById(R.id.txtflexadc);
                    TextView txtQtdeItens = (TextView) findViewById(R.id.txtQuantidade);

                    //Classe BLL
                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());

                    //Setando o total do pedido
                    txtvTotal.setText("Total R$ " + String.format("%.2f", gPedBll.getTotalUni(ped.Pedido)));
                    txtFlexAdc.setText("Flex Add R$ " + String.format("%.2f", gPedBll.getAddFlex(ped.Pedido)));
                    txtComicao.setText("Comissao R$ " + String.format("%.2f", gPedBll.getComicao(ped.Pedido)));
                    txtQtdeItens.setText("Qtde Itens Diferentes: " + gPedBll.getTotalQuant(ped.Pedido));
                    TextView txtST = (TextView) findViewById(R.id.txtSt);
                    txtST.setText("Total ST: R$ " + String.format("%.2f", gPedBll.getTotalST(ped.Pedido)));

                    //Calcula desconto total
                    Double valFinal = gPedBll.getTotalUni(ped.Pedido);
                    // Discount percent of the whole order against table prices: table 200.00 and
                    // final 180.00 give 100 - 18000/200 = 10.00% and R$ 20.00.
                    Double valInicial = gPedBll.getTotalTabela(ped.Pedido);
                    Double desconto = 100.00 - ((100.00 * valFinal) / valInicial);

                    //Desconto Geral
                    TextView txtDesGeral = (TextView) findViewById(R.id.txtValFalt);
                    txtDesGeral.setText("Total desc:" + String.format("%.2f", desconto) + "%     |    R$ " + String.format("%.2f", valInicial - valFinal));

                    // Marks the summary as current so saves and deletions refresh it instead of
                    // the product list.
                    tab = "tab_affiche";

                    if(ped.Cliente.equals("0")){

                        ped.Cliente = cnpj;
                    }

                    // Same observation copy and header save as the items tab, so the header is
                    // stored before the summary is read.
                    EditText edtObs = (EditText) findViewById(R.id.txtObs);
                    if (!edtObs.getText().toString().isEmpty())
                        ped.setObs(edtObs.getText().toString());

                    //atualizando o pedido
                    pedBll.pedidoMeio(ped);

                    prod = null;
                    it = null;
                    // Rebuilds the summary list from the database after the header save.
                    listaItemPedido();

                    if(ped.Cliente.equals(cnpj)){
                        ped.Cliente = "0";
                    }
                }
            }
        });

        //Setando Represetante
        ParametroBLL bllPram = new ParametroBLL(getApplicationContext());

        // The representative number is stored as text; Integer.parseInt throws if it is not
        // numeric.
        ped.Repres = Integer.parseInt(bllPram.getRepres());

        // No codPedido means a new order; a codPedido without codCliente means an existing order
        // is reopened. A codPedido with codCliente falls through with ped untouched.
        Bundle parametros = getIntent().getExtras();
        if (parametros != null) {
            // Controle do Layout da Activity
            TextView txtCodCliente = (TextView) findViewById(R.id.txtCliente);
            TextView txtCredito = (TextView) findViewById(R.id.txtCredito);
            TextView txtFlex  = (TextView) findViewById(R.id.txtFlex);
            txtN = (EditText) findViewById(R.id.txtObs);
            EditText txtDesc = (EditText) findViewById(R.id.txtDesconto);
            // descGeral is still 0 here, so the field starts at "0.0".
            txtDesc.setText(descGeral + "");

            // Extras read: codPedido and codCliente as strings, tipoPedido as int (0 when absent).
            String codPed = parametros.getString("codPedido");
            String cliCod = parametros.getString("codCliente");
            tipoPedido = parametros.getInt("tipoPedido");
            String[] dadosCli;

            // New order: its number is the last stored number plus one, e.g. "41" becomes "42";
            // getLast must return numeric text or parseInt throws.
            if (codPed == null) {
                altvalid = false;
                novo = true;
                ped.Cliente = cliCod;
                // pedidoInicio below writes the order under this number before any item exists.
                ped.Pedido = (Integer.parseInt(pedBll.getLast()) + 1) + "";
                    // Client "0" means the intent passed only a cnpj; the row is started with cnpj
                    // as Cliente, then ped.Cliente goes back to "0".
                    if (cliCod.equals("0")) {
                    String cnpj = parametros.getString("cnpj");
                    this.cnpj = cnpj;
                    ped.Cliente = cnpj;
                    pedBll.pedidoInicio(ped);
                    ped.Cliente = cliCod;

                } else {
                    pedBll.pedidoInicio(ped);
                }
            } else {
                // Reopened order: the spinner is shown and made non-cancelable until the
                // five-second dismiss thread started later in onCreate.
                if (cliCod == null) {

                    progressBar.setCancelable(false);
                    progressBar.setMessage("Carregando...");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.show();

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    // altvalid makes onCreate start the delayed dismiss; novo false keeps the
                    // header spinners unlocked in blockSpinner and changes the cancel message.
                    altvalid = true;
                    novo = false;

                    // A working copy is tried first; without one, the stored order is loaded,
                    // copied into a working row with pedidoInicio and flagged Concluido, which
                    // cancelarPedido reads as an alteration.
                    ped = pedBll.getPedidoNConcluido(codPed);
                    //Controle caso o pedido for um alteração
                    if (ped == null) {
                        ped = pedBll.getPedidoAlt(codPed);
                        pedBll.pedidoInicio(ped);
                        ped.Concluido = true;
                    }
                    //verificando se o cliente pertence ao representante
                    this.cnpj = pedBll.verificaCadCli(ped.Cliente);
                    // A non-null cnpj from verificaCadCli switches the order to cnpj mode: Cliente
                    // and cliCod become "0".
                    if (this.cnpj != null) {
                        ped.Cliente = "0";
                        cliCod = "0";
                    }
                    txtN.setText(ped.Obs);
                }
            }

            // getCliPed must return at least two comma-separated fields, name first and credit
            // text second; fewer fields throw at dadosCli[1].
            if (ped.Cliente.equals("0")) {
                // In cnpj mode the name, credit and e-mail are looked up by cnpj; otherwise by
                // client code.
                dadosCli = pedBll.getCliPed(cnpj).split(",");
                this.emailCli = pedBll.getCliEmail(cnpj);
            } else {

                dadosCli = pedBll.getCliPed(ped.Cliente).split(",");
                // cliCod takes the real code so the "Mais" check below sees a non-"0" client.
                cliCod = ped.Cliente;
                this.emailCli = pedBll.getCliEmail(ped.Cliente);
            }

            // Field 1 of the comma-split client data is credit text and field 0 the name; nomeCli
            // is reused in the e-mail body.
            txtCredito.setText(dadosCli[1]);
            //Setando cod e desc cliente
            this.nomeCli = dadosCli[0];
            txtCodCliente.setText(ped.Cliente + "-" + this.nomeCli);
            //Exibe ou oculta o botão mais
            ImageButton imgMais;
            TextView txtMais;

            imgMais = (ImageButton) findViewById(R.id.ibtnMais);
            txtMais = (TextView) findViewById(R.id.txtMais);
            // The titles/history menu is hidden for cnpj-mode clients, since ibtnMais_onClick
            // passes ped.Cliente to those screens.
            if (cliCod.equals("0")) {

                imgMais.setVisibility(View.GONE);
                txtMais.setVisibility(View.GONE);

            } else {
                imgMais.setVisibility(View.VISIBLE);
                txtMais.setVisibility(View.VISIBLE);
            }

            // Shows the raw value; the formatted value written at the end of onCreate replaces it.
            txtFlex.setText(flex+"");

        }

        // Fills the company spinner and attaches the cascade listeners; setting adapters fires the
        // first selections, which fill the later spinners from ped.
        addListenerSpinner();

        EditText edtDesconto = (EditText) findViewById(R.id.txtDesconto);
        // When the general-discount field loses focus, the apply dialog opens only if validaItens
        // returns true for this order.
        edtDesconto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Ao perder o foco
                if (!hasFocus) {

                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                    if(gPedBll.validaItens(ped.getPedido()))
                        msgDesconto();
                }
            }
        });


        // Toggles the sign of the general discount: empty text becomes "-" so a negative can be
        // typed, "5.0" becomes "-5.0", and unparsable text is reset to "0".
        Button addDesc  = (Button) findViewById(R.id.btnNegativo);
        addDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edtDesconto = (EditText) findViewById(R.id.txtDesconto);

                edtDesconto.requestFocus();
                if (edtDesconto.getText().toString().equals(""))
                    edtDesconto.setText("-");
                else{
                    try{
                        Double d = Double.parseDouble(edtDesconto.getText().toString());
                        edtDesconto.setText(d * (-1) + "");
                    }
                    catch (Exception a){
                        edtDesconto.setText("0");
                    }
                }

            }
        });


        //Adicionando eventos de clique aba 2
        addEventoBotaoAba2();

        // The filter spinner's labels are also compared as text: pesq checks for "Fornecedor" to
        // pick the supplier queries, so changing this label changes the search.
        String[] lista = {"Fornecedor", "Família"};
        Spinner spTipoCons = (Spinner) findViewById(R.id.lstFornFami);
        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, lista);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spTipoCons.setAdapter(adapter);

        // Position 0 loads suppliers into the second spinner, any other position loads families;
        // both fill the same spinner with a cursor whose "Codigo" column pesq reads.
        Spinner spSpinner = (Spinner) findViewById(R.id.lstFornFami);
        spSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView,
                                       int position, long id) {
                // Also runs when the adapter is first set, so the supplier list is filled at
                // start.
                if (position == 0 )
                    ListarFornecedores();
                else
                    ListarFamilias();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //Adicionando eventos de clique aba 3
        addEventoBotaoAba3();

        // Built here and connected in onStart.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Only a reopened order showed the loading dialog, so only then is the delayed dismiss
        // started.
        if (altvalid) {

            // Sleeps five seconds on a worker thread and then dismisses the loading dialog.
            Thread td = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    progressBar.dismiss();
                }
            });
            td.start();

        }


        //Somas a receita do desconto
        // Adicionando credito que pode conceder na alt ou insert do pedido
        // se ho pedido for uma alteração
        if (pedBll.getValidaAlt(ped.getPedido())) {
            // For an edited order, the discount already in it (table total minus unit total, when
            // positive) is added to flex, e.g. table 100.00 and unit 90.00 add 10.00; for order
            // type "11" the unit total is added as well.
            gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
            Double totalUni = gPedBll.getTotalUni(ped.Pedido);
            Double totalTabela = gPedBll.getTotalTabela(ped.Pedido);
            Double temp = totalTabela - totalUni;
            // A negative difference (prices above table) adds nothing.
            if (temp > 0) {
                flex = flex + (totalTabela - totalUni);
            }
            if (ped.getTipoPed().equals("11")) {
                flex = flex + totalUni;
            }
        }

        // Final flex display, two decimals, after the add-back above.
        TextView txtValorFlex = (TextView) findViewById(R.id.txtFlex);
        txtValorFlex.setText(String.format("%.2f", flex));



    }

    /**
     * One dialog shared by loading, search, order sending and e-mail; each use resets its message
     * and style before show().
     */
    private ProgressDialog progressBar;

    /**
     * Wires the items tab: product-list clicks open the item dialog, the filter label toggles the
     * filter panel and the search button runs pesq.
     */
    @SuppressWarnings("deprecation")
    private void addEventoBotaoAba2() {
        vFocus = this.getCurrentFocus();

        // Clicking a product that is already in the order reloads its price for this client and
        // billing type and its ItPed row, so the dialog opens in edit mode with saved values;
        // otherwise the list entry is used as is in add mode.
        lstProd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                //Preenchendo o prod com valores do selecionado
                prod = (Produto) lstProd.getItemAtPosition(position);

                //Verificando existencia de produto
                if (pedBll.verificaItemExiste("" + ped.Pedido, "" + prod.codigo, "" + prod.codEmbalagem)) {
                    // With no billing code the reload below is skipped, leaving prod as the list
                    // entry and it unchanged.
                    prodAdd = false;

                    //BLL Classe responsavel por manipular o produto no SQLite
                    ProdutoBLL prodbll = new ProdutoBLL(getApplicationContext());

                    //Classe que manipulará o ItPedido do produto
                    gPedidoNTrasfBLL itBLL = new gPedidoNTrasfBLL(getApplicationContext());

                    // Swap in cnpj so the product price lookup uses the real client key; restored
                    // after the lookup.
                    if (ped.Cliente.equals("0")) {
                        ped.Cliente = cnpj;
                    }

                    //Pegando o faturamento atraves do tipo passado
                    String tpFat = pedBll.getTipoFat(ped.TipoFat, "");

                    //Caso seja diferente de vazio recebe os valores
                    if (tpFat != "") {

                        //Atualizando o produto com o item do pedido
                        prod = prodbll.getProduto("" + ped.Cliente, tpFat, prod.codigo, prod.codEmbalagem);
                        // Loaded by order, product and packaging code, the same key
                        // verificaItemExiste checked.
                        it = itBLL.getItPed(ped.Pedido, prod.codigo, prod.codEmbalagem);
                    }
                    // Restores the "0" marker before the dialog opens.
                    if (ped.Cliente.equals(cnpj)) {
                        ped.Cliente = "0";
                    }
                } else {

                    // New product: the dialog starts with quantity 1 and the general discount.
                    prodAdd = true;

                }
                // position lets the save or delete refresh this row in the list.
                chamaAlartAddAtt(v, prodAdd,position);
            }
        });

        // Toggles the panel holding the supplier/family spinners.
        TextView txtMaisFiltro = (TextView) findViewById(R.id.lblFiltrarPor1);
        txtMaisFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout lnlControleCBO = (LinearLayout) findViewById(R.id.lnlControleCBO);

                if (lnlControleCBO.getVisibility() == LinearLayout.GONE)
                    lnlControleCBO.setVisibility(LinearLayout.VISIBLE);
                else
                    lnlControleCBO.setVisibility(LinearLayout.GONE);

            }
        });

        // Final so the click handler can reference it.
        final ImageButton btnPesquisa = (ImageButton) findViewById(R.id.btnPesquisar);
        btnPesquisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled until the search finishes on the UI thread, so a second search cannot
                // start meanwhile. With no TipoFat no search runs, so it stays enabled.
                btnPesquisa.setEnabled(ped.TipoFat == null);

                pesq();

            }
        });

        // Shows the order number once, when onCreate wires the items tab.
        Toast toast = Toast.makeText(getApplicationContext(), ped.getPedido(), Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Runs a product search: saves the typed text, shows the spinner and queries on a worker
     * thread, then fills the list on the UI thread and re-enables the search button.
     */
    private void pesq(){
        TextView txt = (TextView) findViewById(R.id.txtPesquisaDesc);
        // Copied to the field because the box is cleared at the end of this method, before the
        // worker reads it.
        pesquisa = txt.getText().toString();

        if (txt.length() <= 0 && !pesquisa.trim().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Digite mais que 2 caracteres para realizar a busca", Toast.LENGTH_SHORT).show();
            ImageButton btnPesquisa = (ImageButton) findViewById(R.id.btnPesquisar);
            btnPesquisa.setEnabled(true);
        } else {

            // Non-cancelable while the query runs; the worker dismisses it on every path.
            progressBar.setCancelable(false);
            progressBar.setMessage("Buscando...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            //Busca os produtos em segundo plano
            Thread td = new Thread(new Runnable() {
                // Runs the query off the UI thread; the list is set back on the UI thread below.
                public void run() {

                    String tpFat;
                    String tipoCons;
                    Cursor c ;
                    Spinner spnFornFami = (Spinner) findViewById(R.id.lstFornFami);
                    Spinner spnForn = (Spinner) findViewById(R.id.lslNomeForn);

                    // Label of the filter type, compared with "Fornecedor" below.
                    tipoCons = spnFornFami.getSelectedItem().toString();
                    // The supplier/family spinner uses a SimpleCursorAdapter, so its selected item
                    // is a Cursor on the chosen row.
                    c = (Cursor) spnForn.getSelectedItem();

                    // cnpj stands in for the client during the queries; "0" is restored after
                    // them.
                    if (ped.Cliente.equals("0")) {
                        ped.Cliente = cnpj;
                    }

                    if(ped.TipoFat!=null) {

                        // Stays "0" when no supplier or family row is selected or the column read
                        // fails, since the exception is ignored.
                        String codigo = "0";
                        try {
                            codigo = c.getString(c.getColumnIndex("Codigo"));
                        } catch (Exception ex) {
                        }

                        // Local copy of the text saved by pesq.
                        String pesquisa = actPedidos.this.pesquisa;

                        //Listando produto
                        ProdutoBLL prodBll = new ProdutoBLL(getApplicationContext());

                        //Buscando o codigo do faturamento
                        tpFat = pedBll.getTipoFat(ped.TipoFat,"");


                        // Text that parses as an int searches by code and anything else by
                        // description: "123" runs ListProdForCod or ListProdFamCod, while "abc" or
                        // "" makes parseInt throw and runs the description query with the trimmed
                        // text.
                        try {
                            //faz esse bloco caso o numero seja inteiro
                            int numero = Integer.parseInt(pesquisa.trim());


                            // "Fornecedor" queries by supplier; any other label queries by family.
                            if (tipoCons.equals("Fornecedor")) {

                                lst = prodBll.ListProdForCod(ped.Cliente+"", tpFat, codigo, numero);
                                progressBar.dismiss();
                            } else {
                                lst = prodBll.ListProdFamCod(ped.Cliente+"", tpFat, codigo, numero);
                                progressBar.dismiss();
                            }

                        } catch (Exception ex) {
                            //faz esse bloco caso seja string
                            String descprod = pesquisa.trim();

                            if (tipoCons.equals("Fornecedor")) {

                                lst = prodBll.ListProdForDesc(ped.Cliente+"", tpFat, codigo, descprod);
                                progressBar.dismiss();
                            } else {
                                lst = prodBll.ListProdFamDesc(ped.Cliente+"", tpFat, codigo, descprod);
                                progressBar.dismiss();
                            }
                        }

                        // Only the UI thread may touch views, so the button and the list are
                        // updated here.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                final ImageButton btnPesquisa = (ImageButton) findViewById(R.id.btnPesquisar);
                                btnPesquisa.setEnabled(true);
                                //Carregando a lista de produto
                                ListarProdutos(lst);
                            }
                        });
                    }

                    // Puts back the "0" marker swapped in at the start of the worker.
                    if (ped.Cliente.equals(cnpj)) {
                        ped.Cliente = "0";
                    }
                    // Also reached when no billing type is set, so the spinner closes on that
                    // path.
                    progressBar.dismiss();
                }
            });
            td.start();
        }

        // Clears the box right away, while the worker may still be running.
        txt.setText("");
    }

    /**
     * Wires the summary tab: item clicks open the edit dialog, and buttons show the promotion,
     * finish the order or cancel it; the checkbox shows or hides commission, flex and discount
     * totals.
     */
    @SuppressWarnings("deprecation")
    private void addEventoBotaoAba3() {
        // Summary rows are gHistoricoItens; their id and packaging code reload the product and its
        // ItPed row, and the dialog opens in edit mode with position -1 so no product-list row is
        // refreshed.
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                //Pegando O item selecionado

                gHistorico.gHistoricoItens hist = (gHistorico.gHistoricoItens) listItem
                        .getItemAtPosition(position);

                //BLL Classe responsavel por manipular o produto no SQLite
                ProdutoBLL prodbll = new ProdutoBLL(getApplicationContext());

                //Classe que manipulará o ItPedido do produto
                gPedidoNTrasfBLL itBLL = new gPedidoNTrasfBLL(getApplicationContext());

                // Swap in cnpj for the lookups below; restored before the dialog opens.
                if (ped.Cliente.equals("0")) {
                    ped.Cliente = cnpj;
                }

                //Pegando o faturamento atraves do tipo passado
                String tpFat = pedBll.getTipoFat(ped.TipoFat, "");

                //Caso seja diferente de vazio recebe os valores
                if (tpFat != "") {

                    //Atualizando o produto com o item do pedido
                    prod = prodbll.getProduto("" + ped.Cliente, tpFat, hist.getId(), Integer.parseInt(hist.getCodEmbalagem()));
                    // The packaging code is stored as text in the row and parsed here; non-numeric
                    // text would throw.
                    it = itBLL.getItPed(ped.Pedido, hist.getId(), Integer.parseInt(hist.getCodEmbalagem()));

                }
                if (ped.Cliente.equals(cnpj)) {
                    ped.Cliente = "0";
                }

                // Always edit mode here, since summary rows are items already in the order.
                chamaAlartAddAtt(v,false,-1);
            }
        });

        Button btnOpcAba3 = (Button) findViewById(R.id.btnOpcAba3);
        Button btnFinalizarAba3 = (Button) findViewById(R.id.btnFinalizarAba3);

        // Shows the promotion linked to the accepted payment condition.
        btnOpcAba3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permitePromoção();

            }
        });
        // validaCampos shows its own message on failure, so tipoPedido runs only when every check
        // passes.
        btnFinalizarAba3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaCampos(v))
                    tipoPedido();
            }
        });

        Button btnVoltarAba3 = (Button) findViewById(R.id.btnCancelPed);
        btnVoltarAba3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelarPedido();
            }
        });

        //Exibe ou oculta comissão e flex
        final CheckBox checkBox = (CheckBox) findViewById(R.id.chkflexadc);

        // INVISIBLE rather than GONE keeps the layout from shifting when the totals are hidden.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    TextView txtComissao = (TextView) findViewById(R.id.txtComissao);
                    TextView txtFlexAdc = (TextView) findViewById(R.id.txtflexadc);
                    TextView txtDesGeral = (TextView) findViewById(R.id.txtValFalt);

                    if (isChecked) {
                        txtComissao.setVisibility(TextView.VISIBLE);
                        txtFlexAdc.setVisibility(TextView.VISIBLE);
                        txtDesGeral.setVisibility(TextView.VISIBLE);

                    } else {
                        txtComissao.setVisibility(TextView.INVISIBLE);
                        txtFlexAdc.setVisibility(TextView.INVISIBLE);
                        txtDesGeral.setVisibility(TextView.INVISIBLE);

                    }
                }catch (Exception ex){
                }
            }
        });

    }

    /**
     * Locks the five header spinners only for a new order that already has items, so its header
     * cannot change under them; a reopened order keeps them enabled.
     */
    private void blockSpinner() {
        Spinner spEmpres = (Spinner) findViewById(R.id.lstEmpresa);
        Spinner spTipoPed = (Spinner) findViewById(R.id.lstTipoPed);
        Spinner spTipoFatu = (Spinner) findViewById(R.id.lstTipoFat);
        Spinner spDocto = (Spinner) findViewById(R.id.lstDocto);
        Spinner spCondPag = (Spinner) findViewById(R.id.lstCondPagto);
        gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
        // getTotalQuant counts distinct items saved for this order.
        boolean valida = gPedBll.getTotalQuant(ped.Pedido) > 0 && novo;

        if (valida) {
            spEmpres.setEnabled(false);
            spTipoPed.setEnabled(false);
            spTipoFatu.setEnabled(false);
            spDocto.setEnabled(false);
            spCondPag.setEnabled(false);
        } else {
            spEmpres.setEnabled(true);
            spTipoPed.setEnabled(true);
            spTipoFatu.setEnabled(true);
            spDocto.setEnabled(true);
            spCondPag.setEnabled(true);
        }

    }

    /**
     * Fills the company spinner and chains the header listeners: each selection stores its code in
     * ped, resets the later spinners to their first entry and reloads the next list. Setting a new
     * adapter fires onItemSelected, so the chain also runs while a saved order is being restored.
     */
    private void addListenerSpinner() {

        //recuperando as empresas do cliente
        ListarEmpresas("" + ped.Cliente);

        //txtObs
        EditText txtN = (EditText) findViewById(R.id.txtObs);
        ped.setObs(ped.getObs());


        //Resgatando Spinner
        final Spinner spEmpres = (Spinner) findViewById(R.id.lstEmpresa);
        // Final so the listeners below can reset and enable each other.
        final Spinner spTipoPed = (Spinner) findViewById(R.id.lstTipoPed);
        final Spinner spTipoFatu = (Spinner) findViewById(R.id.lstTipoFat);
        final Spinner spDocto = (Spinner) findViewById(R.id.lstDocto);
        final Spinner spCondPag = (Spinner) findViewById(R.id.lstCondPagto);

        //Adicionando evento do Spinner
        spEmpres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {


                // getEmpresa works both ways: (label, "") returns the code for a label, and ("",
                // code) returns the label, as ListarEmpresas uses it; "" means no match.
                ped.Empresa = pedBll.getEmpresa(spEmpres.getSelectedItem().toString(), "");

                //Seta o Spinners para o primeiro item
                spTipoPed.setSelection(0);
                spTipoFatu.setSelection(0);
                spDocto.setSelection(0);
                spCondPag.setSelection(0);

                // A non-empty company code unlocks the order-type list; otherwise every later
                // spinner is reset and locked.
                if (!ped.Empresa.equals("")) {
                    ListarTipoPed();
                    spTipoPed.setEnabled(true);
                } else {
                    spTipoPed.setSelection(0);

                    spTipoFatu.setSelection(0);
                    spDocto.setSelection(0);
                    spCondPag.setSelection(0);
                    spTipoPed.setEnabled(false);
                    spTipoFatu.setEnabled(false);
                    spDocto.setEnabled(false);
                    spCondPag.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTipoPed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {


                // Order type code for the selected label; its minimum feeds validaCampos.
                ped.TipoPed = pedBll.getTipoPed(spTipoPed.getSelectedItem().toString(), "");
                if (!ped.TipoPed.isEmpty()) {
                    minPedTipo = pedBll.getTipoPedMin(ped.TipoPed);
                }
                EditText edtDesconto = (EditText) findViewById(R.id.txtDesconto);
                // Any missing header value locks billing type, document and condition; otherwise
                // billing types for this type, client and company are listed.
                if (ped.TipoPed == "" || ped.Cliente == "" || ped.Empresa == "") {
                    spTipoFatu.setSelection(0);
                    spDocto.setSelection(0);
                    spCondPag.setSelection(0);
                    spTipoFatu.setEnabled(false);

                    spDocto.setEnabled(false);
                    spCondPag.setEnabled(false);
                } else {
                    spTipoFatu.setSelection(0);
                    spDocto.setSelection(0);

                    spCondPag.setSelection(0);
                    spTipoFatu.setEnabled(true);
                    edtDesconto.setEnabled(true);

                    ListarTipoFat("" + ped.TipoPed, "" + ped.Cliente, "" + ped.Empresa);
                }

                // Order type "11" forces the first billing entry and locks both billing type and
                // the discount field.
                if (ped.TipoPed.equals("11")) {
                    spTipoFatu.setSelection(0);
                    spTipoFatu.setEnabled(false);
                    edtDesconto.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTipoFatu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // Unlike the other header fields, TipoFat keeps the label itself;
                // getTipoFat(label, "") maps it to a code where one is needed.
                ped.TipoFat = spTipoFatu.getSelectedItem().toString();

                // Without company, client or type, document and condition are reset and the
                // condition is locked; otherwise attItens is called with the new header and the
                // document list is loaded.
                if (ped.Empresa.equals("") || ped.Cliente == "" || ped.TipoPed == "") {
                    spDocto.setSelection(0);
                    spCondPag.setSelection(0);
                    spCondPag.setEnabled(false);


                } else {
                    spDocto.setSelection(0);
                    spCondPag.setSelection(0);
                    pedBll.attItens(ped, cnpj);
                    spDocto.setEnabled(true);


                    ListarDocto(ped.Cliente, ped.Empresa, ped.TipoFat);
                }
                // Order type "11" forces document entry 1 and locks it.
                if (ped.TipoPed.equals("11")) {
                    spDocto.setSelection(1);
                    spDocto.setEnabled(false);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spDocto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

                // Document code for the label, "" when none matches; a code unlocks the condition
                // list.
                ped.Docto = pedBll.getDocto(spDocto.getSelectedItem().toString(), "");

                if (ped.Docto != "") {
                    spCondPag.setSelection(0);
                    spCondPag.setEnabled(true);
                    ListarCondPagto(ped.Docto, false);
                } else {
                    spCondPag.setSelection(0);
                    spCondPag.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        // Accepts a new payment condition. When items are already in the order, validaItCond lists
        // those the new condition does not allow and, if any, the conflict dialog decides;
        // otherwise the condition, its minimum, promotion and price factor are taken.
        spCondPag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // Condition code for the selected label, "" for no match.
                String codPrazo = pedBll.getCondPagto(spCondPag.getSelectedItem().toString(), "");

                //Condicao para poder rodar no inicio da alterando o valor inicial do spineer
                if (!ped.getTipoPed().equals("")) {
                    // Ignores reselection of the condition already accepted, e.g. when an adapter
                    // reset fires the listener again.
                    if (!oldCondPG.equals(codPrazo)) {
                        if (!codPrazo.equals("")) {
                            String codProdutos = "";
                            try {
                                // The first condition of the order (oldCondPG empty) is accepted
                                // without the item check.
                                if (!oldCondPG.equalsIgnoreCase("")) {
                                    codProdutos = pedBll.validaItCond(ped.getPedido(), codPrazo, ped.getTipoPed());
                                }

                                // Empty result means every item fits the new condition.
                                if (codProdutos.equalsIgnoreCase("")) {
                                    //setando a condição para ser usada na validação do item
                                    ped.CondPagto = codPrazo;
                                    oldCondPagt = ped.CondPagto;
                                    if (!ped.CondPagto.isEmpty()) {
                                        minPedCond = pedBll.getCondPagtoMin(ped.CondPagto);
                                    }

                                    // A failed lookup or parse leaves no promotion (0) and price
                                    // factor 1.
                                    try {
                                        codProm = Integer.parseInt(pedBll.getPromo(ped.CondPagto));
                                        descCond = pedBll.getDesc(ped.CondPagto);

                                    } catch (Exception ex) {
                                        codProm = 0;
                                        descCond = 1;
                                    }

                                    // Remembered so the same code is not processed twice.
                                    oldCondPG = codPrazo;
                                } else {
                                    // Opens the conflict dialog; the previous condition stays in
                                    // ped until "Apagar" is chosen there.
                                    validaItCond(codProdutos, codPrazo);
                                }
                            } catch (Exception ex) {
                                codProm = 0;
                                descCond = 1;
                            }

                        } else {
                            // An empty code is still recorded, so the next real choice counts as a
                            // change.
                            oldCondPG = codPrazo;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    //Carrega Spinner da Activty pedidos
    public void ListarEmpresas(String cliente) {

        // Fills the company spinner for the client and reselects the stored company by turning its
        // code back into its label.
        final Spinner spEmpres = (Spinner) findViewById(R.id.lstEmpresa);

        //recuperando as empresas do cliente
        List<String> lista = new EntidadeBLL(this).ListarEntidades(cliente);

        // An empty list leaves the spinner's adapter unchanged.
        if (!lista.isEmpty()) {

            ArrayAdapter adapterEmp = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lista);
            adapterEmp.setDropDownViewResource(R.layout.spiner_size);
            spEmpres.setAdapter(adapterEmp);

            if (ped.Empresa != "") {
                String cod = pedBll.getEmpresa("", "" + ped.Empresa);
                if (cod != "") {
                    // indexOf returns -1 when the label is not in the list.
                    spEmpres.setSelection(lista.indexOf(cod));
                }
            }
        }
    }

    //lista tipo Ped
    public void ListarTipoPed() {

        // Order types are listed only once a company is set; the stored type is reselected by
        // label.
        TipoPedBLL objTpPed = new TipoPedBLL(this);

        List<String> lista = objTpPed.Listar();

        if (!lista.isEmpty()) {
            if (ped.Empresa != "") {

                final Spinner spTipoPed = (Spinner) findViewById(R.id.lstTipoPed);
                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lista);
                adapter.setDropDownViewResource(R.layout.spiner_size);
                spTipoPed.setAdapter(adapter);


                //recuperando os dados salvos
                if (ped.TipoPed != "") {

                    String codTipoPed = pedBll.getTipoPed("", "" + ped.TipoPed);

                    if (codTipoPed != "") {
                        spTipoPed.setSelection(lista.indexOf(codTipoPed));
                    }
                }

            }
        }
    }

    //Lista Tipo Faturamento
    public void ListarTipoFat(String tipoPed, String codCli, String empresa) {

        // debFlex is read for the TipoPed code in tipoPed.
        TipoFatBLL tipoFatBll = new TipoFatBLL(this);
        debFlex = tipoFatBll.getDebFlex(tipoPed);
        // The billing list depends on type, client and company; the stored TipoFat is already a
        // label, so it is looked up directly.
        List<String> lista = tipoFatBll.Listar(tipoPed, codCli, empresa);

        if (!lista.isEmpty()) {
            final Spinner spTipoFatu = (Spinner) findViewById(R.id.lstTipoFat);
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(R.layout.spiner_size);
            spTipoFatu.setAdapter(adapter);

            //recuperando os dados salvos
            if (ped.TipoFat != null) {
                spTipoFatu.setSelection(lista.indexOf(ped.TipoFat));

            }
        }


    }

    //Lista Docto
    public void ListarDocto(String cliente, String empresa, String tipoFat) {

        // Documents depend on client, company and billing label; the stored document code is
        // mapped back to its label for reselection.
        DoctoBLL doctoBll = new DoctoBLL(this);
        List<String> lista = doctoBll.Listar(cliente, empresa, tipoFat);

        if (!lista.isEmpty()) {
            final Spinner spDocto = (Spinner) findViewById(R.id.lstDocto);
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, lista);
            adapter.setDropDownViewResource(R.layout.spiner_size);
            spDocto.setAdapter(adapter);

            //recuperando os dados salvos
            if (ped.Docto != "") {

                String docto = pedBll.getDocto("", ped.Docto);
                if (docto != "") {
                    spDocto.setSelection(lista.indexOf(docto));
                }

            }
        }

    }

    //Lista Condicao de pagamento
    public void ListarCondPagto(String docto, boolean old) {
        // Fills the condition spinner for the document. old=true (after a cancelled conflict)
        // reselects oldCondPagt at the end, after the branches below.
        CondPagtoBLL condBll = new CondPagtoBLL(this);
        liCond = condBll.Listar(docto);


        if (!liCond.isEmpty()) {
            final Spinner lstCondPagto = (Spinner) findViewById(R.id.lstCondPagto);
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, liCond);
            adapter.setDropDownViewResource(R.layout.spiner_size);
            lstCondPagto.setAdapter(adapter);

            // Order type "11" selects a fixed condition and locks the spinner. Example: list [A,
            // B, C] with the code "156" label at index 2 and no code "167" label selects index 2;
            // with neither present index 1 is selected.
            if (ped.TipoPed.equals("11")) {
                String cond = pedBll.getCondPagto("", "156");

                //recuperando os dados salvos
                if (liCond.indexOf(cond) > 0) {
                    lstCondPagto.setSelection(liCond.indexOf(cond));
                    lstCondPagto.setEnabled(false);
                }

                // When "167" is listed it is chosen last and wins; index 1 only when neither is.
                // indexOf > 0 never treats index 0 as a match.
                cond = pedBll.getCondPagto("", "167");

                //recuperando os dados salvos
                if (liCond.indexOf(cond) > 0) {
                    lstCondPagto.setSelection(liCond.indexOf(cond));
                    lstCondPagto.setEnabled(false);
                } else if (liCond.indexOf(pedBll.getCondPagto("", "156")) <= 0) {
                    lstCondPagto.setSelection(1);
                    lstCondPagto.setEnabled(false);
                }
            } else {
                // Other order types reselect the stored condition, remember it as oldCondPagt and
                // save the header with pedidoMeio.
                if (ped.CondPagto != "") {
                    oldCondPagt = ped.CondPagto;
                    String cond = pedBll.getCondPagto("", "" + ped.CondPagto);

                    //recuperando os dados salvos
                    if (cond != "") {
                        lstCondPagto.setSelection(liCond.indexOf(cond));
                        pedBll.pedidoMeio(ped);
                    }
                }
            }
            if (old) {
                String cond = pedBll.getCondPagto("", "" + oldCondPagt);
                if (cond != "") {
                    lstCondPagto.setSelection(liCond.indexOf(cond));
                }
            }
        }
    }

    //Lista FornecedoreS
    public void ListarFornecedores() {

        // Supplier cursor for the filter spinner; SimpleCursorAdapter needs the "_id" column, and
        // only "Nome" is bound to the visible text while pesq reads "Codigo" from the row.
        FornecedorBLL fornBll = new FornecedorBLL(this);
        Cursor CursorValores = fornBll.Listar();
        String[] nomeCampos = new String[]{"Nome", "_id", "Codigo"};

        // An empty cursor leaves the previous adapter in place.
        if (CursorValores.getCount() != 0) {
            //Lista de Cursores
            Spinner sp = (Spinner) findViewById(R.id.lslNomeForn);
            sp.setAdapter(null);
            int[] idViews = new int[]{android.R.id.text1};

            //Adapter
            SimpleCursorAdapter adapterForn = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, CursorValores, nomeCampos, idViews);
            sp.setAdapter(adapterForn);

        }
    }

    public void ListarFamilias() {

        // Same as ListarFornecedores, but family rows show "Descricao".
        FamiliaBLL famBll = new FamiliaBLL(this);

        Cursor CursorValores = famBll.Listar();
        String[] nomeCampos = new String[]{"Descricao", "_id", "Codigo"};

        if (CursorValores.getCount() != 0) {
            //Lista de Cursores
            Spinner sp = (Spinner) findViewById(R.id.lslNomeForn);
            sp.setAdapter(null);

            int[] idViews = new int[]{android.R.id.text1};

            //Adapter
            SimpleCursorAdapter adapterForn = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, CursorValores, nomeCampos, idViews);
            sp.setAdapter(adapterForn);

        }
    }

    private void msgDesconto() {

        // Alerta para aplicar o desconto geral
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        builder.setTitle("Atenção");

        builder.setMessage("Deseja aplicar o descontos à");

        ParametroBLL objParame = new ParametroBLL(actPedidos.this);

        builder.setNegativeButton("Todos", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                EditText edtDesc = (EditText) findViewById(R.id.txtDesconto);
                try {
                    // A comma decimal is accepted, so "5,5" becomes 5.5; unparsable text gives
                    // 0.00.
                    String temp = edtDesc.getText().toString().trim().replaceAll("[,]", ".");
                    descGeral = Double.parseDouble(temp);
                } catch (Exception ex) {
                    descGeral = 0.00;
                }

                // Re-pricing runs only when the value differs from the last one applied.
                if (descGeral != descGeralOld) {

                    if (ped.Cliente.equals("0")) {
                        ped.Cliente = cnpj;
                    }

                    if (ped.TipoFat != null) {

                        //Listando produto
                        ProdutoBLL prodBll = new ProdutoBLL(getApplicationContext());

                        //Buscando o codigo do faturamento
                        String tpFat = pedBll.getTipoFat(ped.TipoFat, "");

                        if (tpFat != "") {
                            try {
                                // Re-prices the order's items with the condition factor, the new
                                // general discount and the parameter maximum discount;
                                // descGeralOld is updated only if this call does not throw.
                                prodBll.recalcular(ped.getPedido(), ped.getCliente(), tpFat, descCond, descGeral, objParame.getMaxDesc(), ped.TipoFat, ped.getTipoPed());
                                descGeralOld = descGeral;
                            } catch (Exception d) {
                                Toast toast = Toast.makeText(getApplicationContext(), "Aguarde o recalculo", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }

                    if (ped.Cliente.equals(cnpj)) {
                        ped.Cliente = "0";
                    }
                }

                // On the summary the totals and list are rebuilt; on the items tab the search
                // reruns so listed prices include the new discount.
                if (tab.equals("tab_affiche")) {
                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                    TextView txtST = (TextView) findViewById(R.id.txtSt);
                    txtST.setText("Total ST: R$ " + String.format("%.2f", gPedBll.getTotalST(ped.Pedido)));
                    //atualiz aba 3
                    listaItemPedido();
                    //Inicia Objetos
                    TextView txtvTotal = (TextView) findViewById(R.id.txtTotalPedido);
                    TextView txtComicao = (TextView) findViewById(R.id.txtComissao);
                    TextView txtFlexAdc = (TextView) findViewById(R.id.txtflexadc);
                    TextView txtQtdeItens = (TextView) findViewById(R.id.txtQuantidade);

                    //Setando o total do pedido
                    txtvTotal.setText("Total R$ " + String.format("%.2f", gPedBll.getTotalUni(ped.Pedido)));
                    txtFlexAdc.setText("Flex Add R$ " + String.format("%.2f", gPedBll.getAddFlex(ped.Pedido)));
                    txtComicao.setText("Comissao R$ " + String.format("%.2f", gPedBll.getComicao(ped.Pedido)));
                    //Qtde Itens Diferentes
                    txtQtdeItens.setText("Qtde Itens Diferentes: " + gPedBll.getTotalQuant(ped.Pedido));

                    //Calcula desconto total
                    Double valFinal = gPedBll.getTotalUni(ped.Pedido);
                    Double valInicial = gPedBll.getTotalTabela(ped.Pedido);
                    Double desconto = 100 - ((100 * valFinal) / valInicial);

                    //Desconto Geral
                    TextView txtDesGeral = (TextView) findViewById(R.id.txtValFalt);
                    txtDesGeral.setText("Total desc:" + String.format("%.2f", desconto) + "%     |    R$ " + String.format("%.2f", valInicial - valFinal));
                } else {
                    if (tab.equals("tab_inser")) {
                        pesq();
                    }
                }
            }
        });

        builder.setNeutralButton("Novos Itens", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                EditText edtDesc = (EditText) findViewById(R.id.txtDesconto);
                try {
                    String temp = edtDesc.getText().toString().trim().replaceAll("[,]", ".");
                    descGeral = Double.parseDouble(temp);
                } catch (Exception ex) {
                    descGeral = 0.00;
                }
                descGeralOld = descGeral;

                // Reruns the search so new list prices use the discount.
                if (tab.equals("tab_inser")) {
                    pesq();

                }
            }

        });

        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alerta.dismiss();
                EditText edtDesc = (EditText) findViewById(R.id.txtDesconto);
                // Shows the last applied discount again, dropping the unapplied text.
                edtDesc.setText(descGeralOld + "");
            }
        });
        //onBackpressed
        alerta = builder.create();
        // Not cancelable, so one of the three buttons decides.
        alerta.setCancelable(false);
        //Exibe alerta
        alerta.show();

    }

    /**
     * The adapter receives the general discount, condition factor and order number; the list stays
     * invisible until a payment condition has been accepted (oldCondPG non-empty).
     */
    public void ListarProdutos(List<Produto> lst) {
        //Colocando na lista de conteudo dos dados
        adapterListView = new AdapterListaProdutos(this, lst, descGeral, descCond, ped.getPedido());
        lstProd.setAdapter(adapterListView);
        lstProd.setCacheColorHint(Color.TRANSPARENT);
        if (oldCondPG.equalsIgnoreCase("")) {
            lstProd.setVisibility(View.INVISIBLE);
        } else
            lstProd.setVisibility(View.VISIBLE);
    }

    public void attAdapterADD(int posicao, boolean add) {
        // Marks the row as added or removed in the adapter, re-sets the adapter so the change is
        // drawn, and scrolls back to the row.
        adapterListView.updateItens(posicao, add);
        lstProd.setAdapter(adapterListView);
        lstProd.setSelection(posicao);
        lstProd.setCacheColorHint(Color.TRANSPARENT);
    }

    /**
     * Lists every product for the client and billing type, with no search filter and without the
     * visibility rule of ListarProdutos.
     */
    public void ListarProdutosAdd() {

        ProdutoBLL prodBll = new ProdutoBLL(this);

        //Buscando o codigo do faturamento
        String tpFat = pedBll.getTipoFat(ped.TipoFat, "");
        if (tpFat != "") {
            //Ciclado a lista de produto
            List<Produto> produtos = prodBll.ListarProdutos(ped.Cliente + "", tpFat);

            //Colocando na lista de conteudo dos dados
            AdapterListaProdutos adapterProdutos = new AdapterListaProdutos(this, produtos, descGeral, descCond, ped.getPedido());
            lstProd.setAdapter(adapterProdutos);
            lstProd.setCacheColorHint(Color.TRANSPARENT);

        }
    }

    //Adpter
    private double val;
    /**
     * Dialog working values shared by the text watchers and the save button: val is the line price
     * after discount, valUni that price per piece, desc the discount percent and quant the
     * quantity.
     */
    private double valUni;
    private double desc;
    private int quant;
    /**
     * True for a new order, false for a reopened one; chamaAlartAddAtt has a parameter of the same
     * name that hides this field inside it.
     */
    private boolean novo;

    private void listaItemPedido() {
        //Listar o resumo do pedido

        gPedidoNTrasfBLL pedgBLL = new gPedidoNTrasfBLL(getApplicationContext());

        // All item rows of the order; a null cursor leaves the previous list.
        Cursor cItens = pedgBLL.listaItemTodos("" + ped.Pedido);

        //Colocando na lista os itens do pedido
        if (cItens != null) {
            // Built with the application context and the cursor.
            AdapterProdutoAba3 adapterLista = new AdapterProdutoAba3(getApplicationContext(), cItens);
            listItem.setAdapter(adapterLista);
            listItem.setCacheColorHint(Color.TRANSPARENT);
        }

    }

    /**
     * Submenu for a client with a code: the buttons open the client's titles or history screen,
     * passing ped.Cliente as "codCli".
     */
    public void ibtnMais_onClick(View viem) {
        //Alert para mais
        View view = getLayoutInflater().inflate(R.layout.submenu_pedido, null);
        view.findViewById(R.id.btnTitulo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with "" by reference; a client text equal to "" but held in another
                // String instance passes this check.
                if (ped.Cliente != "") {
                    Intent it = new Intent(getApplication(), actTitulo.class);
                    //Passa cod para a proxima Activity
                    it.putExtra("codCli", "" + ped.Cliente);
                    startActivity(it);
                    alerta.dismiss();
                } else
                    Toast.makeText(getApplicationContext(), "Cliente invalido", Toast.LENGTH_LONG).show();
            }
        });

        view.findViewById(R.id.btnHistorico).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ped.Cliente != "") {
                    Intent it = new Intent(getApplication(), actHistorico.class);
                    //Passa cod para a proxima Activity
                    it.putExtra("codCli", "" + ped.Cliente);
                    startActivity(it);
                    alerta.dismiss();
                } else
                    Toast.makeText(getApplicationContext(), "Cliente invalido", Toast.LENGTH_LONG).show();

                // The history button dismisses the menu in both branches.
                alerta.dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("..:: Mais Informações ::..");
        builder.setView(view);
        alerta = builder.create();
        alerta.show();
    }

    /**
     * Opens the add/edit item dialog for prod. The line price is val = price × descCond × (1 −
     * desc/100), and the unit price divides val by the closed pack quantity, or by the sale
     * quantity for stock-controlled products. Example: 50.00 × 1 with 10% gives 45.00, and 45.00 /
     * 12 gives 3.75. Here novo means add mode, and position is the product-list row or -1.
     */
    public void chamaAlartAddAtt(View V, final boolean novo, final int position) {

        View view = getLayoutInflater().inflate(R.layout.dialog_pedidos, null);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        TextView txtfornecedo = (TextView) view.findViewById(R.id.txtFornecedor);
        TextView txtValST = (TextView) view.findViewById(R.id.txtValST);
        TextView txtcomisssao = (TextView) view.findViewById(R.id.txtComissao);
        ImageView imgProd = (ImageView) view.findViewById(R.id.imgProd);
        ImagemBLL imagemBLL = new ImagemBLL(getApplicationContext());
        // Without a small image a placeholder is shown and tapping the image does nothing; with
        // one, a tap opens the large image.
        Bitmap imagem = imagemBLL.getImagemSmall(prod.codigo);

        // Keyboard shown so the quantity can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (imagem == null)
            imgProd.setImageResource(R.drawable.btn_cancelar);
        else {
            imgProd.setImageBitmap(imagem);
            imgProd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alerta.dismiss();
                    extFoto(v);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });
        }

        txtDesc.setText(" " + prod.getCodigo() + " - " + prod.getDescricao());
        txtfornecedo.setText("Fornecedor: " + prod.getFornecedor());
        txtcomisssao.setText("Comissão:" + prod.getComissao() + " %");

        //Calculando o ST
        Double iva = prod.iva / 100;
        // ST shown for the product: (price × iva + price) × internal ICMS − price × interstate
        // ICMS, divided by 4 when TipoFat equals "V" (case ignored). Example: price 100, iva 40%,
        // 18% and 12% give 140 × 0.18 − 12 = 13.20, or 3.30 with "V".
        Double ICMSinterno = prod.ICMSinterno / 100;
        Double ICMSinterestadual = prod.ICMSinterestadual / 100;
        // The dot is turned into a comma for display.
        if (prod.iva > 0.0 && ped.TipoFat.equalsIgnoreCase("V"))
            txtValST.setText("ST: R$:" + String.format("%.2f", ((prod.getValor() * iva + prod.getValor()) * ICMSinterno - (prod.getValor() * ICMSinterestadual)) / 4).replaceAll("[.]",","));
        else if (prod.iva > 0.0)
            txtValST.setText("ST: R$:" + String.format("%.2f", (prod.getValor() * iva + prod.getValor()) * ICMSinterno - (prod.getValor() * ICMSinterestadual)).replaceAll("[.]",","));
        else
            txtValST.setText("ST: R$: 0,00");

        final EditText edtQuant = (EditText) view.findViewById(R.id.txtQuantidade);
        final EditText edtDesconto = (EditText) view.findViewById(R.id.txtDesconto);
        final EditText txtValor = (EditText) view.findViewById(R.id.txtValorPed);
        final EditText txtValorUnit = (EditText) view.findViewById(R.id.txtValorUnit);

        // Order type "11" locks discount and both price fields, so only quantity can change.
        if (ped.TipoPed.equals("11")) {
            edtDesconto.setEnabled(false);
            txtValor.setEnabled(false);
            txtValorUnit.setEnabled(false);
        } else {
            edtDesconto.setEnabled(true);
            txtValor.setEnabled(true);
            txtValorUnit.setEnabled(true);
        }

        Button btnApagar = (Button) view.findViewById(R.id.btnApagar);

        // Add mode: quantity starts blank but quant is 1, so saving without typing adds one pack.
        if (novo) {
            btnApagar.setEnabled(false);
            edtQuant.setText("");
            quant = 1;
            if (ped.TipoPed.equals("11")) {
                desc = 0;
            } else {
                // New items start with the header's general discount, or with 0 for type "11".
                desc = descGeral;
            }

            edtDesconto.setText(desc + "");

            if (prod != null) {

                //Desconto Add
                //Valor em tabela
                DecimalFormat formato = new DecimalFormat("0.00");
                // DecimalFormat may use a comma in the device locale; the comma is turned into a
                // dot so the watchers' parse reads the value back.
                txtValor.setText(formato.format(((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100)))).replaceAll("[,]","."));
                Double tempValorUnit;
                // Stock-controlled products divide by the sale quantity, others by the closed pack
                // quantity.
                if (!prod.controleEstoque) {
                    tempValorUnit = (((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeFechada());
                } else {
                    tempValorUnit = (((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeVenda());
                }
                txtValorUnit.setText(formato.format(tempValorUnit).replaceAll("[,]","."));

                //Valor com desconto
                this.val = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100)));
                valUni = tempValorUnit;
            }
        } else {
            // Edit mode needs both the product and its item row; without the row the fields stay
            // empty and quant, desc and val keep their earlier values.
            if (prod != null && it != null) {
                btnApagar.setEnabled(true);
                // The saved discount is reused, except for type "11", which always uses 0.
                quant = it.getQtde();
                if (ped.TipoPed.equals("11")) {
                    desc = 0;
                } else {
                    desc = it.getPercDesc();
                }

                this.val = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100)));
                if (!prod.controleEstoque) {
                    valUni = (((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeFechada());
                } else {
                    valUni = (((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeVenda());
                }
                edtQuant.setText(quant + "");

                DecimalFormat formato = new DecimalFormat("0.00");

                edtDesconto.setText(formato.format(desc).replaceAll("[,]","."));

                txtValor.setText(formato.format(val).replaceAll("[,]","."));
                txtValorUnit.setText(formato.format(valUni).replaceAll("[,]","."));
            }
        }

        //Quantidade
        edtQuant.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text keeps the last quantity; text that does not parse is replaced by "0",
                // which fires this watcher again and sets quant to 0.
                if (!s.toString().isEmpty()) {
                    try {
                        quant = Integer.parseInt(edtQuant.getText().toString());
                    } catch (Exception ex) {
                        edtQuant.setText("0");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        //Desconto Add
        edtDesconto.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "-" or "." is skipped so a sign or decimal point can be typed without
                // being reset to "0".
                if (s.length() != 0 && !edtDesconto.getText().toString().equals("-") && !edtDesconto.getText().toString().equals("."))

                    try {
                        String temp = edtDesconto.getText().toString().replaceAll("[,]",".");
                        Double descTemp = Double.parseDouble(temp);
                        // Only user typing in this field recomputes; when another watcher writes
                        // here the field is not focused and this returns, so the three watchers do
                        // not feed each other.
                        if (edtDesconto.isFocused()) {
                            desc = descTemp;
                        } else {
                            return;
                        }
                        // Recomputes line and unit price from the typed percent, e.g. 50.00 with
                        // factor 1 and 20% gives 40.00.
                        val = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100)));

                        if (!prod.controleEstoque)
                            valUni = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeFechada();
                        else
                            valUni = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeVenda();

                        DecimalFormat formato = new DecimalFormat("0.00");
                        txtValor.setText(formato.format(val).replaceAll("[,]","."));
                        txtValorUnit.setText(formato.format(valUni).replaceAll("[,]","."));

                    } catch (Exception ex) {
                        edtDesconto.setText("0");
                    }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        //Valor Add
        txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty())
                    try {
                        // Line price typed directly; the discount is derived from it.
                        String temp = txtValor.getText().toString().replaceAll("[,]",".");
                        Double val = Double.parseDouble(temp);

                        // Ignored unless this field has focus, like the other watchers.
                        if (txtValor.isFocused()) {
                            // Reverse of the price formula: typing 40.00 for a 50.00 table price
                            // with factor 1 gives 100 − 4000/50 = 20%.
                            desc = 100 - ((100 * val) / (prod.getValor() * descCond));
                        } else {
                            return;
                        }

                        actPedidos.this.val = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100)));
                        if (!prod.controleEstoque)
                            valUni = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeFechada();
                        else
                            valUni = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100))) / prod.getQtdeVenda();

                        // The unit price is shown as at least 0.01.
                        if (valUni < 0.01) valUni = 0.01;

                        // Writing into unfocused fields does not re-trigger their watchers'
                        // recomputation.
                        edtDesconto.setText(String.format("%.2f", desc).replaceAll("[,]","."));
                        txtValorUnit.setText(String.format("%.2f", valUni).replaceAll("[,]","."));

                    } catch (Exception ex) {
                        txtValor.setText("0");
                    }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        //Valor Unit
        txtValorUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unit price typed directly; multiplied by the pack size, it gives the discount.
                if (!s.toString().isEmpty())
                    try {
                        String temp = txtValorUnit.getText().toString().replaceAll("[,]",".");
                        Double val = Double.parseDouble(temp);


                        if (txtValorUnit.isFocused()) {
                            // Example: unit 3.50 × 12 = 42.00 against a 50.00 table price gives
                            // 100 − 4200/50 = 16%.
                            if (!prod.controleEstoque)
                                desc = 100 - (((val * prod.getQtdeFechada()) * 100) / (prod.getValor() * descCond));
                            else
                                desc = 100 - (((val * prod.getQtdeVenda()) * 100) / (prod.getValor() * descCond));
                        } else {
                            return;
                        }

                        // The line price follows the derived discount and is written to the
                        // line-price field.
                        actPedidos.this.val = ((prod.getValor() * descCond) - ((prod.getValor() * descCond) * (desc / 100)));

                        txtValor.setText(String.format("%.2f", actPedidos.this.val).replaceAll("[,]","."));
                        edtDesconto.setText(String.format("%.2f", desc).replaceAll("[,]","."));

                    } catch (Exception ex) {
                        txtValorUnit.setText("0");
                    }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The same button adds or updates, labelled by mode.
        Button btnSalvar = (Button) view.findViewById(R.id.btnConcluir);
        if (novo)
            btnSalvar.setText("Adicionar");
        else
            btnSalvar.setText("Alterar");

        /*Ativando eventos botôes*/
        view.findViewById(R.id.btnConcluir).setOnClickListener(new View.OnClickListener() {
            // Save runs the checks in order and shows the first failure: positive quantity and
            // price, discount within the product's limits, then product and group allowed for the
            // condition, family rules for type "11", no discount on promotion items, and the
            // promotion release result. Only then is the item written.
            public void onClick(View v) {

                // Keyboard hidden before any message dialog appears.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                /*preencher os campos*/
                if (quant > 0 && val > 0) {
                    // The lower limit is the negated maximum surcharge, e.g. descMaximo 10 and
                    // acresMaximo 5 accept −5 to 10.
                    if (desc <= prod.getDescMaximo() && desc >= (prod.getAcresMaximo() * -1)) {

                        // Called with the line total quant × val before the other checks; result 3
                        // or 4 rejects the item with its own message.
                        int liberaItenLancto = pedBll.LiberaItemPromocaoFamilia(prod.getFamilia(), quant * val, ped.getPedido());
                        if (pedBll.produtoNaoPermitido(ped.getCondPagto(), prod.codigo))
                        {
                            alerta.dismiss();
                            msgSimples("Produto não permitido para a condição de pagamento escolhida.", "Atenção");
                        }

                        else if (pedBll.grupoNaoPermitido(ped.getCondPagto(), prod.codigo))
                        {
                            alerta.dismiss();
                            msgSimples("Grupo não permitido para a condição de pagamento escolhida.", "Atenção");
                        }
                        else if (pedBll.VerificaDescFamilia(prod.getFamilia()).size() > 0 && ped.TipoPed.equals("11"))
                        {
                            alerta.dismiss();
                            msgSimples("Item não permitido para o tipo de pedido escolhido.", "Atenção");
                        }
                        else if (pedBll.dtDescFamilia(ped.getPedido(), prod.getFamilia()) && desc != 0)
                        {
                            alerta.dismiss();
                            msgSimples("Não é possível dar desconto nos itens que estão em promoção.", "Atenção");
                        }

                    else if (liberaItenLancto == 3) {
                        alerta.dismiss();
                        msgSimples("O item não pode ser inserido, valor insuficiente.", "Atenção");
                    } else if (liberaItenLancto == 4) {
                        alerta.dismiss();
                        msgSimples("O item não pode ser inserido, já existem itens da promoção no pedido.", "Atenção");
                    } else {
                        DecimalFormat formato = new DecimalFormat("0.00");

                        // Inserted as a new row when adding or when the loaded row's Concluido is
                        // "1" or "7"; any other row is updated. A "7" row keeps its loaded object
                        // but is still inserted.
                        boolean inserir = novo || (it.getConcluido().equalsIgnoreCase("1")) || (it.getConcluido().equalsIgnoreCase("7"));

                        //Sobescrevendoo o existente em itPed para uma novo sovrecreve
                        if (novo || (it.getConcluido().equalsIgnoreCase("1"))) {

                            //Limpando o objeto
                            it = new ItPed();
                        }
                        // Key fields and values written to the row; ValorTab holds the table price
                        // after the condition factor, the base for the summary discount.
                        it.Repres = ped.Repres;
                        it.Pedido = ped.Pedido;
                        it.Item = prod.codigo;
                        it.Qtde = quant;
                        it.PercDesc = desc;
                        it.ValorUnitar = val;
                        it.ValorTab = prod.getValor() * descCond;
                        it.codEmbalagem = prod.codEmbalagem;

                        //Colocando item se tem reserva
                        if(prod.controleEstoque) {
                            // Stock control flag copied to the item as 1 or 0.
                            it.controleEstoqueFIM = 1;
                        } else {
                            it.controleEstoqueFIM = 0;
                        }
                        //Calculando o VST
                        Double iva = prod.iva / 100;
                        Double ICMSinterno = prod.ICMSinterno / 100;
                        Double ICMSinterestadual = prod.ICMSinterestadual / 100;
                        // Same ST formula as the dialog display, stored unrounded.
                        if (prod.iva > 0.0 && ped.TipoFat.equalsIgnoreCase("V"))
                        {
                            it.PrecoST = (((prod.getValor() * iva + prod.getValor()) * ICMSinterno - (prod.getValor() * ICMSinterestadual)) / 4);
                        }
                        else if (prod.iva > 0.0)
                        {
                            it.PrecoST = (prod.getValor() * iva + prod.getValor()) * ICMSinterno - (prod.getValor() * ICMSinterestadual);
                        }
                        else
                        {
                            it.PrecoST = 0;
                        }

                        String valida = "";

                        //Insere o item novo ou concluido, altera o item existente
                        if (val > 0.00) {
                            // inserir picks InserirItemPed or alterarItem; the returned text is
                            // shown in the toast.
                            if (inserir) {
                                valida = pedBll.InserirItemPed(it);
                            } else {
                                valida = pedBll.alterarItem(it);
                            }

                            // Runs after every write for this product and packaging.
                            pedBll.excluirItemNull("" + ped.Pedido, prod.codigo ,prod.codEmbalagem);
                        }

                        // Shows whatever text the insert or update returned, empty if neither ran.
                        Toast toast = Toast.makeText(getApplicationContext(), valida, Toast.LENGTH_SHORT);
                        toast.show();

                        // Clears the dialog state so the next product starts fresh; prod and it
                        // become null.
                        quant = 0;
                        desc = 0;
                        val = 0;
                        valUni = 0;
                        it = null;
                        prod = null;
                        alerta.dismiss();

                        // ST total is refreshed on any tab.
                        gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                        TextView txtST = (TextView) findViewById(R.id.txtSt);
                        txtST.setText("Total ST: R$ " + String.format("%.2f", gPedBll.getTotalST(ped.Pedido)));

                        // On the summary the list and totals are rebuilt; elsewhere the search
                        // text is selected and the product row is marked as added.
                        if (tab.equals("tab_affiche")) {
                            listaItemPedido();
                            //Inicia Objetos
                            TextView txtvTotal = (TextView) findViewById(R.id.txtTotalPedido);
                            TextView txtComicao = (TextView) findViewById(R.id.txtComissao);
                            TextView txtFlexAdc = (TextView) findViewById(R.id.txtflexadc);
                            TextView txtQtdeItens = (TextView) findViewById(R.id.txtQuantidade);

                            //Setando o total do pedido
                            txtvTotal.setText("Total R$ " + String.format("%.2f", gPedBll.getTotalUni(ped.Pedido)));
                            txtFlexAdc.setText("Flex Add R$ " + String.format("%.2f", gPedBll.getAddFlex(ped.Pedido)));
                            txtComicao.setText("Comissao R$ " + String.format("%.2f", gPedBll.getComicao(ped.Pedido)));
                            //Qtde Itens Diferentes
                            txtQtdeItens.setText("Qtde Itens Diferentes: " + gPedBll.getTotalQuant(ped.Pedido));

                            //Calcula desconto total
                            Double valFinal = gPedBll.getTotalUni(ped.Pedido);
                            Double valInicial = gPedBll.getTotalTabela(ped.Pedido);
                            Double desconto = 100 - ((100 * valFinal) / valInicial);

                            //Desconto Geral
                            TextView txtDesGeral = (TextView) findViewById(R.id.txtValFalt);
                            txtDesGeral.setText("Total desc:" + String.format("%.2f", desconto) + "%     |    R$ " + String.format("%.2f", valInicial - valFinal));

                        } else {
                            EditText edtPesq = (EditText) findViewById(R.id.txtPesquisaDesc);

                            // Selects the search text when it has at least two characters, so the
                            // next typing replaces it.
                            if (edtPesq.getText().length() - 1 > 0)
                                edtPesq.setSelection(0, edtPesq.getText().length());

                            // Rows opened from the summary pass -1 and have no product-list row.
                            if (position > -1) {
                                attAdapterADD(position, true);
                            }
                        }
                    }
                    /*não permitindo dezconto ou acressimo acima do permitido*/
                } else {
                    // Shown when the discount is outside the product's limits, with both limits.
                    Toast toast = Toast.makeText(getApplicationContext(), "Desconto invalido " + "\n"
                            + "Desconto Max:" + prod.getDescMaximo() + "%" + " "
                            + "Acressimo Max:" + prod.getAcresMaximo() + "%", Toast.LENGTH_SHORT);
                    toast.show();
                    alerta.dismiss();
                }

                /*não tendo valores maiores que 0*/
            } else {
                // Shown when quantity or line price is zero or negative.
                Toast toast = Toast.makeText(getApplicationContext(), "Digite valores maiores que 0", Toast.LENGTH_SHORT);
                toast.show();
                alerta.dismiss();
            }
        }

    });

        // Closes the dialog and hides the keyboard without saving.
        view.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener(

    ) {
        public void onClick(View v) {
            alerta.dismiss();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }
    });

// Apagana item do pedido
        view.findViewById(R.id.btnApagar).

    setOnClickListener(new View.OnClickListener()

    {
        // Delete goes through the confirmation in excluiItPed, which still reads prod and it from
        // this dialog.
        public void onClick(View v) {
            alerta.dismiss();
            excluiItPed(position);
        }
    });

    // Sign toggle inside the item dialog; focus is requested first because the discount watcher
    // recomputes prices only while the field is focused.
    view.findViewById(R.id.btnNegativo).

    setOnClickListener(new View.OnClickListener()

    {
        public void onClick(View v) {
            // Focus first, so setText below is handled as user input.
            edtDesconto.requestFocus();
            if (edtDesconto.getText().toString().equals(""))
                edtDesconto.setText("-");
            else {
                try {
                    Double d = Double.parseDouble(edtDesconto.getText().toString());
                    edtDesconto.setText(d * (-1) + "");
                } catch (Exception a) {
                    edtDesconto.setText("0");
                }
            }

        }
    });

    // alerta is assigned before show(), so every button above dismisses this dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        builder.setView(view);
    alerta =

    builder.create();
        alerta.show();
}

    /**
     * Shows the large product image in a title-less dialog.
     */
    private void extFoto(View V) {

        Display display = getWindowManager().getDefaultDisplay();
        Point tamanho = new Point();
        display.getSize(tamanho);
        int larguraTela = tamanho.x;
        int alturaTela = tamanho.y;

        ImagemBLL imagemBLL = new ImagemBLL(getApplicationContext());
        // Loaded by the code of prod, which must still be set from the item dialog.
        Bitmap imagem = imagemBLL.getImagemBig(prod.codigo);
        int altura = imagem.getHeight();
        int largura = imagem.getWidth();


        Dialog dialog = new Dialog(actPedidos.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_img);
        ImageView image = (ImageView) dialog.findViewById(R.id.imageview);

        image.setImageBitmap(imagem);

        // Removes the dialog's default background around the image.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
    }

    //exculi o item do pedido
    private void excluiItPed(final int posicao) {
        // Alerta para a Remover o item
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        // Confirms deletion of the item open in the dialog, using prod and it set there. Rows
        // whose Concluido is "1" call only excluirInsItem; others call excluirInsItem and
        // excluirItem, and the toast shows the text the last call returned.
        builder.setTitle("Titulo");

        //mensagem de atenção
        builder.setMessage("Deseja excluir o registro");

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Removes the item's empty rows before the keyed delete.
                pedBll.excluirItemNull("" + ped.Pedido, prod.codigo,prod.codEmbalagem);

                //Valores obrigatórios para exclusão
                it.Repres = ped.Repres;
                it.Pedido = ped.Pedido;
                it.Item = prod.codigo;
                it.codEmbalagem = prod.codEmbalagem;

                String mgExc;

                // The branch decides which call supplies the toast text.
                if (it.getConcluido().equalsIgnoreCase("1")) {
                    mgExc = pedBll.excluirInsItem(it);
                } else {
                    pedBll.excluirInsItem(it);
                    mgExc = pedBll.excluirItem(ped.Pedido, prod.codigo,prod.codEmbalagem);
                }

                Toast toast = Toast.makeText(getApplicationContext(), mgExc, Toast.LENGTH_LONG);
                toast.show();

                // Same refresh as after a save, but the product row is marked as removed.
                if (tab.equals("tab_affiche")) {
                    listaItemPedido();
                    //Inicia Objetos
                    TextView txtvTotal = (TextView) findViewById(R.id.txtTotalPedido);
                    TextView txtComicao = (TextView) findViewById(R.id.txtComissao);
                    TextView txtFlexAdc = (TextView) findViewById(R.id.txtflexadc);
                    TextView txtQtdeItens = (TextView) findViewById(R.id.txtQuantidade);
                    //Classe BLL
                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());

                    //Setando o total do pedido
                    txtvTotal.setText("Total R$ " + String.format("%.2f", gPedBll.getTotalUni(ped.Pedido)));
                    txtFlexAdc.setText("Flex Add R$ " + String.format("%.2f", gPedBll.getAddFlex(ped.Pedido)));
                    txtComicao.setText("Comissao R$ " + String.format("%.2f", gPedBll.getComicao(ped.Pedido)));
                    //Qtde Itens Diferentes
                    txtQtdeItens.setText("Qtde Itens Diferentes: " + gPedBll.getTotalQuant(ped.Pedido));
                    TextView txtST = (TextView) findViewById(R.id.txtSt);
                    txtST.setText("Total ST: R$ " + String.format("%.2f", gPedBll.getTotalST(ped.Pedido)));

                    //Calcula desconto total
                    Double valFinal = gPedBll.getTotalUni(ped.Pedido);
                    Double valInicial = gPedBll.getTotalTabela(ped.Pedido);
                    Double desconto = 100 - ((100 * valFinal) / valInicial);

                    //Desconto Geral
                    TextView txtDesGeral = (TextView) findViewById(R.id.txtValFalt);
                    txtDesGeral.setText("Total desc:" + String.format("%.2f", desconto) + "%     |    R$ " + String.format("%.2f", valInicial - valFinal));

                } else {
                    EditText edtPesq = (EditText) findViewById(R.id.txtPesquisaDesc);

                    // Selects search text of two or more characters for replacement.
                    if (edtPesq.getText().length() - 1 > 0)
                        edtPesq.setSelection(0, edtPesq.getText().length());

                    if (posicao > -1)
                        attAdapterADD(posicao, false);
                }
                // Keyboard shown again for the next search.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                alerta.dismiss();
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alerta.dismiss();
            }
        });
        alerta = builder.create();
        alerta.show();
    }

    //Mostra a promoção vinculada à condição de pagamento
    private void permitePromoção() {
        // With no promotion code a notice is shown; otherwise PromocaoBLL builds the text from the
        // promotion, order and condition, and CondPagto must parse as an int.
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);

        if (codProm == 0) {
            builder.setTitle("..::Atenção::..");

            builder.setMessage("Na condição de pagamento escolhida não existe nenhuma promoção vinculada.");
        } else {
            builder.setTitle("..::Promoção::..");

            PromocaoBLL objProm = new PromocaoBLL(getApplicationContext());

            builder.setMessage(objProm.verificaPromo(codProm, ped.Pedido, Integer.parseInt(ped.CondPagto)));
        }

        // Adciona o botão "Sim".
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alerta.dismiss();
            }
        });

        alerta = builder.create();

        alerta.show();

    }

    //Finalizar Pedido
    private void tipoPedido() {
        // Alerta para escolher o tipo de pedido
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        // Offers "Pedido" and "Orcamento" buttons depending on how many of each are stored and
        // whether this order may be saved as that kind; a button absent from the dialog cannot be
        // chosen.
        builder.setMessage("Qual tipo de pedido deseja criar ?");

        // Adciona o botão Pedido.
        if ((pedBll.retornaQtdePed() <= pedBll.retornaQtdeMin() && novo) || (!novo || pedBll.valNConcluido(ped.getPedido())) && pedBll.valPedNConcluido(ped.getPedido())) {
            // The condition groups as (count ≤ retornaQtdeMin and new) or ((editing or
            // valNConcluido) and valPedNConcluido), since && binds tighter than ||.
            builder.setPositiveButton("Pedido", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    tipoPedido = 1;
                    msgVenda();
                }
            });
        }

        // Adciona o botão Orçamento
        if ((pedBll.retornaQtdeOrc() <= 5 && novo) || (!novo || pedBll.valNConcluido(ped.getPedido())) && pedBll.valOrcNConcluido(ped.getPedido())) {
            // Same grouping for quotations, with a fixed limit of 5 instead of retornaQtdeMin.
            builder.setNegativeButton("Orcamento", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    tipoPedido = 7;
                    msgVenda();
                }
            });
        }

        // Shown even if no button was added.
        alerta = builder.create();

        alerta.show();
        // Limit warnings follow; each msgSimples replaces the alerta reference.
        if (pedBll.retornaQtdePed() >= pedBll.retornaQtdeMin() && novo)
            msgSimples("Numero maximo de pedidos gerados favor sincronizar","Alerta" );

        if (pedBll.retornaQtdeOrc() >= 5 && novo)
            msgSimples("Numero maximo de orçamentos gerados ","Alerta" );
    }

    /**
     * Last confirmation before saving; its text depends on tipoPedido, and "Sim" goes to
     * concluiVenda.
     */
    private void msgVenda() {

        // Alerta para confirmar o salvamento
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        builder.setTitle("Atenção");
        if (tipoPedido == 1)
            builder.setMessage("Deseja salvar o Pedido?");
        else
            builder.setMessage("Deseja salvar o Orçamento?");

        // Adciona o botão "Sim".
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                concluiVenda();
            }
        });

        // Adciona o botão "Não".
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alerta.dismiss();
            }
        });

        alerta = builder.create();
        alerta.setCancelable(false);

        alerta.show();

    }

    /**
     * Client name from getCliPed, used in the e-mail copy.
     */
    private String nomeCli;

    //Concluir pedido
    private void concluiVenda() {

        //Mensagem de alerta para confirmar venda
        String myMsg = "Confirmação do Cabeçalho\n"
                + "- Entidade: "
                + pedBll.getEmpresa("", ped.Empresa)
                + "\n" + "- Tipo de Pedido: "
                + pedBll.getTipoPed("", ped.TipoPed)
                + "\n"
                + "- Tipo de Fat.: "
                + ped.TipoFat
                + "\n"
                + "- Form. Docto.: "
                + pedBll.getDocto("", ped.Docto)
                + "\n"
                + "- Cond. Pagto.: "
                + pedBll.getCondPagto("", ped.CondPagto);


        // Alerta para confirmar o cabeçalho
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        // Shows the header as labels (company, type, billing, document, condition) before saving.
        builder.setTitle("Atenção");
        builder.setMessage(myMsg);
        // Adciona o botão Sim
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Built without a connection string; only isOnline and checkConnection are used
                // from it.
                SincronizadorBLL synBll = new SincronizadorBLL(getApplicationContext(), "");

                // Order branch: deletes unfinished items, applies the promotion, checks items
                // against the condition, then saves totals and updates flex before sending.
                if (tipoPedido == 1) {

                    //Controle ped com Pedido
                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                    PromocaoBLL PBLL = new PromocaoBLL(getApplicationContext());
                    ParametroBLL pramBll = new ParametroBLL(getApplicationContext());

                    //Apagando Produtos não concluidos
                    pedBll.excluirItemAll(ped.Pedido);

                    //Aplicando promoção
                    PBLL.aplicaPromo(codProm, ped.Pedido, ped.CondPagto, ped.Cliente, ped.TipoFat);

                    // Flex used by the order with its sign flipped: an addFlex of −30 gives 30.
                    Double totalCredito = gPedBll.getAddFlex(ped.Pedido) * -1;

                    // The result is "message|flag" text; flag "1" shows the message and stops the
                    // save.
                    String msgDesc = pramBll.validaItensCondPagto(ped.Pedido, ped.CondPagto);

                    // Split on a literal pipe; index 1 needs at least two parts.
                    String[] resultadoMsg = msgDesc.split("\\|");

                    //Colocando ou atualizando o cliente
                    if (ped.Cliente.equals("0"))
                        ped.Cliente = cnpj;

                    // A negative totalCredito means prices were raised above table in total; then
                    // flex is written only if it exceeds the stored balance.
                    if (resultadoMsg[1].equals("1"))

                        msgSimples(resultadoMsg[0], "Atenção");
                    else if (totalCredito < 0) {
                        //Atualizando o valor do pedido
                        ped.TotalPed = gPedBll.getTotalUni(ped.Pedido) + "";
                        ped.TotalST = gPedBll.getTotalST(ped.Pedido) + "";
                        // Saves the totals and closes the header, then closes the items with
                        // itemFim.
                        pedBll.pedidoFim(ped);

                        //Tornando os itens como conluido
                        pedBll.itemFim(ped);
                        alerta.dismiss();

                        //  atualizando o flex atual
                        if (flex > pramBll.getFlex()) {
                            // Writes back the value raised by onCreate's add-back when it is above
                            // the stored balance.
                            pramBll.attFlex(flex);
                        }

                        //Envio do pedido para o representante
                        if (synBll.isOnline() && synBll.checkConnection())
                               enviaPed();
                        else
                              reEnviaPed();

                    }
                    // Caso o representande tenha creidto
                    else {
                        // Flex is spent here: e.g. flex 100 and totalCredito 30 leave 70, and type
                        // "11" subtracts the unit total instead.
                        try {
                            //Atualizando o valor do pedido
                            ped.TotalPed = gPedBll.getTotalUni(ped.Pedido) + "";
                            ped.TotalST = gPedBll.getTotalST(ped.Pedido) + "";
                            pedBll.pedidoFim(ped);


                            //Tornando os itens como conluido
                            pedBll.itemFim(ped);

                            if (ped.TipoPed.equals("11")){
                                //calcula e atualiza o flex atual
                                double totalUni = gPedBll.getTotalUni(ped.Pedido);
                                // Type "11" takes the whole unit total from flex, e.g. 100 − 60 =
                                // 40.
                                double totalF = flex - totalUni;
                                pramBll.attFlex(totalF);
                            }
                            else {
                                // calcula e atualiza o flex atual
                                double flexadd = flex - totalCredito;

                                // Other types subtract the flex the discount used.
                                pramBll.attFlex(flexadd);
                            }
                            alerta.dismiss();

                            //Envio do pedido para o representante
                            if (synBll.isOnline() && synBll.checkConnection())
                                enviaPed();
                            else
                                reEnviaPed();

                        } catch (Exception ex) {
                            msgSimples("Erro:" + ex, "Atenção");
                        }
                    }

                } else {

                    // Quotation branch: same item cleanup, promotion and condition check, but it
                    // is saved with orcFim and orcItemFim and not sent to the server.
                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                    PromocaoBLL PBLL = new PromocaoBLL(getApplicationContext());
                    ParametroBLL pramBll = new ParametroBLL(getApplicationContext());

                    //Apagando Produtos não concluidos
                    pedBll.excluirItemAll(ped.Pedido);

                    //Aplicando promoção
                    PBLL.aplicaPromo(codProm, ped.Pedido, ped.CondPagto, ped.Cliente, ped.TipoFat);

                    // Same "message|flag" text as the order branch.
                    String msgDesc = pramBll.validaItensCondPagto(ped.Pedido, ped.CondPagto);

                    String[] resultadoMsg = msgDesc.split("\\|");

                    //Colocando ou atualizando o cliente
                    if (ped.Cliente.equals("0"))
                        ped.Cliente = cnpj;

                    // Here the flag only shows the message; the quotation is saved either way.
                    if (resultadoMsg[1].equals("1"))
                            msgSimples(resultadoMsg[0], "Atenção");

                        // Totals are stored as text on the order.
                        ped.TotalPed = gPedBll.getTotalUni(ped.Pedido) + "";
                        ped.TotalST = gPedBll.getTotalST(ped.Pedido) + "";

                        //Atualizando o valor do pedido
                        pedBll.orcFim(ped);

                        //Tornando os itens como conluido
                        pedBll.orcItemFim(ped);

                        // Closes the confirmation before the next step.
                        alerta.dismiss();

                        // Online with a valid client e-mail, the copy is offered; otherwise the
                        // screen closes.
                        if (synBll.isOnline() && synBll.checkConnection())
                        {
                            //verifando se o email existe
                            if (validaEmail(emailCli))
                            {
                                enviaEmail();
                            }
                            else
                                finish();
                        }

                        else
                            finish();

                }
            }
        });

        // Adciona o botão Não
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alerta.dismiss();
            }

        });

        builder.setCancelable(false);
        alerta = builder.create();
        alerta.setCancelable(false);
        alerta.show();
    }

    /**
     * Asks whether to e-mail a copy. "Sim" builds an HTML body (quotations get a header dated
     * today), appends the item list and sends it on a worker; "Não" closes the screen.
     */
    private void enviaEmail() {
        String msg = "";

        if (tipoPedido == 1)
             msg = "Deseja enviar uma copia do pedido por e-mail ?";
        else
            msg = "Deseja enviar uma copia do orcamento por e-mail ?";

        // Alerta para enviar copia por e-mail
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        builder.setTitle("Atenção");

        builder.setMessage(msg);

        // Adciona o botão Sim
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                try{
                    // Default header for orders; quotations replace it below.
                    String msg = "<h2> Empresa Exemplo </h2>";

                    //Info pedido
                    if (tipoPedido != 1) {
                        //DATA
                        Date currentTime = Calendar.getInstance().getTime();
                        System.out.println("data atual = " + currentTime);
                        // Date shown as dd-MM-yyyy, e.g. day 5 of month 3 becomes "05-03-" plus
                        // the year.
                        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        String formattedDate = df.format(currentTime);
                        System.out.println("data atual = " + formattedDate);

                        //cabeçalho
                        msg = "<h2> Empresa Exemplo </h2>" +
                                "<h3> Orcamento </h3>" +
                                "------------------------------------------------------------------------------------<br/>" +
                                "<b> ATENCAO: Orcamento valido somente para o dia: " + formattedDate +
                                "</b><br/> Valores dos produtos podem sofrer variacoes <br/>" +
                                "------------------------------------------------------------------------------------<br/>";
                    }

                    //Cliente
                    msg += "<b>Cliente:</b> " + nomeCli + " <br/>";
                    //Pedido
                    gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                    // Order number, distinct-item count and total follow the client name.
                    msg += "<b>Pedido:</b> " + ped.Pedido + " <br/><b>Quantidade:</b> " + gPedBll.getTotalQuant(ped.Pedido) + " <br/>" +
                            "<b>Total:</b> " + String.format("%.2f", gPedBll.getTotalUni(ped.Pedido)) + "<br/><br/>";

                    //Itens
                    String listaItens = gPedBll.listaItemTodosEmail(ped.Pedido);

                    // With an empty item list nothing is sent; exceptions while building the body
                    // are ignored.
                    if (!listaItens.equals("")) {
                        msg += listaItens;

                        alerta.dismiss();
                        // The sender is built from the representative number and the recipient is
                        // the client e-mail; sendEmailWithAttachment closes the screen when done.
                        sendEmailWithAttachment("rep" + ped.getRepres() + "@empresa.example", emailCli, "Cópia do Pedido", msg);

                    }

                }
                catch (Exception e){
                }
            }
        });

        // Adciona o botão Não
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Declining the copy ends the screen.
                alerta.dismiss();
                finish();
            }
        });

        builder.setCancelable(false);
        alerta = builder.create();
        alerta.setCancelable(false);
        alerta.show();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so null returns false; otherwise the text must fully
     * match Android's e-mail pattern.
     */
    public boolean validaEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //Envia o pedido
    private void enviaPed() {
        // Alerta para mensagem de permição para enviar o pedido
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);

        // Asks to send the saved order. "Sim" sends on a worker and then offers the e-mail copy or
        // shows the failure dialog; "Não" deletes unfinished orders and closes.
        builder.setTitle("Atenção");

        builder.setMessage("Deseja enviar o pedido ?");

        // Adciona o botão Sim
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            // Non-cancelable while sending.
            public void onClick(DialogInterface dialog, int id) {
                progressBar.setCancelable(false);
                progressBar.setMessage("Enviando...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();

                //Envia o pedido em segundo plano
                new Thread(new Runnable() {
                    public void run() {
                        boolean enviadoOK = false;

                        ConexaoBLL conexaoBLL = new ConexaoBLL(getApplicationContext());
                        // The first server address is used when present; null falls back to the
                        // second.
                        String conexao = conexaoBLL.verificaIpDados1();
                        if (conexao == null)
                            conexao = conexaoBLL.verificaIpDados2();

                        SincronizadorBLL synBll = new SincronizadorBLL(getApplicationContext(), conexao);

                        alerta.dismiss();
                        // Sends by order number and returns whether it succeeded.
                        enviadoOK = synBll.enviaPedidoVendaMod(ped.Pedido);

                        //Apagando Produtos não concluidos
                        pedBll.apagaPedidNConcluido();

                        // Unfinished orders are deleted before this check, whatever the result.
                        if (enviadoOK) {
                            progressBar.dismiss();

                            // Called on the worker after a successful send, with the
                            // representative number.
                            synBll.retornoPed("" + ped.getRepres());

                            // Views and dialogs are touched only on the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    //verifando se o email existe
                                    if(validaEmail(emailCli))
                                        enviaEmail();
                                    else
                                        finish();


                                }
                            });

                        } else {
                            // A failed send shows the retry notice, which closes the screen.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    progressBar.dismiss();
                                    reEnviaPed();
                                }
                            });
                        }
                    }
                }).start();

            }
        });

        // Adciona o botão Não
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            // Declining leaves the order saved but unsent, deletes unfinished orders and closes.
            public void onClick(DialogInterface dialog, int id) {
                alerta.dismiss();
                pedBll.apagaPedidNConcluido();
                finish();
            }
        });

        builder.setCancelable(false);
        alerta = builder.create();
        alerta.setCancelable(false);
        alerta.show();
    }

    //Reenviar pedido quando houve falha de envio
    private void reEnviaPed() {
        // Alerta de falha no envio do pedido
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);

        // Shown when offline or after a failed send; its only button deletes unfinished orders and
        // closes the screen.
        builder.setTitle("Alerta");
        builder.setMessage("Falha no envio do pedido ! \n Favor sincronizar mais tarde");

        // Adciona o botão Ok
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pedBll.apagaPedidNConcluido();
                finish();
            }
        });


        builder.setCancelable(false);
        alerta = builder.create();
        alerta.setCancelable(false);
        alerta.show();
    }

    /**
     * Checks the order before finishing and shows the first failing rule. The minimum is the
     * larger of the condition and order-type minimums, e.g. 300 and 500 give 500.
     */
    public boolean validaCampos(View v) {

        if (minPedCond < minPedTipo) {
            minPed = minPedTipo;
        } else {
            minPed = minPedCond;
        }

        CondPagtoBLL cond = new CondPagtoBLL(this);
        gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(this);
        ParametroBLL pramBll = new ParametroBLL(this);

        // Checks run in order: header fields, at least one item, minimum totals, the parameter
        // maximum discount, no zero-value items, then flex.
        boolean valida = true;

        // ped.TipoFat starts null and is set only by the billing spinner; an unset value reaches
        // isEmpty here.
        if (ped.Empresa.isEmpty()) {
            msgSimples("Selecione uma entidade.", "Atenção");
            valida = false;
        } else if (ped.TipoPed.isEmpty()) {
            msgSimples("Selecione um tipo de pedido.", "Atenção");
            valida = false;
        } else if (ped.Docto.isEmpty()) {
            msgSimples("Selecione um tipo de faturamento.", "Atenção");
            valida = false;
        } else if (ped.TipoFat.isEmpty()) {
            msgSimples("Selecione um tipo de faturamento.", "Atenção");
            valida = false;
        } else if (ped.CondPagto.isEmpty()) {
            msgSimples("Selecione uma condição de pagamento", "Atenção");
            valida = false;
        } else if (!pedBll.minCad(ped.Pedido)) {

            msgSimples("Adicione no minimo um item no pedido", "Atenção");
            valida = false;
        } else if (gPedBll.getTotalUni(ped.Pedido) < minPed) {
            // Compares the unit total with minPed; a second check below uses the condition's own
            // minimum.
            msgSimples("O valor total do pedido deve ser maior que R$" + String.format("%.2f", minPed) + "", "Atenção");
            valida = false;
        } else if (gPedBll.getTotalUni(ped.Pedido) < cond.getValMin(ped.CondPagto)) {
            msgSimples("O valor total do pedido deve ser maior que R$" + String.format("%.2f", cond.getValMin(ped.CondPagto)) + "", "Atenção");
            valida = false;
        } else if (pramBll.getMaxDesc() < gPedBll.getTotalDesc(ped.Pedido)) {
            // The order's total discount percent must not exceed the parameter maximum.
            msgSimples("O máximo de desconto autorizado no pedido é de " + String.format("%.2f", pramBll.getMaxDesc()) + "%", "Atenção");
            valida = false;
        } else if (gPedBll.validaValores(ped.Pedido)) {
            // validaValores returns true when items have a zero value.
            msgSimples("Existem itens com o valor zerado no seu pedido, favor refazer o pedido", "Atenção");
            valida = false;
        } else {

            // Flex is checked only when the order uses flex (negative addFlex) or has type "11".
            // Examples: flex 50 with addFlex −80 fails; type "11" with a 120 total and flex 100
            // fails.
            Double creditoAdd = gPedBll.getAddFlex(ped.Pedido);
            // Negative flex always fails inside this block.
            if (creditoAdd < 0 || ped.TipoPed.equals("11")) {
                if (flex < 0) {
                    msgSimples("Seu flex nao cobre o desconto", "Atenção");
                    valida = false;
                } else if (flex < gPedBll.getTotalUni(ped.Pedido) && ped.TipoPed.equals("11")) {
                    msgSimples("Seu flex nao cobre a bonificação", "Atenção");
                    valida = false;
                } else if (flex < creditoAdd * -1) {
                    msgSimples("Seu flex nao cobre o desconto", "Atenção");
                    valida = false;
                }
            }
        }


        return valida;
    }

    /**
     * Keeps vertical scrolling in the list while letting a mostly horizontal drag reach the
     * parent. One-element arrays hold the start point so the listener can change it.
     */
    private void controlaList(ListView lst) {
        //Evento do toco na list
        final float StartX[] = new float[1];
        final float StartY[] = new float[1];
        lst.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // On touch-down the parent may not intercept, so the list gets the gesture first.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    StartX[0] = ev.getRawX();
                    StartY[0] = ev.getRawY();

                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // Both distances are negated, so currentX < currentY means the horizontal move
                    // is larger: dx 30 and dy 10 give −30 < −10, and the parent gets the gesture.
                    float currentX = Math.abs(StartX[0] - ev.getRawX()) * (-1);
                    float currentY = Math.abs(StartY[0] - ev.getRawY()) * (-1);

                    //Se o movimento for maior no X, libera o evento para o pai
                    if (currentX < currentY )
                        view.getParent().requestDisallowInterceptTouchEvent(false);

                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // Interception is allowed again when the finger lifts.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false lets the list handle the event itself as well.
                return false;
            }
        });
    }


    /**
     * Shows an OK dialog with the message under a fixed title and stores it in alerta, replacing
     * the previous reference.
     */
    private void msgSimples(String msg, String titulo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("..::Atenção::..");
        builder.setMessage(msg + "");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alerta.dismiss();
            }
        });

        alerta = builder.create();
        alerta.show();
    }

    /**
     * True when the text parses as an int: "12" is true, "1.5" and "" are false, and null is false
     * too, since Integer.parseInt throws NumberFormatException for null.
     */
    public static boolean isNumeric(String str) {
        try {
            int d = Integer.parseInt(str);

        } catch (NumberFormatException nfe) {

            return false;
        }
        return true;
    }

    /**
     * Lists the items that do not fit the new condition. "Apagar" removes them with apagaCond and
     * accepts the condition; "Cancelar" reloads the condition list and reselects the previous
     * condition.
     */
    private void validaItCond(String codProdutos, final String codPrazo) {


        // Adicione os botões
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        builder.setTitle("..::Atenção::..");
        //parar o alert validando os itens inseridos para a condição de pagamento escolhida.
        builder.setMessage("Os produtos abaixo não atende a condicao de pagamento escolhida:\n" + codProdutos);
        // codPrazo is final and codProdutos is effectively final, so both can be used in the
        // handler.
        builder.setPositiveButton("Apagar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The new condition is taken as when all items fit: its minimum, promotion and
                // price factor, with the same fallback.
                pedBll.apagaCond(ped.getPedido(), codProdutos);
                ped.CondPagto = codPrazo;
                oldCondPagt = ped.CondPagto;
                minPedCond = pedBll.getCondPagtoMin(ped.CondPagto);
                try {
                    codProm = Integer.parseInt(pedBll.getPromo(ped.CondPagto));
                    descCond = pedBll.getDesc(ped.CondPagto);
                } catch (Exception ex) {
                    codProm = 0;
                    descCond = 1;
                }
                oldCondPG = codPrazo;
                alerta.dismiss();
            }
        });

        // ListarCondPagto with old=true sets a new adapter and reselects oldCondPagt, which
        // ped.CondPagto still matches.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alerta.dismiss();
                ListarCondPagto(ped.Docto,true);
            }
        });

        alerta = builder.create();
        alerta.show();
    }

    /**
     * Re-prices the order's items for the current billing and condition, passing 0 where
     * msgDesconto passes the general discount; a failure shows a toast.
     */
    private void recalcular(){
        if (ped.Cliente.equals("0"))
            ped.Cliente = cnpj;

        if (ped.TipoFat != null) {

            //Listando produto
            ProdutoBLL prodBll = new ProdutoBLL(getApplicationContext());

            //Buscando o codigo do faturamento
            String tpFat = pedBll.getTipoFat(ped.TipoFat, "");

            if (tpFat != "") {

                ParametroBLL objParame = new ParametroBLL(this);
                try {
                    prodBll.recalcular(ped.getPedido(), ped.getCliente(), tpFat, descCond, 0, objParame.getMaxDesc(), ped.TipoFat, ped.getTipoPed());
                } catch (Exception d) {

                    Toast toast = Toast.makeText(getApplicationContext(), "Aguarde o recalculo", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }


        if (ped.Cliente.equals(cnpj))
            ped.Cliente = "0";
    }

    /**
     * Connects the indexing client before starting the view action; both use the client built in
     * onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "actPedidos Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://br.com.telvenor.gigamobile/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    /**
     * Ends the view action first, then disconnects, reversing onStart.
     */
    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "actPedidos Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://br.com.telvenor.gigamobile/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * Sends an HTML e-mail. The host, port and password come from system properties with built-in
     * defaults, SMTP authentication and STARTTLS are on, and userName is both the login and the
     * sender. Errors show a dialog; success shows a toast and closes the screen.
     */
    public void sendEmailWithAttachment(final String userName, final String toAddress, final String titulo, final String message) {

        progressBar.setCancelable(false);
        progressBar.setMessage("Enviando...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        Thread bck = new Thread(new Runnable() {

            @Override
            public void run() {

                // Properties for javax.mail; the port defaults to 587 when the property is unset.
                Properties props = new Properties();
                props.put("mail.smtp.host", System.getProperty("gigamobile.smtp.host", "smtp.empresa.example"));
                props.put("mail.smtp.port", System.getProperty("gigamobile.smtp.port", "587"));
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");

                // The session authenticates with the sender address as user name.
                Session mailSession = Session.getInstance(props, new Authenticator() {
                    @Override
                    public PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(userName, System.getProperty("gigamobile.smtp.password", "SMTP_PASSWORD"));
                    }
                });

                // Stored in the field so the sending thread below can use it.
                msg = new MimeMessage(mailSession);

                try
                {

                    //Setting sender address
                    InternetAddress from = new InternetAddress(userName);
                    msg.setFrom(from);

                    int count = 0;

                    // Several recipients may be given comma-separated, e.g. "a@x, b@y" gives two
                    // trimmed addresses.
                    String[] strRecipients = toAddress.split("[,]");
                    InternetAddress[] recipientsaddress = new InternetAddress[strRecipients.length];
                    for (String rec : strRecipients)
                        recipientsaddress[count++] = new InternetAddress(rec.trim());
                    msg.setRecipients(Message.RecipientType.TO, recipientsaddress);

                    // Set Subject: header field
                    msg.setSubject(titulo);

                    //Setting sent date
                    msg.setSentDate(new Date());

                    //Email content part
                    MimeBodyPart messagePart = new MimeBodyPart();
                    // The body is a single HTML part inside a multipart.
                    messagePart.setContent(message, "text/html");

                    //Adding body parts
                    Multipart multipart = new MimeMultipart();
                    multipart.addBodyPart(messagePart);
                    msg.setContent(multipart);

                    // The send runs on its own thread, started after the message is built.
                    Thread secondThread = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                // Transport.send connects, sends and closes; a MessagingException
                                // goes to the failure dialog.
                                Transport.send(msg);
                                progressBar.dismiss();
                                finish();

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Enviado com sucesso", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                            } catch (MessagingException ex) {
                                ex.printStackTrace();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar.dismiss();
                                        msgSimples("Não foi possivel enviar o e-mail", "Atenção");
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                    secondThread.start();

                } catch (final MessagingException m) {
                    m.printStackTrace();

                    // Building the message failed; the dialog reports it without closing the
                    // screen.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.dismiss();
                            msgSimples("Não foi possivel enviar o e-mail", "Atendção");
                        }
                    });
                }
            }
        });
        bck.start();
    }



    /**
     * Confirms leaving the screen. "Sim" calls cancelaAlt for the order and closes it; "Não" keeps
     * the screen open. The message differs for a new order and an alteration, and is absent when
     * neither flag is set.
     */
    private void cancelarPedido() {
        // Alerta para cancelar o pedido
        AlertDialog.Builder builder = new AlertDialog.Builder(actPedidos.this);
        builder.setTitle("..::Cancelar::..");

        // Without novo or Concluido the dialog has only its title and buttons.
        if (novo)
            builder.setMessage("Deseja cancelar esse pedido");
        else if (ped.Concluido)
            builder.setMessage("Deseja cancelar a alteracao");

        // Adciona o botão Sim
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            // Called for new orders and edits alike.
            public void onClick(DialogInterface dialog, int id) {

                pedBll.cancelaAlt(ped.Pedido);
                finish();

            }
        });

        // Adciona o botão Não
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            // Keeps the screen and the order as they are.
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        alerta = builder.create();
        alerta.show();
    }
}
