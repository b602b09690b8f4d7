/*
 * Activity for a client registration form. onCreate binds the masked EditText fields and loads
 * cities into the spinner. Concluir checks the fields in a fixed order, inserts the client through
 * ClienteBLL and offers to open actPedidos for it. Atualizar works only for a CNPJ already stored:
 * it turns the form into an HTML summary and, after the user confirms, sends it by SMTP on a
 * background thread. The EditText fields set in onCreate are shared by both button handlers, and
 * alerta and msg hold the latest dialog and mail message.
 */
package br.com.telvenor.gigamobile;

import BLL.ClienteBLL;
import BLL.Mask;
import BLL.MunicipioBLL;
import BLL.ParametroBLL;
import BLL.PedidoBLL;

import Model.CadCliente;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.InputMismatchException;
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
 * The Concluir, Atualizar and Cancelar handlers are public and take a View, the signature Android
 * uses for click handlers declared in the layout XML.
 */
public class actCadCliente extends AppCompatActivity {
    private int tipoPedido;

    /**
     * Holds whichever dialog was created last, from either the order prompt or the email
     * confirmation.
     */
    private AlertDialog alerta;
    /**
     * Kept in a field rather than a local so the background sending thread in
     * sendEmailWithAttachment can read the message built before it starts.
     */
    private Message msg;
    /**
     * These fields are looked up once in onCreate because they get masks there and are read again
     * by the click handlers and formatData calls.
     */
    private EditText txtCNPJ, txtCEP, txtInscricao, txtDataFund, txtTelefone;
    private TextWatcher dataMask, cepMask, tellMask, cnpjMask, InscricaoMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cadcliente);
        // The foundation date starts as today's date in the same dd/MM/yyyy form that formatData
        // later splits on "/".
        String dataAtual = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txtDataFund = (EditText) findViewById(R.id.txtDataFundacao);
        txtDataFund.setText(dataAtual);
        // Each Mask.insert result is kept in a field and added as a listener, so the mask runs on
        // every edit of its field.
        dataMask = Mask.insert("##/##/####", txtDataFund);
        txtDataFund.addTextChangedListener(dataMask);

        txtCNPJ = (EditText) findViewById(R.id.txtCNPJ);
        cnpjMask = Mask.insert("##.###.###/####-##", txtCNPJ);
        txtCNPJ.addTextChangedListener(cnpjMask);

        txtInscricao = (EditText) findViewById(R.id.txtInscricao);

        txtCEP = (EditText) findViewById(R.id.txtCEP);
        cepMask = Mask.insert("#####-###", txtCEP);
        txtCEP.addTextChangedListener(cepMask);

        txtTelefone = (EditText) findViewById(R.id.txtTelefone);
        tellMask = Mask.insert("(##)#####-####", txtTelefone);
        txtTelefone.addTextChangedListener(tellMask);

        // Must run after setContentView, because ListarCidades looks up the lstMunCli spinner in
        // the inflated layout.
        ListarCidades();
    }

    /**
     * Checks run in order and each failure shows one toast and returns, so the user sees only the
     * first problem. CNPJ checks come first, then email, then the required fields.
     */
    public void btnConcluir_onClick(View v) {
        // isCNPJ strips the mask punctuation itself, so the masked text can be passed as it is.
        if (isCNPJ(txtCNPJ.getText().toString()) == false) {
            Toast.makeText(this, "CNPJ Inválido", Toast.LENGTH_LONG).show();
            return;
        }

        ClienteBLL mdlverificaCNPJ = new ClienteBLL(getApplicationContext());
        // Stored CNPJs are looked up by digits only, so every non-digit is removed before the
        // query.
        if (mdlverificaCNPJ.verificaCNPJ(txtCNPJ.getText().toString().replaceAll("[^0-9]", ""))) {
            Toast.makeText(this, "CNPJ já cadastrado", Toast.LENGTH_LONG).show();
            return;
        }

        EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
        if (validaEmail(txtEmail.getText().toString()) == false) {
            Toast.makeText(this, "E-mail Inválido", Toast.LENGTH_LONG).show();
            return;
        }

        final CadCliente mdlCliente = new CadCliente();
        ClienteBLL bllInserirCliente = new ClienteBLL(this);

        EditText txtRazao = (EditText) findViewById(R.id.txtRazaoSocial);
        if (estaVazio(txtRazao)) {
            Toast.makeText(this, "Informe a razão", Toast.LENGTH_LONG).show();
            return;
        }

        // An empty field is rejected here, and so is any text without two "/" separators, for
        // which formatData returns "Erro".
        if (estaVazio(txtDataFund) || formatData(txtDataFund.getText().toString()).equals("Erro")) {
            Toast.makeText(this, "Informe a data de fundação", Toast.LENGTH_LONG).show();
            return;
        }

        double vlTotalCredito = 0;
        EditText txtSugestao = (EditText) findViewById(R.id.txtSugestaoCredito);
        // The credit suggestion is optional and stays 0 when blank. Non-numeric text makes
        // Double.parseDouble throw NumberFormatException.
        if (!estaVazio(txtSugestao)) {
            vlTotalCredito = Double.parseDouble(txtSugestao.getText().toString());
        }

        if (estaVazio(txtInscricao)) {
            Toast.makeText(this, "Informe a inscrição", Toast.LENGTH_LONG).show();
            return;
        }

        EditText txtContato = (EditText) findViewById(R.id.txtContato);
        if (estaVazio(txtContato)) {
            Toast.makeText(this, "Informe o contato", Toast.LENGTH_LONG).show();
            return;
        }

        if (estaVazio(txtCEP)) {
            Toast.makeText(this, "Informe o CEP", Toast.LENGTH_LONG).show();
            return;
        }

        EditText txtEndereco = (EditText) findViewById(R.id.txtEndereco);
        if (estaVazio(txtEndereco)) {
            Toast.makeText(this, "Informe o endereço", Toast.LENGTH_LONG).show();
            return;
        }

        EditText txtBairro = (EditText) findViewById(R.id.txtBairro);
        if (estaVazio(txtBairro)) {
            Toast.makeText(this, "Informe o bairro", Toast.LENGTH_LONG).show();
            return;
        }

        EditText txtNumero = (EditText) findViewById(R.id.txtNumero);
        if (estaVazio(txtNumero)) {
            Toast.makeText(this, "Informe o número", Toast.LENGTH_LONG).show();
            return;
        }

        if (estaVazio(txtTelefone)) {
            Toast.makeText(this, "Informe o telefone", Toast.LENGTH_LONG).show();
            return;
        }

        Spinner lstMunCli = (Spinner) findViewById(R.id.lstMunCli);

        // CNPJ, inscrição and telefone are stored as digits only, while CEP keeps its mask hyphen.
        // The date is stored in the yyyy-MM-dd form from formatData.
        mdlCliente.razao = txtRazao.getText().toString();
        mdlCliente.data = formatData(txtDataFund.getText().toString());
        mdlCliente.sugestaoCredito = vlTotalCredito;
        mdlCliente.cnpj = txtCNPJ.getText().toString().replaceAll("[^0-9]", "");
        mdlCliente.inscricao = txtInscricao.getText().toString().replaceAll("[^0-9]", "");
        mdlCliente.contato = txtContato.getText().toString();
        mdlCliente.cep = txtCEP.getText().toString();
        mdlCliente.endereco = txtEndereco.getText().toString();
        mdlCliente.bairro = txtBairro.getText().toString();
        mdlCliente.numero = txtNumero.getText().toString();
        mdlCliente.telefone = txtTelefone.getText().toString().replaceAll("[^0-9]", "");
        mdlCliente.email = txtEmail.getText().toString();
        // Column 2 of the city cursor holds the municipality code
        mdlCliente.municipio = Integer.parseInt(((Cursor) lstMunCli.getSelectedItem()).getString(2));
        // The representative code comes from the stored parameters, not from the form.
        mdlCliente.repres = new ParametroBLL(getApplicationContext()).getRepres();

        // verificaCNPJ is called again with the stored digits. When it reports the CNPJ as known,
        // the order prompt is shown without calling InserirCadCliente.
        if (mdlverificaCNPJ.verificaCNPJ(mdlCliente.cnpj)) {
            getSupportFragmentManager();
            View subMenu;
            subMenu = getLayoutInflater().inflate(R.layout.submenu_novocliente, null);
            // "Sim" closes this form and opens actPedidos, passing codCliente as text and the CNPJ
            // as extras.
            subMenu.findViewById(R.id.btnSim).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent actItens = new Intent(actCadCliente.this,
                            actPedidos.class);
                    actItens.putExtra("codCliente", "" + mdlCliente.cod);
                    actItens.putExtra("cnpj", mdlCliente.getCnpj());
                    startActivity(actItens);
                }
            });
            // "Não" only closes the form, without starting an order.
            subMenu.findViewById(R.id.btnNao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Deseja fazer um pedido a esse cliente ?");
            builder.setView(subMenu);
            alerta = builder.create();
            alerta.show();
        } else if (bllInserirCliente.InserirCadCliente(mdlCliente)) {
            getSupportFragmentManager();
            View subMenu;
            subMenu = getLayoutInflater().inflate(R.layout.submenu_novocliente, null);
            subMenu.findViewById(R.id.btnSim).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Intent actItens = new Intent(actCadCliente.this,
                            actPedidos.class);
                    actItens.putExtra("codCliente", "" + mdlCliente.cod);
                    actItens.putExtra("cnpj", mdlCliente.getCnpj());
                    startActivity(actItens);
                }
            });
            subMenu.findViewById(R.id.btnNao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Deseja fazer um pedido a esse cliente ?");
            builder.setView(subMenu);
            alerta = builder.create();
            alerta.show();
        }
        return;
    }

    /**
     * Only CNPJs that verificaCNPJ already finds are accepted. The form fields are not checked for
     * empty or invalid values before the summary is built.
     */
    public void btnAtualizar_onClick(View v) {
        ClienteBLL bllVerificarCliente = new ClienteBLL(this);
        ParametroBLL bllParametro = new ParametroBLL(getApplicationContext());
        if (!bllVerificarCliente.verificaCNPJ(txtCNPJ.getText().toString().replaceAll("[^0-9]", ""))) {
            Toast.makeText(this, "O CNPJ não pertence aos seus clientes.", Toast.LENGTH_LONG).show();
            return;
        }
        // Builds an HTML body, one "Label: value<br/>" line per field, with a blank line before
        // the address block and at the end.
        String stringFinal = "";
        EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
        EditText txtRazao = (EditText) findViewById(R.id.txtRazaoSocial);
        EditText txtContato = (EditText) findViewById(R.id.txtContato);
        EditText txtEndereco = (EditText) findViewById(R.id.txtEndereco);
        EditText txtBairro = (EditText) findViewById(R.id.txtBairro);
        EditText txtNumero = (EditText) findViewById(R.id.txtNumero);

        stringFinal = stringFinal + "<br/>Razao social: " + txtRazao.getText().toString() + "<br/>";
        stringFinal = stringFinal + "CNPJ: " + txtCNPJ.getText().toString().replaceAll("[^0-9]", "") + "<br/>";
        stringFinal = stringFinal + "IE: " + txtInscricao.getText().toString().replaceAll("[^0-9]", "") + "<br/>";
        // An unparsable date goes into the summary as "Erro", since formatData returns that
        // string.
        stringFinal = stringFinal + "Data Fund.: " + formatData(txtDataFund.getText().toString()) + "<br/>";
        stringFinal = stringFinal + "<br/>";
        stringFinal = stringFinal + "Endereco: " + txtEndereco.getText().toString() + "<br/>";
        stringFinal = stringFinal + "Bairro: " + txtBairro.getText().toString() + "<br/>";
        stringFinal = stringFinal + "Num.: " + txtNumero.getText().toString() + "<br/>";
        stringFinal = stringFinal + "CEP: " + txtCEP.getText().toString() + "<br/>";
        stringFinal = stringFinal + "Telefone: " + txtTelefone.getText().toString().replaceAll("[^0-9]", "") + "<br/>";
        stringFinal = stringFinal + "Contato: " + txtContato.getText().toString() + "<br/>";
        stringFinal = stringFinal + "E-mail: " + txtEmail.getText().toString() + "<br/>";
        stringFinal = stringFinal + "<br/>";

        // Obter repres.
        enviaEmail(stringFinal, bllParametro.getRepres().toString());
    }

    /**
     * Rearranges dd/MM/yyyy into yyyy-MM-dd, e.g. "05/03/2020" becomes "2020-03-05". Input with
     * fewer than three "/"-separated parts gives "Erro".
     */
    public static String formatData(String dataOriginal) {
        String tmp = "";

        // With "05/03/2020" the split gives ["05","03","2020"]. Fewer than three parts gives
        // "Erro", and parts beyond the third are ignored.
        String partes[] = dataOriginal.split("/");
        if (partes.length < 3)
            return "Erro";
        // Parts are not padded, so "5/3/2020" comes out as "2020-3-5".
        tmp = partes[2] + "-" + partes[1] + "-" + partes[0];

        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The parse result is thrown away. A ParseException is only logged, and tmp is returned
        // either way.
        try {
            dtFormat.parse(tmp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tmp = partes[2] + "-" + partes[1] + "-" + partes[0];

        if (partes != null)
            return tmp;
        else
            return "Erro";
    }



    public void btnCancelar_onClick(View v) {
        finish();
    }
    /**
     * Text with only whitespace counts as empty, because the length is taken after trim.
     */
    private boolean estaVazio(EditText editText) {

        String s = editText.getText().toString();
        int length = s.trim().length();
        return length == 0;

    }
    /**
     * Validates a 14-digit CNPJ by recomputing its two check digits with weights 2 to 9, repeating
     * from the right.
     */
    public static boolean isCNPJ(String cnpj) {

        // Only ".", "-" and "/" are removed, so the masked form "11.222.333/0001-81" becomes
        // "11222333000181".
        cnpj = cnpj.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "");

        // A CNPJ of one repeated digit is rejected, and so is any length other than 14.
        if (cnpj.equals("00000000000000") ||
                cnpj.equals("11111111111111") ||
                cnpj.equals("22222222222222") ||
                cnpj.equals("33333333333333") ||
                cnpj.equals("44444444444444") ||
                cnpj.equals("55555555555555") ||
                cnpj.equals("66666666666666") ||
                cnpj.equals("77777777777777") ||
                cnpj.equals("88888888888888") ||
                cnpj.equals("99999999999999") ||
                (cnpj.length() != 14))
            return(false);

        char dig13, dig14;
        int sm, i, r, num, peso;

        try {
            sm = 0;
            peso = 2;
            // Goes over the first 12 digits from the right with weights 2,3,...,9,2,3,4,5.
            // Subtracting 48 turns an ASCII digit into its value. For 11222333000181 the sum is
            // 102.
            for (i = 11; i >= 0; i--) {
                num = cnpj.charAt(i) - 48;
                sm = sm + (num * peso);
                peso = peso + 1;
                if (peso == 10)
                    peso = 2;
            }

            // 102 % 11 = 3, so the digit is 11 - 3 = 8. A remainder of 0 or 1 gives '0', because
            // 11 - r would need two digits.
            r = sm % 11;
            if ((r == 0) || (r == 1))
                dig13 = '0';
            else dig13 = (char)((11-r) + 48);

            sm = 0;
            peso = 2;
            // The second pass includes the 13th digit, so the weights run to 6 at the left. For
            // the example the sum is 120, 120 % 11 = 10, and the digit is 1.
            for (i = 12; i >= 0; i--) {
                num = cnpj.charAt(i)- 48;
                sm = sm + (num * peso);
                peso = peso + 1;
                if (peso == 10)
                    peso = 2;
            }

            r = sm % 11;
            if ((r == 0) || (r == 1))
                dig14 = '0';
            else dig14 = (char)((11 - r) + 48);

            // Both computed digits must match positions 12 and 13. In the example, '8' and '1'
            // match the number "...0001-81".
            if ((dig13 == cnpj.charAt(12)) && (dig14 == cnpj.charAt(13)))
                return(true);
            else return(false);
        } catch (InputMismatchException erro) {
            return(false);
        }
    }

    /**
     * A null or empty value returns false before the pattern is tried. Otherwise the whole text
     * must match Android's EMAIL_ADDRESS pattern.
     */
    public final static boolean validaEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Fills the municipality spinner from the city cursor. btnConcluir later reads the selected
     * row of that cursor to get the municipality code.
     */
    public void ListarCidades() {
        MunicipioBLL bllMunicipio = new MunicipioBLL(this);
        Cursor cCidades = bllMunicipio.ListarCidades();
        // Only one view id is given, so only the first column, Nome, is shown in each spinner row.
        String[] nomeCampos = new String[] { "Nome", "_id", "Codigo" };

        // When the query returns no rows, the spinner gets no adapter.
        if (cCidades.getCount() != 0) {
            Spinner spinner = (Spinner) findViewById(R.id.lstMunCli);
            int[] idViews = new int[] { android.R.id.text1 };
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_spinner_item, cCidades,
                    nomeCampos, idViews);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Asks for confirmation first. Only "Sim" builds and sends the mail, and "Não" closes the
     * dialog without sending.
     */
    private void enviaEmail(final String stringFinal, final String repres) {
        AlertDialog.Builder diagEmail = new AlertDialog.Builder(this);
        diagEmail.setTitle("Atenção");
        diagEmail.setMessage("Deseja enviar a solicitação de atualização de dados do cliente?");
        diagEmail.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PedidoBLL bllPedido = new PedidoBLL(getApplicationContext());
                String titulo = "", Email = "";
                // The body is a fixed heading line followed by the summary from btnAtualizar.
                String mensagem = "Empresa Modelo<br/>" + stringFinal;
                titulo = "Atualização Cadastral de Cliente";
                // The sender address is "rca" plus the representative code, so each representative
                // has a different From address. The recipient is the fixed cadastro address.
                Email = "rca" + repres + "@empresa.example";

                sendEmailWithAttachment(Email, "cadastro@empresa.example", titulo, mensagem);
            }
        });
        diagEmail.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alerta = diagEmail.create();
        alerta.show();
    }
    /**
     * remetente becomes the From address and destinatarios the To list. The multipart holds only
     * the HTML body part.
     */
    public void sendEmailWithAttachment(String remetente, String destinatarios, String titulo, String stringFinal) {
        Properties props = new Properties();
        // Host and port come from system properties, with the built-in defaults used when they are
        // unset.
        props.put("mail.smtp.host", System.getProperty("gigamobile.smtp.host", "smtp.empresa.example"));
        props.put("mail.smtp.port", System.getProperty("gigamobile.smtp.port", "587"));
        // SMTP authentication and STARTTLS are turned on. The Authenticator below gives the
        // account login, with the password taken from a system property.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");

        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication("envio@empresa.example", System.getProperty("gigamobile.smtp.envio.password", "SMTP_PASSWORD_PLACEHOLDER"));
            }
        });
        msg = new MimeMessage(session);
        try {
            msg.setFrom(new InternetAddress(remetente));
            // destinatarios may hold several addresses separated by commas. Each one is trimmed
            // and parsed, and an invalid one throws AddressException, which is a
            // MessagingException and ends up in the catch below.
            String[] toList = destinatarios.split("[,]");
            InternetAddress[] toDests = new InternetAddress[toList.length];
            int num = 0;
            for (String recipient : toList) {
                toDests[num] = new InternetAddress(recipient.trim());
                num++;
            }

            msg.setRecipients(Message.RecipientType.TO, toDests);
            msg.setSubject(titulo);
            msg.setSentDate(new Date());

            // The multipart holds a single text/html part, so the "<br/>" tags in the body show as
            // line breaks.
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setContent(stringFinal, "text/html");

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

            msg.setContent(multipart);

            // Transport.send opens a network connection, which Android does not allow on the main
            // thread, so it runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Transport.send(msg);
                        // Toasts must be shown on the UI thread, so the success message goes
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Enviado com sucesso", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (final MessagingException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }
}
