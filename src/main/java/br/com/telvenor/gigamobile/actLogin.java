/*
 * Login screen of the app. onCreate loads the last representative, the connection flags and the
 * last server address, and may pre-fill the fields or list removed quotes. btnLogin_onClick then
 * does one of three things: it runs a maintenance command typed in the password field, checks the
 * credentials against the server on a background thread, or, when offline, accepts a password
 * derived from the user number. The fields fConect, aConect, repres, URL and ipcode carry state
 * between onCreate, the click handlers and the dialogs. Setting ipcode to null makes the next
 * msgSimples OK button open ipChec, which asks for a server address.
 */
package br.com.telvenor.gigamobile;

import BLL.AdminBLL;
import BLL.ConexaoBLL;
import BLL.Mask;
import BLL.ParametroBLL;
import BLL.PedidoBLL;
import BLL.SincronizadorBLL;
import BLL.gPedidoNTrasfBLL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.Date;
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

public class actLogin extends AppCompatActivity {

    EditText txtSenha;
    EditText txtUsuario;
    /**
     * Server address currently being tried; null means the OK of the next msgSimples reopens the
     * url prompt, while an empty string shows the message without reopening it.
     */
    String ipcode=null;
    /**
     * fConect is set when verificaFconect returns false and aConect when verificaData returns
     * false; both together with a matching user allow login without asking the server.
     */
    boolean fConect=false,aConect=false;
    //Builder.
    private  AlertDialog alerta;
    private TextWatcher ipMask;
    private SincronizadorBLL objSinc;
    private ProgressDialog progressBar;
    /**
     * Kept as a field so the nested sending thread in sendEmailWithAttachment can reach the
     * message built by its outer thread.
     */
    private Message msg;
    private String repres;
    /**
     * Tap counter for btnSobre_onClick; it is never reset while the activity lives.
     */
    private int cont = 0;
    /**
     * Last stored server address, taken from verificaIpDados1 and, failing that, verificaIpDados2;
     * it stays null when neither returns one.
     */
    private String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        progressBar = new ProgressDialog(this);

        //Instanciando objetos
        txtUsuario = (EditText) findViewById(R.id.txtUsuario);
        txtSenha = (EditText) findViewById(R.id.txtSenha);

        PedidoBLL pedido = new PedidoBLL(getApplicationContext());

        //Fadiga dos pedidos.
        pedido.fadigaPedido();

        //Parametros iniciais.
        ParametroBLL parametro = new ParametroBLL(getApplicationContext());
        ConexaoBLL conexao = new ConexaoBLL(getApplicationContext());

        //Pegando o ultimo eseb que logou no aplicativo.(se nulo, digitar a matricula.)
        repres = parametro.getRepres();
        // When no representative is stored, the field stays empty for the user to type one.
        if (repres != null) {txtUsuario.setText(repres);}

        //Verificando se foi feita a primeira conexão.
        if(!conexao.verificaFconect()){fConect=true;}

        //Verificando a data para entrar com senha diária se estiver offline
        if(!conexao.verificaData()){aConect=true;}

        //Se já foi feito a primeira conexão, por padrão o campo de login ja vem com o eseb, e a senha preenchida.
        if(fConect && aConect){txtSenha.setText("senha mega secrata");}

        // Only after the first connection is done and a date error is reported; erroData checks
        // verificaErroData again before showing its blocking dialog.
        if(!conexao.verificaFconect() && conexao.verificaErroData()){erroData();}

        //Verificando o ultimo ip que conectou
        ConexaoBLL ipm = new ConexaoBLL(getApplicationContext());
        URL=ipm.verificaIpDados1();
        if(URL==null){URL=ipm.verificaIpDados2();}

        //Primeira conexão: usa o servidor padrão.
        if(conexao.verificaFconect() && URL==null) {
            // A gigamobile.servidor system property overrides the default server; the result of
            // the sync below is not checked here.
            ipcode = System.getProperty("gigamobile.servidor", "http://203.0.113.10:81");
            objSinc = new SincronizadorBLL(getBaseContext(), ipcode);
            objSinc.SincronizarRetornaIPmod();
        }

        //Verificando se foi feita a fadiga dos orçamentos.
        String alert=pedido.fadigaOrc();
        // fadigaOrc returns the codes of the removed quotes; a blank string means nothing was
        // removed and no dialog appears.
        if(!alert.trim().equalsIgnoreCase("")){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("..::Alerta::..");
            alertDialog.setMessage("Orcamentos apagados codigos:\n"+alert);

            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alerta.dismiss();
                }
            });
            alerta = alertDialog.create();
            alerta.show();
        }
    }

    /**
     * The password field doubles as a command box: its trimmed text is compared case-insensitively
     * with three keywords before any login is attempted.
     */
    public void btnLogin_onClick(View v) {

        // limpa a base de dados
        if(txtSenha.getText().toString().trim().equalsIgnoreCase("limpardados")){
            // Argument 1 clears the tables through ConexaoBLL; 0 deletes the whole app directory
            // via ApagarBanco.
            limparDados(1);

            // limpa o banco todo
        }else if(txtSenha.getText().toString().trim().equalsIgnoreCase("limparbanco"))
        {
            limparDados(0);

        // envia os pedidos por e-mail
        }else if (txtSenha.getText().toString().trim().equalsIgnoreCase("enviarpedidos"))
        {
            enviarpedidos();

            // efetua o login
        }else{
            //Setando objetos
            ConexaoBLL conexao = new ConexaoBLL(getApplicationContext());

            //Objeto que verifica a conexão
            SincronizadorBLL c = new SincronizadorBLL(getApplicationContext(), "");

            //::::::(Se estiver online e passar no teste de conexão):::::::
            if (c.isOnline() && c.checkConnection()) {

                //Campo RCA e senha vazio
                if (txtUsuario.getText().toString().equals("") || txtSenha.getText().toString().equals("")) {
                    // Empty string, not null, so closing this message does not open the url
                    // prompt.
                    ipcode = "";
                    msgSimples("Digite o usuario e a senha");

                    //Os dois preenchido
                } else{

                    //Se nunca entrou no aplicativo.
                    if(conexao.verificaIPcon() && URL==null) {
                        // First-use path: the default server is checked on a worker thread. A
                        // failure sets ipcode to null so the message's OK opens ipChec; a success
                        // shows nothing further.
                        ipcode = System.getProperty("gigamobile.servidor", "http://203.0.113.10:81");

                        final SincronizadorBLL ip2= new SincronizadorBLL(getBaseContext(), ipcode);
                        new Thread(new Runnable() {
                            public void run() {
                                if (!ip2.SincronizarRetornaIPmod()) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            //A url está errada, pedir a url novamente.
                                            ipcode = null;
                                            msgSimples("Url errada tente novamente");
                                        }
                                    });
                                }
                            }
                        }).start();

                        //Se já entrou no aplicativo.
                    }else{

                        // URL is read again on every tap instead of relying on the value from
                        // onCreate.
                        ConexaoBLL lastIP = new ConexaoBLL(getApplicationContext());
                        URL=lastIP.verificaIpDados1();
                        if(URL==null){URL=lastIP.verificaIpDados2();}

                        //Se a primeira conexão ja foi feita
                        if (fConect && aConect && txtUsuario.getText().toString().equalsIgnoreCase(repres)) {
                            // Fast path with no server check. repres is compared ignoring case,
                            // and a null repres never matches, so a fresh install always goes to
                            // the server.
                            Intent Actlog = new Intent(actLogin.this, actPrincipal.class);
                            Actlog.putExtra("repres", txtUsuario.getText().toString());
                            startActivity(Actlog);
                            Toast.makeText(this, "Bem vindo ao GigaMobile..", Toast.LENGTH_SHORT).show();
                            finish();

                        //Se não foi feita a primeira conexão, validar o eseb e senha.
                        }else {
                            // The spinner cannot be cancelled, which keeps the user from tapping
                            // login again while the check runs.
                            progressBar.setCancelable(false);
                            progressBar.setMessage("Entrando...");
                            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressBar.show();

                            new Thread(new Runnable() {
                                public void run() {
                                    // Reads the URL field when the thread runs, so it sees the
                                    // value loaded just above.
                                    SincronizadorBLL ip = new SincronizadorBLL(getApplicationContext(), URL);
                                    // The server must answer SincronizarRetornaIPmod before
                                    // validaPass is tried; the user and password text are read
                                    // from the views on this worker thread.
                                    if (ip.SincronizarRetornaIPmod()) {
                                        if (ip.validaPass(txtUsuario.getText().toString().trim(), txtSenha.getText().toString().trim())) {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // A successful server validation opens
                                                    // actConexao_mod rather than actPrincipal.
                                                    Intent Actlog = new Intent(actLogin.this, actConexao_mod.class);
                                                    Actlog.putExtra("repres", txtUsuario.getText().toString());
                                                    startActivity(Actlog);
                                                    finish();
                                                }
                                            });

                                        } else {
                                            // usuario ou senha invalidos
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // Clears the password so a failed attempt must be
                                                    // retyped; ipcode is empty so no url prompt follows.
                                                    ipcode = "";
                                                    progressBar.dismiss();
                                                    txtSenha.setText("");
                                                    msgSimples("Usuario ou senha incorretos");
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                ipcode = "";
                                                progressBar.dismiss();
                                                msgSimples("Não foi possivel realizar a conexao com o servidor");

                                            }
                                        });
                                    }
                                    // Runs after either branch, so the spinner is dismissed even
                                    // when the posted UI task has not run yet.
                                    progressBar.dismiss();
                                }
                            }).start();
                        }

                    }
                }
            //::::::::::(Se estivier sem acesso a internet ou o teste de conexão falhar)::::::::
            } else {
                // Offline, none of the messages below may lead to the url prompt.
                ipcode = "";

                //Se o aplicativo ja foi validado, entra com o ultimo representante gravado.
                if (fConect && aConect && txtUsuario.getText().toString().equalsIgnoreCase(repres)) {

                    ConexaoBLL userUsar = new ConexaoBLL(getApplicationContext());
                    ParametroBLL user = new ParametroBLL(getApplicationContext());

                    Intent Actlog = new Intent(actLogin.this, actPrincipal.class);
                    // Passes the stored representative, which equals the typed one only up to
                    // letter case.
                    Actlog.putExtra("repres", user.getRepres());
                    startActivity(Actlog);
                    Toast.makeText(this, "Bem vindo ao GigaMobile..", Toast.LENGTH_SHORT).show();
                    finish();

                //Se for a primeira conexão e não estiver online, restringir o acesso.
                }else {
                    // Both fields empty gives the supervisor message. A user with no password
                    // gives "Digite a senha", and a password with no user gives the request for
                    // the user.
                    if (txtUsuario.getText().toString().equals("") && txtSenha.getText().toString().equals("")) {
                        msgSimples("Falha na conexão com a internet:\nComunique o seu supervisor para requisitar a senha para utilizar o programa offline");
                    }else {
                        //Valida a senha offline gerada a partir do eseb
                        if (!txtUsuario.getText().toString().equals("")) {
                            AdminBLL admin = new AdminBLL(getApplicationContext());
                            // The date dialog only blocks the screen; the password check below
                            // still runs while it is shown, and its OK ends the process.
                            erroData();
                            // The user field must hold an integer; Integer.parseInt throws
                            // NumberFormatException for anything else, such as letters or a value
                            // past the int range.
                            int geraPass = admin.geraPassADM(Integer.parseInt(txtUsuario.getText().toString()));
                            //Se a senha for correspondente
                            if (!txtSenha.getText().toString().equals("")) {
                                // The typed password must equal the decimal text of geraPass, so
                                // for 1234 only "1234" matches and "01234" does not.
                                if (txtSenha.getText().toString().equals("" + geraPass)) {

                                    //Gravar a ultima data que foi utilizada a senha offline.
                                    ConexaoBLL utilizaPassOff = new ConexaoBLL(getApplicationContext());
                                    // Stores the date of this offline login through ConexaoBLL
                                    // before leaving the screen.
                                    utilizaPassOff.atualizaData();

                                    Intent Actlog = new Intent(actLogin.this, actPrincipal.class);
                                    Actlog.putExtra("repres", txtUsuario.getText().toString());
                                    startActivity(Actlog);
                                    Toast.makeText(this, "Bem vindo ao GigaMobile..", Toast.LENGTH_SHORT).show();
                                    finish();

                                    //Se não for correspondente
                                }else {
                                    msgSimples("Falha na conexão com a internet.\n Entre em contato com seu supervisor para requisitar senha de acesso offline");
                                }
                            } else {
                                msgSimples("Digite a senha");
                            }
                        } else {
                            msgSimples("Falha na conexão com a internet: Digite o Usuario");
                        }
                    }
                }
            }
        }
    }

    /**
     * Prompts for a server address and tests it on a worker thread. A failed test sets ipcode to
     * null, so the error message's OK reopens this prompt, repeating until a test succeeds or the
     * user presses NO.
     */
    private void ipChec() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Primeira conexão");
        alert.setMessage("Digite a url do servidor");

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        ipMask = Mask.insert("###.###.###.###:#####", input);
        input.addTextChangedListener(ipMask);
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        alert.setView(input);

        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                progressBar.setCancelable(false);
                progressBar.setMessage("Buscando...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();
                new Thread(new Runnable() {
                    public void run() {
                        ipcode = "http://"+input.getText().toString();
                        objSinc = new SincronizadorBLL(getBaseContext(),ipcode);
                        if(!objSinc.SincronizarRetornaIPmod()) {
                            // Dismissed before the error is posted, so the spinner and the alert
                            // never show together.
                            progressBar.dismiss();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ipcode = null;
                                    msgSimples("Url errada tente novamente");
                                }
                            });
                        }else {
                            progressBar.dismiss();
                        }
                    }
                }).start();
            }
        });

        // NO only closes the prompt and leaves ipcode as it was.
        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();

    }

    /**
     * finish() closes the screen and System.exit(0) then ends the whole process.
     */
    public void btnCancelar_onClick(View v) {
        finish();
        System.exit(0);
    }

    /**
     * Callers set ipcode before calling: a null ipcode turns the OK button into the entry point of
     * ipChec.
     */
    private void msgSimples(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("..::Alerta::..");
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        alertDialog.setMessage(""+msg);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alerta.dismiss();
                if(ipcode==null) {
                    ipChec();
                }
            }
        });
        alerta = alertDialog.create();
        alerta.show();
    }

    /**
     * When ConexaoBLL reports a clock error, shows a dialog that cannot be cancelled and whose OK
     * ends the process; otherwise it does nothing.
     */
    private void erroData(){
        //Validando o horario do aparelho.
        ConexaoBLL conexao = new ConexaoBLL(getApplicationContext());

        if(conexao.verificaErroData()){

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("..::Alerta::..");
            alertDialog.setMessage("Falha no horario do seu Smartphone");
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alerta.dismiss();
                    System.exit(0);
                }
            });
            alerta = alertDialog.create();
            alerta.show();
        }
    }

    // toques repetidos: a cada 7 abre a tela Sobre, a cada 15 pede a url do servidor
    public void btnSobre_onClick(View v){
        // Counting taps: taps 7, 14 and 21 open the about screen, taps 15 and 30 open the url
        // prompt, and tap 105 does both.
        cont = cont + 1;
        if((cont%7)==0){
            // The about screen needs a representative, so an empty user field only shows a toast
            // even on a seventh tap.
            if (!txtUsuario.getText().toString().trim().equals("")) {
                Intent Actlog = new Intent(actLogin.this, actSobre.class);
                Actlog.putExtra("repres", txtUsuario.getText().toString());
                startActivity(Actlog);
            }
            else{ Toast.makeText(getApplicationContext(),"Digite o RCA do representante",Toast.LENGTH_SHORT).show();}
        }
        if((cont%15)==0){
            ipChec();
        }
    }

    // método que pergunta sim não se é para limpar os dados limpara só a base de dados ou o banco todo
    private void limparDados(final int tipo) {

        // Asks for confirmation; neither option can be skipped by tapping outside because the
        // dialog is not cancellable.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("..::Alerta::..");
        alertDialog.setMessage("Todos os dados do Giga Mobile será apagados");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Apagar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if(tipo==0) {
                    ApagarBanco();
                }else {
                    ConexaoBLL apagarDados = new ConexaoBLL(getApplicationContext());
                    apagarDados.apagarTabelas();
                }
                txtUsuario.setText("");
                txtUsuario.requestFocus();
                txtSenha.setText("");
                // Resets both flags so no later tap in this session can take the login path that
                // skips the server.
                fConect=false; aConect=false;
                Toast.makeText(getApplicationContext(), "Dados apagados com sucesso", Toast.LENGTH_SHORT).show();
                alerta.dismiss();
            }
        });

        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alerta.dismiss();
            }
        });
        alerta = alertDialog.create();
        alerta.show();
    }

    // métodos de envio os pedidos para o e-mail
    private void enviarpedidos() {
        // Fields and flags are cleared before anything is sent, even when there are no orders to
        // send.
        txtUsuario.setText("");
        txtUsuario.requestFocus();
        txtSenha.setText("");
        fConect=false; aConect=false;
        try {
            gPedidoNTrasfBLL pedido = new gPedidoNTrasfBLL(getApplicationContext());
            // An empty list sends nothing. Any exception while listing or starting the send is
            // caught here and shows no message.
            String listaPedido = pedido.listaPedidoEmail();
            if(!listaPedido.equals("")){
                // The same address is used as sender and recipient; the order list becomes the
                // HTML body.
                sendEmailWithAttachment("suporte@empresa.example","suporte@empresa.example","Cópia do Pedido",listaPedido);
                // This toast appears as soon as sending starts; the outcome is reported later by
                // the sending thread.
                Toast.makeText(getApplicationContext(),"Enviado",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception erro){

        }
    }

    // apaga todos os arquivos da aplicação, exceto lib
    public void ApagarBanco(){
        // The app's data directory is taken as the parent of the cache directory; every entry in
        // it except "lib" is removed recursively.
        File cache=getCacheDir();
        File appDir=new File(cache.getParent());

        if(appDir.exists()){
            String[] children=appDir.list();

            for(String s:children){
                if(!s.equals("lib")){
                    deleteDir(new File(appDir,s));
                    Log.i("TAG","File /data/data/APP_PACKAGE/"+s+" DELETED");
                }
            }
        }

    }
    /**
     * Depth-first delete: a directory's children go first, it stops at the first child that fails
     * and returns false, and a plain file is deleted directly.
     */
    public static boolean deleteDir(File dir){
        if (dir != null && dir.isDirectory()){
            String[] children = dir.list();
            for(int i=0;i<children.length;i++){
                boolean success=deleteDir(new File(dir,children[i]));
                if (!success){return false;}
            }
        }
        return dir.delete();
    }

    /**
     * userName is both the sender address and the SMTP login. The text goes out as the only HTML
     * part of a multipart body, and no file is attached.
     */
    public void sendEmailWithAttachment( final String userName , final String toAddress , final String titulo , final String message) {

        progressBar.setCancelable(false);
        progressBar.setMessage("Enviando...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        new Thread(new Runnable() {
            public void run() {
                Properties props = new Properties();
                // Host, port and password come from gigamobile.* system properties with fallbacks;
                // authentication and STARTTLS are always on.
                props.put("mail.smtp.host", System.getProperty("gigamobile.smtp.host", "smtp.empresa.example"));
                props.put("mail.smtp.port", System.getProperty("gigamobile.smtp.port", "587"));

                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.starttls.enable", "true");

                Session session = Session.getInstance(props, new Authenticator() {
                    public PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(userName, System.getProperty("gigamobile.smtp.password", "SMTP_PASSWORD"));
                    }
                });
                msg = new MimeMessage(session);
                try {

                    msg.setFrom(new InternetAddress(userName));
                    // The recipients may be comma-separated: "a@x, b@y" splits and trims into two
                    // addresses.
                    String[] endereco = toAddress.split("[,]");
                    InternetAddress[] address = new InternetAddress[endereco.length];
                    int index = 0;
                    for (String singAdr : endereco) {address[index++] = new InternetAddress(singAdr.trim());}

                    msg.setRecipients(Message.RecipientType.TO, address);
                    msg.setSubject(titulo);
                    msg.setSentDate(new Date());

                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    messageBodyPart.setContent(message, "text/html");

                    Multipart multipart = new MimeMultipart();
                    multipart.addBodyPart(messageBodyPart);

                    msg.setContent(multipart);

                    // The message is built on the outer thread and handed to a second thread for
                    // Transport.send, so the outer thread ends right after this.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Transport.send(msg);
                                progressBar.dismiss();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"Enviado con sucesso",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (MessagingException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressBar.dismiss();
                                        msgSimples("Não foi possivel enviar o e-mail");
                                        // A failed send shows the error and then closes the login
                                        // screen.
                                        finish();
                                    }
                                });
                            }
                        }
                    }).start();
                } catch (MessagingException e) {

                    // A failure while building the message shows the same error but keeps the
                    // screen open.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar.dismiss();
                            msgSimples("Não foi possivel enviar o e-mail");
                        }
                    });
                }
            }
        }).start();
    }
}
