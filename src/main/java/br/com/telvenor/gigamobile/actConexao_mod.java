/*
 * Drives a data synchronisation screen. A button click checks the device date, internet access and
 * server reachability, then starts a worker thread that calls doSomeTasks again and again. Each
 * call advances the fileSize counter to the next checkpoint, runs one group of objSinc imports and
 * returns a percentage that is posted to a ProgressDialog. The first checkpoint runs AbreConexao,
 * which picks the server IP, the mode in MinhaConexao and the version flag ver, and then Exportar,
 * which sends pending orders; the later checkpoints depend on that mode. Failures collect in the
 * sticky erroConecção flag and are shown by erroConexao, while a completed run sets libera so the
 * worker can call FecharConexao and open actPrincipal. Order e-mails are built from local order
 * data and sent over SMTP with JavaMail on a separate thread.
 */
package br.com.telvenor.gigamobile;

import BLL.ConexaoBLL;
import BLL.ParametroBLL;
import BLL.PedidoBLL;
import BLL.PrecoBLL;
import BLL.SincronizadorBLL;
import BLL.gPedidoNTrasfBLL;

import Model.Pedido;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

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

/**
 * Most fields are written by the worker thread and read by runnables it posts back. Every UI
 * change is routed through progressBarHandler or runOnUiThread because Android views may only be
 * touched on the main thread.
 */
public class actConexao_mod extends AppCompatActivity {

    /**
     * The import button; it only gets its listener when the launching intent carried extras (see
     * onCreate).
     */
    Button btnStartProgress;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * A new dialog is built on each click and shown with range 0..100. It is dismissed by the
     * worker at the end, or earlier by chamaAlart, erroData, the update path in AbreConexao or the
     * OK button of erroConexao.
     */
    ProgressDialog progressBar;
    /**
     * Holds the last percentage returned by doSomeTasks; the worker keeps calling until it reaches
     * 100. The posted runnable reads it when it runs, not when it is posted, so it shows the value
     * current at that moment.
     */
    private int progressBarStatus = 0;
    /**
     * This is built while the activity is constructed on the main thread, so the no-argument
     * Handler is bound to the main looper and the runnables posted to it may update the dialog.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Not a file size: doSomeTasks uses it as a step counter that keeps its value between calls,
     * and the exact values 100000, 150000 and so on select the import to run. It is reset to 0 on
     * each click.
     */
    private long fileSize = 0;

    private PrecoBLL list;
    private String repres;
    private SincronizadorBLL objSinc;
    /**
     * Sync mode read in doSomeTasks. 0 runs the full import list, 1 imports nothing and marks the
     * run complete, 2 ends the process and 3 runs a shorter list. The initial 4 matches none of
     * these branches, and AbreConexao replaces it before any branch is tested.
     */
    private int MinhaConexao = 4;
    /**
     * Compared with == against the version that ParametroBLL returns; only an exact match lets the
     * sync go on.
     */
    private double Versao = 7.2;
    /**
     * Set to true by AbreConexao when the versions match. It gates FecharConexao, the move to
     * actPrincipal and the order-failure dialogs at the end of doSomeTasks.
     */
    private boolean ver = false;
    private String URL = null;
    /**
     * Result of AbreConexao at the first checkpoint. While it is false no mode branch matches, and
     * doSomeTasks counts straight to its end in a single call.
     */
    private boolean conexao;
    /**
     * Kept as a field so the sending thread started in sendEmailWithAttachment can reach the
     * message built on the calling thread.
     */
    private Message msg;
    /**
     * Sticky failure flag. Mode 0 sets it when a step runs out of attempts, mode 3 on any failed
     * attempt, and nothing in doSomeTasks clears it. A later step that tests it therefore also
     * reports an earlier step that did not. While it is true, FecharConexao does nothing.
     */
    private boolean erroConecção = false;
    /**
     * Set by the last successful step of mode 0 or mode 3, or on every pass in mode 1. Together
     * with ver it is needed before the worker closes the connection and opens actPrincipal.
     */
    private boolean libera = false;
    /**
     * Retry state shared by the mode 0 steps: tstGeral stays true until a call succeeds, and
     * contGeral counts attempts up to 3. Each step must reset both before its loop.
     */
    private boolean tstGeral = true;
    private int contGeral = 0;
    /**
     * Holds the most recently created dialog; each new dialog replaces the reference.
     */
    private AlertDialog alerta = null;
    /**
     * Orders read by getAllPedEmail in Exportar. They drive the e-mail prompts and set how many
     * failure dialogs the end of doSomeTasks shows.
     */
    List<Pedido> lstPed;
    /**
     * Becomes true as soon as retornoPed succeeds in Exportar, which ends its attempts early.
     */
    private boolean tstPed = true;
    /**
     * Failure text returned by enviaPedidoMod. An empty value means nothing failed, and only an
     * empty value lets the worker move on to actPrincipal.
     */
    private String falhaPeds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conexao_mod);

        // Keeps the screen awake for the whole sync so the device does not sleep in the middle of
        // imports. The flag is cleared by btnSair_onClick or by the worker once it finishes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without extras the import button gets no listener, so repres is always set before a sync
        // can start.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            repres = bundle.getString("repres");
            addListenerOnButton();
        }
    }

    /**
     * Exit handler: it drops the keep-screen-on flag before finishing so the flag does not outlive
     * the screen.
     */
    public void btnSair_onClick(View view){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    /**
     * Installs the click handler. It checks the preconditions on the UI thread and then starts the
     * worker thread; each click builds a new dialog and restarts the step counter from 0.
     */
    public void addListenerOnButton() {

        btnStartProgress = (Button) findViewById(R.id.btnImportarWeb);
        btnStartProgress.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View v)
            {

                // prepare for a progress bar dialog
                progressBar = new ProgressDialog(v.getContext());
                // Not cancelable, so the user cannot close it while imports run; it is closed by
                // code when the run ends or fails.
                progressBar.setCancelable(false);
                progressBar.setMessage("Sincronizando dados...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
                //reset progress bar status
                progressBarStatus = 0;
                //reset filesize
                fileSize = 0;
                // Built with an empty IP only to test connectivity. The object that does the
                // imports is created later in AbreConexao with the resolved server IP.
                SincronizadorBLL SyncBll = new SincronizadorBLL(getApplicationContext(),"");

                //Verifica se a data está correta.
                if (erroData()){
                    // Reached only when erroData returned true, meaning the date is valid;
                    // otherwise erroData has already shown its own dialog. Three gates follow in
                    // order: device online, connection check, then the server answering on one of
                    // the two stored IPs (ckConn). The first gate that fails shows an alert
                    // through chamaAlart, which also closes the progress dialog.
                    if(SyncBll.isOnline()){
                    if (SyncBll.checkConnection()) {
                        //Verifica se tem conexao com o servidor
                        if(ckConn()){

                            // The imports run off the UI thread so that the network calls and the
                            // sleeps below do not block the screen.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Each pass runs exactly one checkpoint of doSomeTasks. With
                                    // no failures in mode 0, the first call returns 10 and the
                                    // next returns 15. Any return of 100, from an error step or
                                    // from the end of the counter, stops the loop.
                                    while (progressBarStatus < 100) {
                                        // process some tasks
                                        progressBarStatus = doSomeTasks();
                                        try {
                                            // One-second pause after every step, so each
                                            // checkpoint lengthens the run by at least a second.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Update the progress bar
                                        progressBarHandler.post(new Runnable() {
                                            public void run() {
                                                // Runs on the main thread through
                                                // progressBarHandler, as ProgressDialog requires.
                                                progressBar.setProgress(progressBarStatus);
                                            }
                                        });
                                    }

                                    // ok, all tasks are done
                                    if (progressBarStatus >= 100) {
                                        // sleep 5 seconds, so that you can see the 100%
                                        try {
                                            // Reached after any result of 100, whether it came
                                            // from an error step or from the end of the counter.
                                            Thread.sleep(5000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        // close the progress bar dialog
                                        progressBar.dismiss();
                                        // FecharConexao runs only after a run that finished its
                                        // last step (libera) with matching versions (ver). An
                                        // error step returns 100 before libera is set.
                                        if (ver && libera) {
                                            FecharConexao();
                                        }
                                        // The main screen opens only if, in addition, no order
                                        // failed to send; actPrincipal receives the same repres
                                        // and this screen finishes. Otherwise the user stays here,
                                        // where the failure dialogs are shown.
                                        if (ver && falhaPeds.equalsIgnoreCase("")&&libera) {
                                            Intent intent = new Intent(actConexao_mod.this, actPrincipal.class);
                                            intent.putExtra("repres", repres);
                                            startActivity(intent);
                                            finish();
                                        }

                                        // Window flags have to be changed on the UI thread, hence
                                        // runOnUiThread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                            }
                                        });

                                    }

                                }
                            }).start();

                        }
                        else{
                            chamaAlart("Não foi possivel conectar com o servidor");
                        }
                    }
                    else {
                        // Reached when checkConnection fails; when isOnline fails, the branch
                        // below shows the same message.
                        chamaAlart("Não conectado com a internet");
                    }
                    }else {
                        chamaAlart("Não conectado com a internet");
                    }
                }
            }
        });

    }

    /**
     * Resumable step machine. It increments fileSize from where the last call stopped until it
     * hits the next checkpoint, runs that checkpoint's work and returns its progress percentage. A
     * checkpoint that finds erroConecção set posts erroConexao and returns 100. When no checkpoint
     * is left, it counts on to 10000001, posts the order-failure dialogs and returns 100. Example
     * in mode 0: call 1 stops at 100000 and returns 10, and call 2 counts 100001..150000 and
     * returns 15.
     */
    public int doSomeTasks() {
        while (fileSize <= 10000000) {
            fileSize++;
            if (fileSize == 100000) {
                // The assignment inside the condition stores the result of AbreConexao in conexao.
                // AbreConexao opens the connection and sets the mode, so it has to run before any
                // mode branch. Exportar then sends pending orders only if it succeeded, and 10 is
                // returned either way.
                if (URL==null && (conexao = AbreConexao())) {
                    Exportar();
                }
                // return 10 to show progress bar 10%
                return 10;
            } else {
                // Every later checkpoint needs conexao. If AbreConexao failed or the versions
                // differ, nothing below matches and the counter runs to the end in this call.
                if (conexao) {
                    // Mode 0, the full import: each step calls one objSinc import up to three
                    // times and returns the percentage that follows it.
                    if (MinhaConexao == 0) {
                        if (fileSize == 150000) {

                            tstGeral = true;
                            contGeral = 0;
                            // Trace of the shared retry loop: fail, fail, fail gives contGeral 1,
                            // 2 and 3 and sets erroConecção. Fail then succeed sets contGeral to 3
                            // and tstGeral to false, so the loop ends after two calls.
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarRetornaIP()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            // Returning 100 ends the worker loop. erroConexao is posted to the UI
                            // thread because it builds a dialog.
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 15;
                            }
                        }
                        // Same retry rule for SincronizarCidades with repres. This step tests the
                        // flag itself, so a failure here or earlier stops the run at 16 percent.
                        if (fileSize == 160000) {
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarCidades(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 16;
                            }
                        }
                        if (fileSize == 170000) {
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarEntidades()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 17;
                            }
                        }
                        // SincronizarProdutos also tests erroConecção before returning 20, so a
                        // failure here stops the run.
                        if (fileSize == 200000) {
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral==true && contGeral < 3) {
                                if (objSinc.SincronizarProdutos()){
                                    contGeral = 3;
                                    tstGeral = false;
                                }
                                else {
                                    contGeral++;
                                    if (contGeral==3){
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            // return 20 to show progress bar 20%,
                            return 20;
                        }
                        // Prices get at most two attempts, with flag meaning "still failing".
                        // Attempt 1 failing gives count 1; attempt 2 failing gives count 2 with
                        // flag true, which sets erroConecção. A success on attempt 1 sets flag to
                        // false and forces count to 2 to leave the loop.
                        if (fileSize == 250000) {

                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 2) {
                                flag = !objSinc.SincronizarPrecoMod(repres,10000);
                                count++;
                                if (!flag){
                                    count = 2;
                                }
                                if (count==2&&flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            } else {
                                return 25;
                            }
                        }
                        // SincronizarTipoFat with repres, using the usual three attempts and
                        // reporting its own failure.
                        if (fileSize == 270000) {
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarTipoFat(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 27;
                            }
                        }
                        if (fileSize == 290000) {
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarTipoPed()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 29;
                            }
                        }
                        if (fileSize == 300000) {
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarHistorico(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 30;
                            }
                        }
                        // SincronizarHistoricoItemMod with repres. The counters are reset right
                        // after its loop as well, though the next step resets them again before
                        // use.
                        if (fileSize == 340000) {
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarHistoricoItemMod(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            contGeral = 0;
                            tstGeral = true;
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            } else {
                                return 34;
                            }
                        }
                        if (fileSize == 380000) {
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && contGeral < 3) {
                                if (objSinc.SincronizarDocto()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 38;
                            }
                        }
                        // Two imports share this checkpoint: clients, then the orders already
                        // registered, each with its own three attempts. The second runs even if
                        // the first ran out of attempts, and a failure in either one is reported
                        // here.
                        if (fileSize == 390000) {
                            //--Importa os clientes--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarClientes(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            // These resets are needed between the two loops. Without them the
                            // second loop would not run at all, since contGeral is already 3 and
                            // tstGeral is false.
                            contGeral = 0;
                            tstGeral = true;
                            //--Importa os pedidos cadastrados--
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.RetornoRetPed(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            contGeral = 0;
                            tstGeral = true;
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            } else {
                                return 39;
                            }

                        }
                        // This step and the ones up to 430000 do not test erroConecção. A failure
                        // in any of them is reported by the 440000 step, which then returns 100
                        // instead of 44.
                        if (fileSize == 400000) {
                            //--Importa os fornecedores--
                            boolean flag = true;
                            int count = 0;
                            // Trace: fail, fail, fail gives count 1, 2 and 3 with flag still true,
                            // so erroConecção is set. A success on any try sets count to 3, which
                            // ends the loop.
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarFornecedor();
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (count==3&&flag){
                                    erroConecção = true;
                                }
                            }
                            return 40;
                        }
                        if (fileSize == 410000) {
                            //--Importa a tributação--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && contGeral < 3) {
                                if (objSinc.SincronizarTributacao(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }

                            return 41;
                        }
                        if (fileSize == 420000) {
                            //--Importa as condições do cliente--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && contGeral < 3) {
                                if (objSinc.SincronizarCliCond(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 42;
                        }
                        if (fileSize == 430000) {
                            //--Importa os documentos do cliente--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && contGeral < 3) {
                                if (objSinc.SincronizarCliDocto(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 43;
                        }
                        if (fileSize == 440000) {
                            //--Importa os ramos de entidade do cliente--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarCliEnt(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            } else {
                                return 44;
                            }
                        }
                        // 500000 through 540000 only record failures in the flag; the 560000 step
                        // reports them.
                        if (fileSize == 500000) {
                            //--Importa os Títulos de clientes em aberto--
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarTitulos(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 50;
                        }
                        if (fileSize == 520000) {
                            //--Importa as promoções--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarPromocao()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 52;
                        }
                        if (fileSize == 540000) {
                            //--Importa as condições de pagamento--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarCondPagto()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 54;
                        }
                        if (fileSize == 560000) {
                            //--Importa as parcelas da condição de pagamento--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarCondParc()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 56;
                            }
                        }
                        // 600000 through 660000 only record failures; the 680000 step reports
                        // them.
                        if (fileSize == 600000) {
                            //--Importa os Documento x Condição--
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && contGeral < 3) {
                                if (objSinc.SincronizarDoctoCondicao()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 60;
                        }
                        if (fileSize == 620000) {
                            //--Importa as familias de produtos--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarFamilia()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 64;
                        }
                        // Returns the same 64 as the previous step, so the bar stays still across
                        // these two imports.
                        if (fileSize == 640000) {
                            //--Importa Itens promocionais de venda --
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarItemPromocao()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 64;
                        }
                        if (fileSize == 660000) {
                            //--Importa as condições de produtos--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarProdCondicao()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 66;
                        }
                        if (fileSize == 680000) {
                            //--Importa os itens dos pedidos cadastrados--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.RetornoRetPedItem(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 68;
                            }
                        }
                        // 700000 through 740000 only record failures; the contacts step at 780000
                        // reports them.
                        if (fileSize == 700000) {
                            //--Importa os tipos de pedidos por produtos--
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarProdTipoPed()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 70;
                        }
                        if (fileSize == 720000) {
                            //--Importa as atividades--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarAtividade(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 72;
                        }
                        if (fileSize == 740000) {
                            //--Importa os preços especificos por cliente--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && contGeral < 3) {
                                if (objSinc.SincronizarCliPreco(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 74;
                        }
                        if (fileSize == 780000) {
                            //--Importa os contatos--

                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarContatos(repres)) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 78;
                            }
                        }
                        // This step only records a failure; the 850000 step that follows reports
                        // it.
                        if (fileSize == 800000) {
                            //--Importa as condições de grupo--
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarGrupoCondicao()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 80;
                        }
                        if (fileSize == 850000) {
                            //--Importa os grupos de desconto--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarGrupoDesconto()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            contGeral = 0;
                            tstGeral = true;
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 85;
                            }
                        }
                        // 900000 through 940000 only record failures; the last step at 950000
                        // reports them.
                        if (fileSize == 900000) {
                            //--Importa os tipos de documento--
                            tstGeral = true;
                            contGeral = 0;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarTipoDocto()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 90;
                        }
                        if (fileSize == 920000) {
                            //--Importa a configuração fiscal por documento--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarTipoFat_TipoDocto()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 92;
                        }
                        if (fileSize == 940000) {
                            // -- Importa os produtos permitidos para vender--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarProdPermite()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            return 94;
                        }
                        if (fileSize == 950000) {
                            // -- Importa os tipos de faturamento por empresa--
                            contGeral = 0;
                            tstGeral = true;
                            while (tstGeral == true && (contGeral < 3)) {
                                if (objSinc.SincronizarEmpresaTipoFat()) {
                                    contGeral = 3;
                                    tstGeral = false;
                                } else {
                                    contGeral++;
                                    if (contGeral==3){
                                        //Deu erro na conexão ao tentar atualizar 3 vezes.
                                        erroConecção = true;
                                    }
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                // The only place in mode 0 that sets libera, reached when
                                // erroConecção is still false after every step. The next call
                                // finds no checkpoint above 950000, counts to the end and returns
                                // 100.
                                libera = true;
                                return 95;
                            }
                        }
                    } else if (MinhaConexao == 1) {

                        // Mode 1 imports nothing. libera is set on every pass and no branch
                        // returns, so this single call counts on to 10000001 and returns 100,
                        // taking the bar from 10 straight to 100.
                        libera = true;

                    } else if (MinhaConexao == 2) {

                        // Mode 2 ends the whole process at fileSize 100001, right after the first
                        // checkpoint.
                        System.exit(0);
                    } else if (MinhaConexao == 3) {
                        // neste modo qualquer falha marca erro de conexão
                        if (fileSize == 200000) {
                            //--Importa o IP para conexão--
                            boolean flag = true;
                            // Mode 3 retry: unlike mode 0, every failed attempt sets the flag.
                            // Fail then succeed still leaves erroConecção true, so this step
                            // returns 100 and shows erroConexao.
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarRetornaIP();
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 20;
                            }
                        }
                        // Cities, registered orders and their items share one step. The three
                        // loops run one after another whatever the earlier ones returned.
                        if (fileSize == 300000) {
                            //--Importa as cidades cadastradas--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarCidades(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }

                            //--Importa os pedidos cadastrados--
                            boolean flag2 = true;
                            // Separate flag2 and count2 make this loop start fresh after the
                            // cities loop.
                            int count2 = 0;
                            while (flag2 && count2 < 3) {
                                flag2 = !objSinc.RetornoRetPed(repres);
                                count2++;
                                if (!flag2){
                                    count2 = 3;
                                }
                                if (flag2){
                                    erroConecção = true;
                                }
                            }

                            //--Importa os itens dos pedidos cadastrados--
                            boolean flag3 = true;
                            int count3 = 0;
                            while (flag3 && count3 < 3) {
                                flag3 = !objSinc.RetornoRetPedItem(repres);
                                count3++;
                                if (!flag3){
                                    count3 = 3;
                                }
                                if (flag3){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 30;
                            }
                        }
                        // From here on, every mode 3 step except 500000 reports its own failure.
                        if (fileSize == 400000) {
                            //--Importa as condições do cliente--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarCliCond(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 40;
                            }
                        }
                        if (fileSize == 500000) {
                            //--Importa os documentos do cliente--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarCliDocto(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }

                            // A failure at this step is reported by the 600000 step, which tests
                            // erroConecção.
                            return 50;
                        }
                        if (fileSize == 600000) {
                            // -- Importa os ramos de entidade do cliente--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarCliEnt(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 60;
                            }
                        }
                        if (fileSize == 700000) {
                            //--Importa os clientes--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarClientes(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 70;
                            }
                        }
                        if (fileSize == 800000) {
                            //--Importa os preços especificos por cliente--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarCliPreco(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                return 80;
                            }
                        }
                        if (fileSize == 900000) {
                            //--Importa os Títulos de clientes em aberto--
                            boolean flag = true;
                            int count = 0;
                            while (flag && count < 3) {
                                flag = !objSinc.SincronizarTitulos(repres);
                                count++;
                                if (!flag){
                                    count = 3;
                                }
                                if (flag){
                                    erroConecção = true;
                                }
                            }
                            if (erroConecção){
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run(){
                                        erroConexao();
                                    }
                                });
                                return 100;
                            }
                            else {
                                // Last mode 3 step. libera is set only when no attempt failed in
                                // the whole run, and the call after this 90 runs to the end and
                                // returns 100.
                                libera = true;
                                return 90;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no checkpoint returned in this call: the end of mode 0 or 3, all of
        // mode 1, or a failed connection. The dialogs are built on the UI thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (ver) {

                    // Shows one failure dialog per listed order, all with the same text; three
                    // orders and a non-empty falhaPeds give three stacked dialogs. ver only
                    // becomes true inside AbreConexao, whose success leads straight into Exportar,
                    // so lstPed has been filled by then.
                    for (int i = 0; lstPed.size() > i; i++) {

                        if (!falhaPeds.equalsIgnoreCase("")) {
                            msgErroEnvioPed(falhaPeds);
                        }
                    }
                }
            }
        });
        // Returning 100 stops the worker loop.
        return 100;
    }

    /**
     * Resolves the server IP, creates the shared objSinc, refreshes parameters and mode, and
     * checks the version. It returns true only when Versao matches. Any exception gives false,
     * which leaves conexao false so doSomeTasks skips every mode branch.
     */
    private boolean AbreConexao(){
        try {
        ConexaoBLL objConBll = new ConexaoBLL(getApplicationContext());
        String ipTratado = objConBll.verificaIpDados1();
        // Falls back to the second stored IP only when the first lookup returns null.
        if (ipTratado==null){
            ipTratado = objConBll.verificaIpDados2();
        }
        list = new PrecoBLL(getApplicationContext());
        // objSinc is created only here. The mode branches and Exportar use it only after this
        // method has returned true.
        objSinc = new SincronizadorBLL(getApplicationContext(),ipTratado);
        objSinc.SincronizarParametros(repres);
        // The value from RetornoConexao is overwritten two lines below by
        // ParametroBLL.verificaConexao, so only the latter decides the branch taken in
        // doSomeTasks.
        MinhaConexao = objSinc.RetornoConexao(repres);

        ParametroBLL objPar = new ParametroBLL(getApplicationContext());
        MinhaConexao = objPar.verificaConexao();

            // Exact double comparison: a stored 7.2 matches, while 7.3 or any slightly different
            // value leads to the update prompt.
            if (Versao==objPar.verificaVersao()){
                ver=true;
            }else {
                //Versão desatualizada: oferece a atualização
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is closed before the update prompt so the prompt can
                        // be answered.
                        progressBar.dismiss();
                        gogoAtt();
                    }
                });
                // Returning false leaves conexao false, so the worker finishes without importing
                // while the prompt waits.
                return false;
            }
            return ver;
        }
        catch (Exception e){
        return false;
        }
    }

    /**
     * Update prompt: both buttons end the process. "Atualizar" first tries to open the app's store
     * listing.
     */
    private void gogoAtt(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("..::Atenção::..");
        builder.setMessage("Sistema desatualizado \nDeseja atualizar o sistema");
        builder.setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The store-app URI is tried first. If no activity handles it, startActivity
                // throws and the web page URI is tried instead.
                intent.setData(Uri.parse("market://details?id=br.com.telvenor.gigamobile"));
                try {
                    startActivity(intent);
                }catch (Exception e){
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=br.com.telvenor.gigamobile"));
                    try {
                        startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // The process ends whether or not either listing opened.
                System.exit(0);
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
                finish();
            }
        });


        alerta = builder.create();
        alerta.show();

    }

    /**
     * Called by the worker only after a complete run with matching versions, and it does nothing
     * if any failure was recorded. It refreshes parameters, calls mudarConexao with 1 for this
     * representative and updates the date through ConexaoBLL. Exceptions are ignored, so the move
     * to actPrincipal that follows still happens.
     */
    private void FecharConexao(){
        try {
            if (!erroConecção){

            objSinc.SincronizarParametros(repres);
            objSinc.mudarConexao(repres, 1);

            ConexaoBLL objConBll  = new ConexaoBLL(getApplicationContext());
            objConBll.atualizaData();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Runs on the worker thread right after AbreConexao succeeds. With orders pending, it uploads
     * them with enviaPedidoMod, keeps the returned failure text, waits five seconds, then offers
     * an e-mail per order on the UI thread. With none pending, it calls enviaCliente instead. In
     * both cases retornoPed is then tried up to three times.
     */
    private void Exportar(){
        PedidoBLL pedBll = new PedidoBLL(getApplicationContext());
        // lstPed is replaced on every run, and its size also sets the number of failure dialogs at
        // the end of doSomeTasks.
        lstPed = pedBll.getAllPedEmail();

            if (lstPed.size()>0) {

                //--Exporta o pedido a ser cadastrado no servidor--
                falhaPeds = objSinc.enviaPedidoMod();
                try {
                    // The sleep blocks only the worker, delaying the next checkpoint by five
                    // seconds.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){

                        // One confirmation dialog per order; an exception while building one is
                        // swallowed so the other orders are still offered.
                        for (int i = 0; lstPed.size() > i; i++) {
                            try {
                                enviaEmail(lstPed.get(i).getPedido(),lstPed.get(i).getCliente());
                            } catch (Exception e) {
                                //erro no envio do e-mail
                            }
                        }
                    }
                });

                }else {
                objSinc.enviaCliente();
                }

        tstPed = false;
        // tstPed starts false, so the loop runs at least once and stops at the first true. False
        // then true ends after two calls; three falses leave tstPed false.
        for(int i=0;tstPed==false&&i<3;i++){
            //--Exporta o pedido apagado do servidor--
            tstPed = objSinc.retornoPed(repres);
        }
    }

    /**
     * Shows the failure text. Both buttons only close the dialog, and setCancelable(false) means
     * back or an outside tap cannot close it.
     */
    private void msgErroEnvioPed(String falhas){
        String status = "Falha ao enviar o pedido:"+falhas;

        AlertDialog.Builder builder = new AlertDialog.Builder(actConexao_mod.this);
        builder.setTitle("Atenção");
        builder.setMessage(status);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alerta = builder.create();
        alerta.setCancelable(false);
        alerta.show();
    }

    /**
     * Asks whether to e-mail a copy of order ped. On "Sim", running on the UI thread, it builds an
     * HTML body from local data and hands it to sendEmailWithAttachment.
     */
    private void enviaEmail(String ped, String cli){
        String status = "Deseja enviar um e-mail do pedido "+ped;

        AlertDialog.Builder builder = new AlertDialog.Builder(actConexao_mod.this);
        builder.setTitle("Atenção");
        builder.setMessage(status);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                PedidoBLL pedBll = new PedidoBLL(getApplicationContext());
                String cliEntPed = pedBll.getCliPed(cli);
                // Only the first comma-separated element of the getCliPed result goes into the
                // client line.
                String[] cliEntPedSeparado = cliEntPed.split(",");
                // This may hold several comma-separated recipients; sendEmailWithAttachment splits
                // them.
                String cliEmail = pedBll.getCliEmail(cli);

                String messagem = "Loja Exemplo<br/>Cliente: "+cliEntPedSeparado[0]+"<br/>";
                gPedidoNTrasfBLL gPedBll = new gPedidoNTrasfBLL(getApplicationContext());
                // Header line with the order number and the totals from gPedidoNTrasfBLL; <br/>
                // tags are used because the body is sent as text/html.
                String pedGeral = "Pedido:  "+ped+"      Quantidade: "+ gPedBll.getTotalQuant(ped)+"      Total:  "+gPedBll.getTotalUni(ped)+"<br/><br/>";
                messagem = messagem + pedGeral;
                // --> Lista todos os itens do pedido em uma linha
                String listaItens = gPedBll.listaItemTodosEmail(ped);
                // No e-mail is sent when the order yields no item lines.
                if(!listaItens.equals("")) {

                    messagem = messagem +listaItens;

                    // The sender is built from repres and also serves as the SMTP login user.
                    sendEmailWithAttachment("gdb" + repres + "@mailhost.example", cliEmail, "Cópia do Pedido", messagem);
                }

            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alerta = builder.create();
        alerta.show();


    }

    /**
     * Builds and sends an HTML message over authenticated SMTP with STARTTLS; despite the name,
     * the multipart holds only the body part. Host, port and password come from system properties
     * with defaults. The send runs on a new thread, success shows a Toast on the UI thread, and
     * errors are only printed.
     */
    public void sendEmailWithAttachment(final String userName, String to, String subject, final String body)
    {

        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("gigamobile.mailhost.smtp.host", "smtp.mailhost.example"));
        // A system property overrides each default; with the port property unset, port 587 is
        // used.
        props.put("mail.smtp.port", System.getProperty("gigamobile.mailhost.smtp.port", "587"));
        // With auth set to true, JavaMail asks the Authenticator below for credentials, and
        // starttls upgrades the connection before login.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(props,new Authenticator() {
            public PasswordAuthentication getPasswordAuthentication() {
                // Called by JavaMail during authentication; userName serves as both the login and
                // the From address.
                return new PasswordAuthentication(userName,System.getProperty("gigamobile.mailhost.smtp.password", "YOUR_SMTP_PASSWORD"));
            }
        });

        msg = new MimeMessage(session);
        try {
            msg.setFrom(new InternetAddress(userName));

            // Each comma-separated recipient is trimmed, so two entries separated by ", " give two
            // addresses. A malformed entry throws AddressException, a kind of MessagingException,
            // which is caught below so nothing is sent.
            String[] EmailTO = to.split("[,]");
            InternetAddress[] addressTo = new InternetAddress[EmailTO.length];
            int j = 0;
            for (String addr : EmailTO) {
                addressTo[j] = new InternetAddress(addr.trim());
                j++;
            }
            msg.setRecipients(Message.RecipientType.TO, addressTo);


            msg.setSubject(subject);
            msg.setSentDate(new Date());

            // setup message body
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            // text/html so the <br/> tags built in enviaEmail show as line breaks.
            messageBodyPart.setContent(body, "text/html" );

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

           msg.setContent(multipart);

            // Send message
            new Thread(new Runnable(){
                public void run(){
                    try {
                        // Transport.send does network I/O, which Android forbids on the main
                        // thread, and this method is reached from a dialog click on that thread,
                        // hence the separate thread.
                        Transport.send(msg);
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run(){
                                // The Toast has to be shown on the UI thread.
                                Toast.makeText(getApplicationContext(), "Enviado com sucesso",Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                }
            }).start();


        } catch (MessagingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the progress dialog before showing the message so the two do not stack; OK only
     * dismisses the alert.
     */
    public void chamaAlart(String msg){
        progressBar.dismiss();
        AlertDialog.Builder dlg = new AlertDialog.Builder(actConexao_mod.this);
        dlg.setTitle("--Atenção--");
        dlg.setMessage(msg);
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlg.create().show();
    }

    /**
     * Probes the first stored IP with SincronizarRetornaIPmod and, only if that fails, the second;
     * it returns true when either answers. It runs on the UI thread from the click handler, before
     * the worker starts.
     */
    private boolean ckConn(){
        ConexaoBLL objConBll = new ConexaoBLL(getApplicationContext());
        String ipTratado = objConBll.verificaIpDados1();
        boolean conSucess = false;

        SincronizadorBLL  objSincMod = new SincronizadorBLL(getApplicationContext(),ipTratado);
        conSucess = objSincMod.SincronizarRetornaIPmod();
        if (conSucess==true){
            return conSucess;
        }else{
            ipTratado = objConBll.verificaIpDados2();
            objSincMod = new SincronizadorBLL(getApplicationContext(),ipTratado);
            conSucess = objSincMod.SincronizarRetornaIPmod();
            return conSucess;
        }
    }

    /**
     * Returns true when the date check passes. When ConexaoBLL reports a bad date or time, it
     * closes the progress dialog, shows an alert whose OK ends the process, and returns false so
     * the click handler stops.
     */
    private boolean erroData(){
        ConexaoBLL objConBll = new ConexaoBLL(getApplicationContext());
        if (objConBll.verificaErroData()){
            progressBar.dismiss();

            AlertDialog.Builder dlg = new AlertDialog.Builder(actConexao_mod.this);
            dlg.setTitle("..::Alerta::..");
            dlg.setMessage("Data / Hora Invalida");
            dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    System.exit(0); //força a saida do app para reconsiderar a data.
                }
            });
            dlg.create().show();
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Posted to the UI thread from doSomeTasks after a step returns 100. OK closes the progress
     * dialog and returns to actLogin, ending the process if that throws. If the dialog itself
     * cannot be built, the same return to login happens at once.
     */
    private void erroConexao(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(actConexao_mod.this);
            builder.setTitle("..::Problemas com a conexão::..");
            builder.setMessage("Falha na sincronização dos dados.\nFavor verificar sua internet ou entre em contato com o suporte");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        progressBar.dismiss();
                        Intent intent = new Intent(actConexao_mod.this, actLogin.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        System.exit(0);
                    }
                }
            });

            alerta = builder.create();
            alerta.show();
        }catch (Exception e){
            // Fallback when the alert cannot be shown: the same cleanup and return to login,
            // without asking the user.
            progressBar.dismiss();
            startActivity(new Intent(actConexao_mod.this, actLogin.class));
            finish();
        }

    }
}
