/*
 * Tests actImagem's import of product photos from a zip placed in the external Download folder.
 * The shared path starts the screen and answers the permission request. It then picks the zip in
 * the Selecionar dialog and clicks Extrair, while checking which buttons are enabled along the
 * way. Background extraction and import are awaited by polling with the main looper idled, and the
 * outcome is read back from tbImagens and ImagemBLL. The cases are a good zip, an entry pointing
 * outside the extraction folder, a file that is not a zip or is damaged, and a zip whose name
 * starts with a dot.
 */
package br.com.telvenor.gigamobile;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import BLL.Conexao;
import BLL.ImagemBLL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** J17: import product photos from a zip through actImagem. */
@RunWith(RobolectricTestRunner.class)
public class ImagemTest {

    /**
     * Builds a blank w × h RGB image encoded as JPEG. Giving each entry different dimensions lets
     * a decoded Bitmap show which entry it came from.
     */
    private static byte[] jpeg(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * entradas alternate an entry name (String) with its bytes (byte[]). The zip is written into
     * Download on external storage, the folder whose files the Selecionar dialog lists.
     */
    private static File zip(String nome, Object... entradas) throws Exception {
        File pasta = new File(Environment.getExternalStorageDirectory(), "Download");
        pasta.mkdirs();
        File f = new File(pasta, nome);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            // The index steps by 2 because each entry takes one name and one byte array.
            for (int i = 0; i < entradas.length; i += 2) {
                z.putNextEntry(new ZipEntry((String) entradas[i]));
                z.write((byte[]) entradas[i + 1]);
                z.closeEntry();
            }
        }
        return f;
    }

    /** Starts the screen, answers the permission dialog, picks the zip in Selecionar, clicks Extrair. */
    private actImagem extrai(File zip) {
        // The permission is granted before the screen starts. The reply to its request is then
        // delivered by hand with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        actImagem act = Robolectric.buildActivity(actImagem.class).setup().get();
        // The screen must ask for the storage permission as it starts.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        act.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Button select = act.findViewById(R.id.btnSelect);
        Button extrair = act.findViewById(R.id.btnExtrair);
        assertTrue(select.isEnabled());
        assertFalse(extrair.isEnabled());
        select.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lista = d.findViewById(R.id.dialoglist);
        // Looks for the list row equal to the zip's path. If no row matches, pos stays -1 and the
        // assertion below fails.
        int pos = -1;
        for (int i = 0; i < lista.getCount(); i++) {
            if (zip.getPath().equals(lista.getItemAtPosition(i))) pos = i;
        }
        assertTrue("zip listed", pos >= 0);
        // Picking the file is what enables Extrair.
        lista.performItemClick(null, pos, pos);
        assertTrue(extrair.isEnabled());
        extrair.performClick();
        return act;
    }

    private static void espera(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Waits up to 60 s. Each 100 ms round idles the main looper so that UI updates posted by
        // background work run, and a final idle flushes what the last round posted.
        long fim = System.currentTimeMillis() + 60000;
        while (!cond.call()) {
            assertTrue("timeout", System.currentTimeMillis() < fim);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void extraiEImportaAsFotosDeUmZip() throws Exception {
        SQLiteDatabase db = new Conexao(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
        db.execSQL("INSERT INTO tbProduto (Codigo, Descricao) VALUES (101, 'A'), (102, 'B')");
        db.close();
        // Each JPEG has its own size, so every stored blob and decoded bitmap can be matched to
        // its entry.
        byte[] s101 = jpeg(4, 3), b101 = jpeg(40, 30), s102 = jpeg(5, 2), b102 = jpeg(50, 20);
        File zip = zip("fotos.zip", "Small/101.jpg", s101, "Big/101.jpg", b101,
                "Small/102.jpg", s102, "Big/102.jpg", b102);
        // The test expects the zip to be extracted into a folder named after it without ".zip",
        // next to it in Download.
        File pasta = new File(zip.getParentFile(), "fotos");

        final actImagem act = extrai(zip);
        final Button select = act.findViewById(R.id.btnSelect);
        final Button importar = act.findViewById(R.id.btnImportar);
        // While extraction runs, both Selecionar and Importar are disabled.
        assertFalse(select.isEnabled());
        assertFalse("no import while extracting", importar.isEnabled());
        // extraction, then the import it starts; done when select is back on and no dialog remains
        espera(() -> !zip.exists() && select.isEnabled() && !importar.isEnabled()
                && !new File(pasta, "Big/102.jpg").exists() && !ShadowDialog.getLatestDialog().isShowing());
        // After the import, the extraction folder itself must also be removed.
        espera(() -> !pasta.exists());

        db = new Conexao(RuntimeEnvironment.getApplication(), null).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT Nome, Small, Big FROM tbImagens ORDER BY Nome", null);
        // Two rows come back, and the blobs must equal the written JPEG bytes exactly, so the
        // files are stored without re-encoding.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(101, c.getInt(0));
        assertArrayEquals(s101, c.getBlob(1));
        assertArrayEquals(b101, c.getBlob(2));
        c.moveToNext();
        assertEquals(102, c.getInt(0));
        assertArrayEquals(b102, c.getBlob(2));
        c.close();
        db.close();

        // what actPedidos' product list and item dialog read back
        ImagemBLL img = new ImagemBLL(RuntimeEnvironment.getApplication());
        // The widths 5 and 50 match product 102's Small and Big entries.
        Bitmap small = img.getImagemSmall(102), big = img.getImagemBig(102);
        assertEquals(5, small.getWidth());
        assertEquals(50, big.getWidth());

        // Sair finishes the activity.
        act.findViewById(R.id.btnSair).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void zipComEntradaForaDaPastaERecusado() throws Exception {
        // The second entry climbs two levels above the extraction folder.
        File zip = zip("mau.zip", "Small/1.jpg", jpeg(2, 2), "../../fora.jpg", jpeg(2, 2));
        actImagem act = extrai(zip);
        // Idles the main looper once before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        // The failure is reported, the zip is kept, no "mau" folder is left, nothing is written
        // outside, and Importar stays off.
        assertEquals("Falha na importação", shadowOf(alerta).getMessage().toString());
        assertTrue(zip.exists());
        assertFalse(new File(zip.getParentFile(), "mau").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "fora.jpg").exists());
        assertFalse(((Button) act.findViewById(R.id.btnImportar)).isEnabled());
    }

    @Test
    public void arquivoInvalidoOuCorrompidoMostraAFalhaEFicaNaPasta() throws Exception {
        // Plain text saved under a .zip name.
        File naoZip = new File(new File(Environment.getExternalStorageDirectory(), "Download"), "notas.zip");
        naoZip.getParentFile().mkdirs();
        Files.write(naoZip.toPath(), "isto nao e um zip".getBytes("UTF-8"));
        File corrompido = zip("quebrado.zip", "Small/1.jpg", jpeg(20, 20), "Big/1.jpg", jpeg(40, 40));
        try (RandomAccessFile f = new RandomAccessFile(corrompido, "rw")) {
            // a byte inside the first entry's data: the download came in damaged
            long pos = 30 + "Small/1.jpg".length() + 20;
            f.seek(pos);
            int b = f.read();
            f.seek(pos);
            // XOR with 0xFF flips all eight bits of that byte.
            f.write(b ^ 0xFF);
        }
        for (File arquivo : new File[]{naoZip, corrompido}) {
            actImagem act = extrai(arquivo);
            Button select = act.findViewById(R.id.btnSelect);
            // Waits for a showing AlertDialog that is not a ProgressDialog, which is the failure
            // alert rather than the progress display.
            espera(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
            AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Falha na importação", shadowOf(alerta).getMessage().toString());
            // Dismissing the alert must close every dialog and bring the screen back to its
            // file-picking state.
            alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
            assertTrue(arquivo.getName(), arquivo.exists());
            assertTrue(select.isEnabled());
            assertFalse(((Button) act.findViewById(R.id.btnImportar)).isEnabled());
            // Clears the recorded alert so that the next file's wait does not find this one.
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void zipComNomeIniciadoPorPontoNaoApagaAPasta() throws Exception {
        SQLiteDatabase db = new Conexao(RuntimeEnvironment.getApplication(), null).getWritableDatabase();
        db.execSQL("INSERT INTO tbProduto (Codigo, Descricao) VALUES (101, 'A')");
        db.close();
        // The zip name starts with a dot, and an unrelated file, pedido.pdf, is placed beside it
        // in Download.
        File zip = zip(".fotos.zip", "Small/101.jpg", jpeg(4, 3), "Big/101.jpg", jpeg(40, 30));
        File vizinho = new File(zip.getParentFile(), "pedido.pdf");
        Files.write(vizinho.toPath(), new byte[]{1, 2, 3});

        actImagem act = extrai(zip);
        // The neighbouring file must still be there once extraction has started.
        assertTrue(vizinho.exists());
        Button select = act.findViewById(R.id.btnSelect);
        espera(() -> !zip.exists() && select.isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        // After extraction and import finish, product 101 must be reported by verificaAttImagem.
        assertTrue(new ImagemBLL(RuntimeEnvironment.getApplication()).verificaAttImagem(101));
    }
}
