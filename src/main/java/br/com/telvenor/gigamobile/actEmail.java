/*
 * Fetches the representative's mailbox over POP3 on a background thread, stores each message in
 * the local database through EmailBLL, saves attachments into the public Downloads directory, and
 * then shows the stored list. The first fetch starts only after the storage-write permission
 * requested in onCreate is granted; the receive button starts later fetches. Each fetched message
 * is flagged deleted and the folder is closed with expunge, so after a fetch the messages live
 * only in the local store. Tapping an item renders its body in the WebView, and a long press opens
 * a sender and attachment dialog. The shared email field holds the selected item for the read and
 * delete buttons.
 */
package br.com.telvenor.gigamobile;

import BLL.EmailBLL;
import BLL.ParametroBLL;

import Listar.AdapterListaEmail;

import Model.Email;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.mail.pop3.POP3Store;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;

/**
 * Screen for receiving, reading and deleting messages kept in the local email store.
 */
public class actEmail extends AppCompatActivity {

    // Email
    private List<Email> emails;
    private EmailBLL emailBll;
    private String myemail;
    /**
     * Host, port and password come from JVM system properties with fixed fallbacks. The port is
     * parsed when the activity is constructed, so a non-numeric property throws
     * NumberFormatException before onCreate runs.
     */
    private String remoteHost = System.getProperty("gigamobile.mailhost.pop3.host", "pop3.mailhost.example");
    private int remotePort = Integer.parseInt(System.getProperty("gigamobile.mailhost.pop3.port", "110"));
    private POP3Store emailStore;
    private Folder emailFolder;
    private int totalMailCount = 0;
    private int totalUsersWithAtLeastOneMail = 0;
    private Message[] messages;
    /**
     * Last item tapped or long-pressed in the list. The read and delete buttons act on it and do
     * nothing while it is null.
     */
    private Email email = null;
    private ListView lstEmail;
    private TextView txt;
    private Context cx;
    private String senhaEmail = System.getProperty("gigamobile.mailhost.pop3.password", "POP3_PASSWORD");

    /**
     * One field is shared by the detail dialog and the delete confirmation, so each button
     * dismisses whichever dialog was created last.
     */
    private AlertDialog alerta = null;

    private MimeBodyPart mimePart;
    private BodyPart bodyPart;
    private InputStream anexoInput;
    private String filePath;
    private File arquivo;
    private WebView wvMensagem;

    private ProgressDialog progressBar;


    /**
     * Handles the answer to the WRITE_EXTERNAL_STORAGE request made in onCreate with code 1; other
     * request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Attachments are written to shared storage, so the first fetch waits for the
                    // grant, and the receive button is enabled only then.
                    mailBox();
                    Button button = (Button) findViewById(R.id.btnReceberEmail);
                    button.setEnabled(true);
                } else {
                    // Without the permission the screen closes rather than staying open with no
                    // way to fetch.
                    Toast.makeText(this,"permição negada",Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_email);

        cx = this;

        String id = new ParametroBLL(getApplicationContext()).getRepres();
        myemail = "gdb"+id+"@mailhost.example";

        progressBar = new ProgressDialog(this);

        emailBll = new EmailBLL(this.getApplicationContext());
        lstEmail = (ListView) findViewById(R.id.lstEmail);
        wvMensagem = (WebView) findViewById(R.id.wvMensagem);

        // The answer arrives in onRequestPermissionsResult, which starts the first fetch on grant.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        lstEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped item so that btnLerEmail and btnApagarEmail work on it later.
                email = (Email) lstEmail.getItemAtPosition(position);
                try{
                    if (email != null) {
                        String texto = email.getMensagem();
                        // The stored body is loaded as HTML with no base URL; plain-text bodies go
                        // through the same call.
                        wvMensagem.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        lstEmail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press also sets the shared selection, so it selects the item for the
                // delete button too.
                email = (Email) lstEmail.getItemAtPosition(position);

                if (email != null) {
                    LayoutInflater inflater = getLayoutInflater();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(cx);
                    View dialogLayout = inflater.inflate(R.layout.dialog_email, null);

                    TextView txtDe = (TextView) dialogLayout.findViewById(R.id.txtDe);
                    TextView txtMsg = (TextView) dialogLayout.findViewById(R.id.txtMsg);
                    TextView txtAnexo = (TextView) dialogLayout.findViewById(R.id.txtAnexo);
                    txtDe.setText(email.getFrom());
                    txtAnexo.setText("Anexo: " + email.getAnexos());

                    // nAnexos holds the length of the attachment-name text, so any attachment
                    // makes it positive and shows the line.
                    if(email.getnAnexos() > 0){
                        txtAnexo.setVisibility(View.VISIBLE);
                    }

                    dialogLayout.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alerta.dismiss();
                        }
                    });
                    dialog.setView(dialogLayout);
                    // Kept in alerta so the exit button's listener can dismiss it.
                    alerta = dialog.create();
                    alerta.show();
                }

                // Returning true consumes the long press, so the short-click listener does not
                // fire as well.
                return true;
            }
        });
    }

    /**
     * Shows a non-cancelable spinner, then does all mail work on a new thread, because Android
     * rejects network calls on the main thread.
     */
    private void mailBox(){

        progressBar.setCancelable(false);
        progressBar.setMessage("Carregando...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        Thread mailThread = new Thread(new Runnable() {

            @Override
            public void run() {

                String contentType = "";

                Properties properties = new Properties();
                properties.put("mail.pop3.host", remoteHost);
                properties.setProperty("mail.pop3.port", "" + remotePort);

                // getDefaultInstance returns a process-wide session, so properties passed on later
                // calls are ignored and the first call's host and port stay in use.
                Session emailSession = Session.getDefaultInstance(properties);

                try {
                    emailStore = (POP3Store) emailSession.getStore("pop3");
                    emailStore.connect(myemail, senhaEmail);
                    emailFolder = emailStore.getFolder("INBOX");
                    // READ_WRITE is required so that the DELETED flags set below take effect when
                    // the folder is closed.
                    emailFolder.open(Folder.READ_WRITE);
                    messages = emailFolder.getMessages();

                    try {
                        // Any MessagingException, IOException or runtime failure ends the loop at
                        // that message; messages before it are already stored and flagged.
                        for (int i = 0; i < messages.length; i++) {
                            Message message = messages[i];
                            // Only the first sender is kept. A message without a From header
                            // throws here and stops the loop through the RuntimeException catch.
                            String from = message.getFrom()[0].toString();
                            String subject = message.getSubject();
                            String sentDate = message.getSentDate().toString();
                            String anexo_email = "";

                            String conteudo = "";
                            Object obj;
                            contentType = message.getContentType();

                            // Every non-attachment part overwrites conteudo, so the last one wins:
                            // with a text/plain part followed by a text/html part, the HTML body
                            // is kept.
                            if (contentType.contains("multipart")) {
                                Multipart multiPart = (Multipart) message.getContent();
                                int numberOfParts = multiPart.getCount();
                                obj = null;

                                for (int partCount = 0; partCount < numberOfParts; partCount++) {
                                    mimePart = (MimeBodyPart) multiPart.getBodyPart(partCount);

                                    bodyPart = multiPart.getBodyPart(partCount);

                                    // Only parts whose disposition is attachment are saved; inline
                                    // parts are treated as body.
                                    if (Part.ATTACHMENT.equalsIgnoreCase(mimePart.getDisposition())) {

                                        String arr[];
                                        // getName drops any directory path from the
                                        // sender-supplied file name.
                                        String fileName = new File(mimePart.getFileName()).getName();
                                        arr = fileName.split("[.]");
                                        // The name is added to the list even if the save below is
                                        // skipped.
                                        anexo_email += fileName + ", ";

                                        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                        File file = new File(filePath, fileName);
                                        // Skips the part when the resolved file would not sit
                                        // directly inside Downloads.
                                        if (!new File(filePath).getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                                            continue;
                                        }
                                        int nCount = 1;

                                        // pick a numbered name that does not exist yet
                                        while ( file.exists() ) {
                                            // Example: if "nota.pdf" already exists, the loop
                                            // tries "nota(1).pdf", then "nota(2).pdf", until a
                                            // name is free. A name without a dot becomes
                                            // "nota(1)".
                                            if (arr.length > 1) {
                                                fileName = arr[0] + "("+ nCount + ")" + "." + arr[1];
                                            } else {
                                                fileName = arr[0] + "("+ nCount + ")";
                                            }
                                            file = new File(filePath, fileName);
                                            nCount++;
                                        }

                                        // A final copy so the UI-thread writer can reach it.
                                        final File arquivo = new File(filePath, fileName);
                                        // Asks the media scanner to index the new path. The
                                        // broadcasts below request the same scan by other routes,
                                        // depending on the Android version.
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{arquivo.toString()},null,null);

                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));

                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(arquivo);
                                        intent.setData(uri);
                                        sendBroadcast(intent);

                                        // On KitKat and newer the file itself is scanned; older
                                        // versions get a media-mounted broadcast for the whole
                                        // external storage.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri fileContentUri = Uri.fromFile(arquivo);

                                            mediaScanIntent.setData(fileContentUri);
                                            sendBroadcast(mediaScanIntent);
                                        } else {
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            File file2 = new File("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                                            Uri fileContentUri = Uri.fromFile(file2);
                                            mediaScanIntent.setData(fileContentUri);
                                            sendBroadcast(mediaScanIntent);
                                        } else {
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                        }

                                        // The stream is opened on the mail thread and handed to
                                        // the writer, which closes it.
                                        final InputStream anexoInput = bodyPart.getInputStream();

                                        // write the attachment to the file on the UI thread
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                OutputStream outStream = null;

                                                try  {
                                                    // Creates or truncates the chosen file and copies
                                                    // the attachment into it in 4096-byte chunks.
                                                    outStream = new FileOutputStream(arquivo);

                                                    byte[] buffer = new byte[4096];
                                                    int bytesRead;

                                                    while ((bytesRead = anexoInput.read(buffer)) != -1) {
                                                        outStream.write(buffer, 0, bytesRead);
                                                    }
                                                    outStream.flush();

                                                }catch (FileNotFoundException fnfe){
                                                    // Write failures are only printed. The name stays in
                                                    // the attachment list, and the message is still
                                                    // flagged deleted.
                                                    fnfe.printStackTrace();
                                                }catch (IOException ioe){
                                                    ioe.printStackTrace();
                                                } finally {
                                                    if (outStream != null) {
                                                        try {
                                                            outStream.close();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    try {
                                                        anexoInput.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        });

                                    } else {
                                        // The string form of the content is stored as body text,
                                        // and the content object itself is kept as the raw
                                        // content.
                                        conteudo = mimePart.getContent().toString();
                                        obj = mimePart.getContent();
                                    }

                                }

                                // Drops the trailing ", " separator, e.g. "a.pdf, b.txt, " becomes
                                // "a.pdf, b.txt". An empty list stays empty.
                                if(anexo_email.length() > 1){
                                    anexo_email = anexo_email.substring(0, (anexo_email.length() - 2));
                                }
                            } else if (contentType.contains("text/plain")

                                    || contentType.contains("text/html")) {

                                // Single-part text messages keep their content's string form; any
                                // other content type gets an empty body.
                                Object content = message.getContent();
                                obj = content;

                                if (content != null) {
                                    conteudo = content.toString();
                                }
                            }else{
                                conteudo = "";
                                obj = null;
                            }

                            Email m_email = new Email();
                            m_email.setFrom(from);
                            m_email.setTitulo(subject);
                            m_email.setMensagem(conteudo);
                            m_email.setAnexos(anexo_email);
                            // The count field receives the character length of the name list, e.g.
                            // 12 for "a.pdf, b.txt", and 0 when there are no attachments.
                            m_email.setnAnexos(anexo_email.length());
                            m_email.email = obj;
                            // A new EmailBLL is created for each message, separate from the
                            // emailBll field used for listing.
                            EmailBLL emailBLL = new EmailBLL(getApplicationContext());
                            emailBLL.insertEmail(m_email);

                            // Marks the message for removal; it leaves the server when the folder
                            // is closed with expunge below.
                            message.setFlag(Flags.Flag.DELETED, true);

                        }//fim do for

                    } catch (MessagingException mex) {
                        mex.printStackTrace();
                    }catch (IOException | RuntimeException ioe) {
                        ioe.printStackTrace();
                    }

                    // Closing with true expunges every message flagged so far, including those
                    // handled before a failure broke the loop.
                    emailFolder.close(true);
                    emailStore.close();

                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }catch(IllegalStateException e){
                    e.printStackTrace();
                }

                // The list is re-read from the local store and rebound on the UI thread. An empty
                // store leaves the previous adapter in place.
                runOnUiThread(new Runnable(){
                    public void run()
                    {
                        emails = emailBll.ListarTodosEmails();
                        if(!emails.isEmpty()){
                            ListarEmail(emails);
                        }
                        progressBar.dismiss();
                    }
                });

                progressBar.dismiss();
            }

        });

        mailThread.start();

    }

    /**
     * Binds a fresh adapter over the given list, replacing any previous one.
     */
    public void ListarEmail(List<Email> emails){

        AdapterListaEmail adapter = new AdapterListaEmail(this.getApplicationContext(), emails);
        lstEmail.setAdapter(adapter);
        lstEmail.setCacheColorHint(Color.TRANSPARENT);
    }

    public void btnNovoEmail_onClick(View view) {
        Intent t = new Intent(actEmail.this, actSendMail.class);
        startActivity(t);
    }

    /**
     * Re-renders the selected message in the WebView, the same as tapping the item.
     */
    public void btnLerEmail_onClick(View view) {

        try{
            if (email != null) {
                String texto = email.getMensagem();
                wvMensagem.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation, then deletes the selected message from the local store by its number,
     * shows the returned text and reloads the list.
     */
    public void btnApagarEmail_onClick(View view) {
        if (email != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(actEmail.this);
            builder.setTitle(email.getTitulo());
            builder.setMessage("Deseja excluir o Email");
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String retorno = emailBll.excluirEmail(email.getNumero());
                    Toast.makeText(getApplicationContext(), retorno, Toast.LENGTH_LONG).show();
                    emails = emailBll.ListarTodosEmails();
                    ListarEmail(emails);
                    alerta.dismiss();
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
        }
    }

    /**
     * Starts the same threaded fetch and spinner flow as the first fetch.
     */
    public void btnReceberEmail_onClick(View view) {
        mailBox();
    }

    public void btnExitEmail_onClick(View view) {
        finish();
    }
}
