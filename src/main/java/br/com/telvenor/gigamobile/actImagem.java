/*
 * Imports product pictures from a zip archive on external storage into the app's image store. Once
 * the storage permission is granted, a picker dialog lists each file ending in .zip under the
 * current folder. Picking one records its path, folder and base name. The extract button wipes any
 * earlier extraction folder, checks the archive and extracts it on a zip4j thread, deletes the zip
 * and then starts importa. importa walks product numbers from ProdutoBLL in batches on a worker
 * thread, inserting or updating each Small/Big pair through ImagemBLL and deleting the files,
 * while a handler feeds the percentage back to the progress dialog.
 */
package br.com.telvenor.gigamobile;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import BLL.ImagemBLL;
import BLL.ProdutoBLL;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

/**
 * Runs on the main thread, apart from the worker threads started in importa and
 * ProgressInformation, which share the fields below with it.
 */
public class actImagem extends AppCompatActivity {

    /**
     * Percentage last returned by doSomeTasks. The import thread writes it and the runnables
     * posted to progressBarHandler read it; the import loop stops once it reaches 100.
     */
    private int progressBarStatus = 0;
    /**
     * Built with the activity on the main thread, so runnables posted to it may update the
     * progress dialog.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Highest product number to import, read once from ProdutoBLL when importa starts.
     */
    private int last;
    /**
     * Next product number to process; doSomeTasks moves it forward by one batch per call.
     */
    private int atual;

    /**
     * How many numbers past atual one batch also covers: a hundredth of the range, rounded down,
     * so 0 when the range is under 100.
     */
    private int tamanhoLote;
    /**
     * Batches done, reported as the percentage; it is held at 99 until the last batch, so the
     * dialog never shows 100 early.
     */
    private int cont;

    private ProdutoBLL prod;
    private ZipFile zipFoto;

    /**
     * File name of the chosen zip with its extension, joined to caminho when the import deletes
     * it.
     */
    private String nFileFull;
    /**
     * Name of the chosen zip up to its first dot; the archive is extracted into caminho/nFile and
     * read back from its Small and Big folders.
     */
    private String nFile = "";

    ProgressDialog progressBar;
    Button btnExtrair;
    Button btnImport;
    Button buttonOpen;

    Button buttonOpenDialog;
    Button buttonUp;
    TextView textFolder;
    ListView dialog_ListView;

    File root;
    File curFolder;

    String KEY_TEXTPSS = "TEXTPSS";
    /**
     * Folder holding the chosen zip, and the parent of the extraction folder.
     */
    String caminho = "";
    /**
     * Full path of the chosen zip, opened by ProgressInformation and deleted after a good
     * extraction.
     */
    String selecionado = "";

    /**
     * Paths shown in the picker list: walkdir fills it and the adapter reads it, so clearing it
     * empties the list.
     */
    private List<String> fileList = new ArrayList<String>();

    /**
     * Id passed to showDialog, onCreateDialog, onPrepareDialog and dismissDialog for the folder
     * picker.
     */
    static final int CUSTOM_DIALOG_ID = 0;

    private AlertDialog alerta;

    /**
     * Because super is not called, the back key does not close the screen; it only lets the
     * display turn off again. Leaving goes through btnSair.
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imagem);
        // Keeps the display on through the long extraction and import; the back key clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        buttonOpenDialog = (Button) findViewById(R.id.btnSelect);
        buttonOpenDialog.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // The first call builds the picker in onCreateDialog; every call lists curFolder
                // again in onPrepareDialog.
                showDialog(CUSTOM_DIALOG_ID);
            }});

        buttonOpen = (Button) findViewById(R.id.btnSair);
        buttonOpen.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }});

        prod = new ProdutoBLL(getApplicationContext());
        addListenerOnButton();

        // Request code 1 is the one handled in onRequestPermissionsResult, which sets the start
        // folder the picker needs.
        ActivityCompat.requestPermissions(actImagem.this,new String[]{WRITE_EXTERNAL_STORAGE},1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){

        switch (requestCode){
            case 1:
                // Granted: the picker starts at the external storage root. If the picker opens
                // before this runs, curFolder is null and ListDir ends in its catch.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    buttonOpenDialog.setEnabled(true);

                    root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    curFolder = root;



                }else{
                    // Denied, or an empty result array: the picker is disabled and the screen
                    // closes.
                    buttonOpenDialog.setEnabled(false);
                    Toast.makeText(actImagem.this, "permi\u00e7\u00e3o negada", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }



    public void addListenerOnButton() {

        btnImport = (Button) findViewById(R.id.btnImportar);
        btnExtrair = (Button) findViewById(R.id.btnExtrair);
        btnImport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                importa(v);

            }
        });

        btnExtrair.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Before extracting, any folder left from an earlier run at caminho/nFile is
                // deleted with all its contents, so only images from this archive get imported.
                File deleteMatchingOld = new File(caminho
                        + "/" + nFile);
                deletePastas(deleteMatchingOld);
                ProgressInformation(v);

            }
        });
    }

    /**
     * Sets up the progress dialog and counters. A worker thread then calls doSomeTasks once a
     * second until it returns 100, posting each value to the dialog, and finally deletes the zip
     * and the extraction folder.
     */
    private void importa(final View v){
        progressBar = null;
        progressBar = new ProgressDialog(v.getContext());
        progressBar.setCancelable(false);
        progressBar.setMessage("Sincronizando Imagens...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();

        progressBarStatus = 0;
        // Example: first 1 and last 501 give batches of 5; first 1 and last 50 give 0, so each
        // call handles one number.
        atual = prod.getFirst();
        last = prod.getLast();
        tamanhoLote = (last-atual)/100;
        cont = 0;
        // The loop runs off the main thread because doSomeTasks does file and database work; each
        // round also sleeps one second.
        new Thread(new Runnable() {
            public void run() {
                while (progressBarStatus < 100) {

                    progressBarStatus = doSomeTasks();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    // setProgress runs on the main thread through the handler and reads
                    // progressBarStatus when it runs, not when it is posted.
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressBarStatus);
                        }
                    });
                }

                if (progressBarStatus >= 100) {

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // This is the zip ProgressInformation already tried to delete; a successful
                    // delete here also triggers a media scan.
                    File file = new File(caminho
                            + "/" + nFileFull);
                    boolean deleted = file.delete();
                    if (deleted) {
                        Log.e("-->", "file Deleted ");
                        callBroadCast();
                    } else {
                        Log.e("-->", "file not Deleted ");
                    }
                    // Removes caminho/nFile with any images that were skipped, since only complete
                    // Small/Big pairs were deleted one by one.
                    File deleteMatchingOld = new File(caminho
                            + "/" + nFile);

                    deletePastas(deleteMatchingOld);
                    progressBar.dismiss();
                }
            }
        }).start();

        // Runs right after the thread starts, not when it ends: import stays off and select is
        // enabled again.
        btnImport.setEnabled(false);
        buttonOpenDialog.setEnabled(true);
    }

    /**
     * Handles one batch, numbers atual through atual+tamanhoLote inclusive, and returns the new
     * percentage; once atual has passed last it returns 100, which ends the loop in importa.
     */
    public int doSomeTasks() {

        if(atual<=last) {
            ImagemBLL img = new ImagemBLL(getApplicationContext());
            // The upper bound is included and the next batch starts at that same number; its files
            // are gone by then, so the repeat finds nothing.
            for(int x = atual; x <= atual+tamanhoLote; x++){
                File fileSmall = new File(caminho
                        + "/" + nFile + "/Small/" + x + ".jpg");
                File fileBig = new File(caminho
                        + "/" + nFile + "/Big/" + x + ".jpg");
                // Only a complete pair is stored; a number missing its Small or Big file is left
                // on disk.
                if(fileSmall.exists() && fileBig.exists()) {
                    // verificaAttImagem chooses between updating the stored pictures for x and
                    // inserting new ones; either way the pair is deleted afterwards, so it is not
                    // read again.
                    if (img.verificaAttImagem(x)){
                        img.atualizaImagem(caminho + "/" + nFile + "/Small/" + x + ".jpg",
                                caminho + "/" + nFile + "/Big/" + x + ".jpg", x);
                        deleteImage(fileSmall,fileBig);
                    }else {
                        img.inserirImagem(caminho + "/" + nFile + "/Small/" + x + ".jpg",
                                caminho + "/" + nFile + "/Big/" + x + ".jpg",x);
                        deleteImage(fileSmall,fileBig);
                    }
                }

            }
            cont++;
            // Example: first 1, last 501, batch 5: call 100 starts at 496 and reaches cont 100
            // while 496 < 501, so it reports 99; call 101 starts at 501, keeps 100 and ends the
            // loop. With last 200 and batch 1, cont stays at 99 from call 100 to 199.
            if(cont == 100 && atual < last){
                cont = 99;
            }
            // always advance, so fewer than 100 items cannot stall the loop
            atual += Math.max(tamanhoLote, 1);
            return cont;
        }
        // Reached once atual passes last, including on the first call when getFirst is above
        // getLast.
        return 100;
    }

    /**
     * Depth-first: children are deleted before their folder, since File.delete removes only an
     * empty directory. A failed delete is ignored.
     */
    void deletePastas(File parent) {
        if (parent.isDirectory()) {

            File[] children = parent.listFiles();
            for (File child : children) {
                deletePastas(child);
            }
        }

        parent.delete();
    }

    /**
     * Deletes one image pair and only logs each result.
     */
    public void deleteImage(File fileSmall, File fileBig){
        boolean deletedSmall = fileSmall.delete();
        if (deletedSmall) {
            Log.e("-->", "file Deleted small");
        } else {
            Log.e("-->", "file not Deleted small");
        }

        boolean deletedBig = fileBig.delete();
        if (deletedBig) {
            Log.e("-->", "file Deleted big");
        } else {
            Log.e("-->", "file not Deleted big");
        }
    }

    /**
     * Asks the media scanner to look at the storage root again after a delete: through
     * MediaScannerConnection on API 14 and above, and through a media-mounted broadcast below
     * that.
     */
    public void callBroadCast() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.e("-->", " >= 14");
            MediaScannerConnection.scanFile(this, new String[] {
                            Environment.getExternalStorageDirectory().toString() },
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("ExternalStorage", "Scanned " + path + ":");
                            Log.e("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            Log.e("-->", " < 14");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Built once for CUSTOM_DIALOG_ID and reused, with the list contents refreshed in
     * onPrepareDialog; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case CUSTOM_DIALOG_ID:
                dialog = new Dialog(actImagem.this);

                dialog.setContentView(R.layout.dialog_path);
                dialog.setTitle("Busca GigaMobile");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                textFolder = (TextView) dialog.findViewById(R.id.folder);
                buttonUp = (Button) dialog.findViewById(R.id.up);
                buttonUp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ListDir(curFolder.getParentFile());
                    }
                });

                dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
                dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int which, long id) {


                        // fileList holds the paths in the order shown, so the clicked position
                        // maps straight to a path.
                        File file = new File(fileList.get(which));
                        String[] sep = file.toString().split("/");

                        // A folder named like the chosen archive's base name is taken as an
                        // already extracted set, and import is enabled on it directly.
                        if (file.isDirectory() && (sep[sep.length-1].equalsIgnoreCase(nFile))) {
                            caminho = file.toString();
                            btnImport.setEnabled(true);
                            dismissDialog(CUSTOM_DIALOG_ID);
                        }else {

                            // Any other folder is opened in the list and becomes caminho.
                            if (file.isDirectory()) {
                                ListDir(file);
                                caminho = file.toString();
                            }
                            else {
                                selecionado = file.toString();
                                // A zip was picked: caminho becomes its folder and nFile its name,
                                // leading dots left out, up to the first dot, so "fotos.v2.zip"
                                // and ".fotos.zip" extract into caminho/fotos.
                                caminho = file.getParent();
                                String[] st = file.toString().split("/");
                                nFileFull = st[st.length-1];
                                String[] partesNome = nFileFull.replaceFirst("^[.]+", "").split("[.]");
                                nFile = partesNome[0];
                                dismissDialog(CUSTOM_DIALOG_ID);
                                // Enabling extract here pairs it with the path just stored in
                                // selecionado.
                                btnExtrair.setEnabled(true);

                            }
                        }
                    }
                });
        }
        return dialog;
    }


    /**
     * Runs before each showing, so the list reflects the current folder and any zips added since.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case CUSTOM_DIALOG_ID:
                ListDir(curFolder);
                break;
        }
    }
    /**
     * Adds the path of each file ending in .zip below dir, at any depth; a folder whose listFiles
     * returns null is skipped.
     */
    public void walkdir(File dir) {
        File listFile[] = dir.listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".zip")) {

                        fileList.add(listFile[i].getPath());
                    }
                }
            }
        }
    }

    /**
     * Makes f the current folder, shows its path and fills the list with all zips under it, not
     * with its direct entries.
     */
    void ListDir(File f) {

        buttonUp.setEnabled(false);
        try {
            curFolder = f;
            textFolder.setText(f.getPath());

            File[] files = f.listFiles();
            fileList.clear();
            walkdir(curFolder);

            ArrayAdapter<String> directoryList = new ArrayAdapter<String>(actImagem.this, android.R.layout.simple_list_item_1,
                    fileList);

            dialog_ListView.setAdapter(directoryList);
        }catch(Exception ex) {
            ex.toString();

            // On any failure, such as a null folder, the picker goes back to the storage root and
            // closes.
            Toast.makeText(actImagem.this, "Arquivo invalido", Toast.LENGTH_SHORT).show();
            root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            curFolder = root;

            dismissDialog(CUSTOM_DIALOG_ID);
        }

    }


    /**
     * Closes the extraction progress dialog and shows the failure alert; select is turned on, so
     * another archive can be picked.
     */
    private void erroImport(){

        progressBar.dismiss();
        buttonOpenDialog.setEnabled(true);
        AlertDialog.Builder build = new AlertDialog.Builder(actImagem.this);
        build.setTitle("..::Alerta::..");
        build.setMessage("Falha na importação");
        build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alerta.dismiss();

            }
        });
        alerta = build.create();
        alerta.show();
    }

    /**
     * Returns false if any entry, joined to destino and made canonical, falls outside destino, so
     * no entry is written outside the extraction folder. Example: with destino /a/fotos, an entry
     * ../x.jpg becomes /a/x.jpg and fails.
     */
    private boolean entradasDentroDe(ZipFile zip, String destino) throws ZipException {
        List<?> headers = zip.getFileHeaders();
        // A null header list means nothing to extract, so nothing can land outside.
        if (headers == null) {
            return true;
        }
        try {
            String base = new File(destino).getCanonicalPath();
            for (Object o : headers) {
                String alvo = new File(destino, ((FileHeader) o).getFileName()).getCanonicalPath();
                // The separator is added so that a sibling such as fotos2 does not pass as inside
                // fotos.
                if (!alvo.equals(base) && !alvo.startsWith(base + File.separator)) {
                    return false;
                }
            }
        } catch (IOException e) {
            // If a path cannot be resolved, the archive is refused.
            return false;
        }
        return true;
    }

    /**
     * Shows a spinner and validates the archive, then extracts it into caminho/nFile on zip4j's
     * own thread while a second thread waits for it. On success the zip is deleted and importa
     * starts on the main thread.
     */
    public void ProgressInformation(final View v) {

        try {
            progressBar = new ProgressDialog(v.getContext());
            progressBar.setCancelable(false);
            progressBar.setMessage("Extraindo arquivos...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            zipFoto = new ZipFile(selecionado);
            // Anything that is not a valid zip shows the failure alert and starts nothing.
            if(zipFoto.isValidZipFile())
            {
                if(zipFoto.isEncrypted())
                {
                    // An encrypted archive gets the fixed password set before extraction; a plain
                    // one is read without it.
                    zipFoto.setPassword("<ZIP_PASSWORD>".toCharArray());
                }
                // Checked before anything is written; on failure the alert shows and the buttons
                // are left as they were.
                if (!entradasDentroDe(zipFoto, caminho + "/" + nFile)) {
                    erroImport();
                    return;
                }
                // With run-in-thread, extractAll returns at once and the thread below polls the
                // ProgressMonitor until its state leaves busy.
                zipFoto.setRunInThread(true);
                zipFoto.extractAll(caminho
                        + "/" + nFile);

                new Thread(new Runnable() {

                    public void run() {
                        ProgressMonitor progressMonitor = zipFoto.getProgressMonitor();
                        // Polls every two seconds and logs progress; interrupting this thread also
                        // ends the wait.
                        while (progressMonitor.getState()==ProgressMonitor.STATE_BUSY && !Thread.interrupted()) {
                            System.out.println("Percent Done: " + progressMonitor.getPercentDone());
                            System.out.println("File: " + progressMonitor.getFileName());
                            switch (progressMonitor.getCurrentOperation()) {
                                case ProgressMonitor.OPERATION_NONE:
                                    System.out.println("no operation being performed");
                                    break;
                                case ProgressMonitor.OPERATION_EXTRACT:
                                    System.out.println("Extract operation");
                                    break;
                                case ProgressMonitor.OPERATION_REMOVE:
                                    System.out.println("Remove operation");
                                    break;
                                case ProgressMonitor.OPERATION_ADD:
                                    System.out.println("Add operation");
                                    break;
                                case ProgressMonitor.OPERATION_CALC_CRC:
                                    System.out.println("Calcualting CRC");
                                    break;
                                case ProgressMonitor.OPERATION_MERGE:
                                    System.out.println("Merge operation");
                                    break;

                                default:
                                    System.out.println("invalid operation");
                                    break;
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // An error result is logged and shown, the zip is kept and no
                        // import starts.
                        if (progressMonitor.getResult()==ProgressMonitor.RESULT_ERROR) {
                            if (progressMonitor.getException()!=null) {
                                progressMonitor.getException().printStackTrace();
                            }
                            else {
                                System.err.println("An error occurred without any exception");
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    erroImport();
                                }
                            });
                            return;
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Reached once the monitor is no longer busy and reports no error: the
                        // source zip is removed before the import starts.
                        File file = new File(selecionado);
                        boolean deleted = file.delete();
                        if (deleted) {
                            Log.e("-->", "file Deleted ZIP");
                            callBroadCast();
                        } else {
                            Log.e("-->", "file not Deleted ZIP");
                        }

                        progressBar.dismiss();
                        // importa shows a new dialog and changes buttons, so it is run on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                importa(v);
                            }
                        });

                    }
                }).start();

                // These run right after extraction starts: import, select and extract are locked
                // until importa turns select back on.
                btnImport.setEnabled(false);
                btnExtrair.setEnabled(false);
                buttonOpenDialog.setEnabled(false);
            } else {
                // isValidZipFile returned false: nothing is extracted, and erroImport closes the
                // spinner.
                erroImport();
            }

        } catch (ZipException e) {

            // Any zip4j failure while opening, checking or starting the extraction ends the same
            // way, with the alert shown and select enabled.
            e.printStackTrace();
            erroImport();
        }
    }
}
