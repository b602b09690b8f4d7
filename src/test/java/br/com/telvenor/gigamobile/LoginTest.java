/*
 * Starts the launcher activity and checks that its user and password fields exist. It also checks
 * that the database built from the bundled dbTelvenor.sql script holds one tb-prefixed table for
 * each create table statement in that script.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherStartsAndBuildsTheDatabaseFromTheAsset() throws Exception {
        System.setProperty("gigamobile.servidor", "http://127.0.0.1:9");
        actLogin login = Robolectric.buildActivity(actLogin.class).setup().get();
        assertNotNull(login.findViewById(R.id.txtUsuario));
        assertNotNull(login.findViewById(R.id.txtSenha));

        String script;
        try (InputStream in = login.getAssets().open("dbTelvenor.sql")) {
            // The \A delimiter matches only at the start of input, so the single token returned is
            // the whole script.
            script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Splitting gives one more piece than there are matches. For example, a script with two
        // create table statements splits into three pieces, giving 2. The (?i) flag also counts
        // lower- or mixed-case statements.
        int tables = script.split("(?i)create table").length - 1;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("dbTelvenor.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Only names starting with tb are counted, so SQLite's and Android's own tables, such as
        // android_metadata, don't inflate the total.
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name LIKE 'tb%'", null);
        c.moveToFirst();
        assertEquals(tables, c.getInt(0));
        c.close();
        db.close();
    }
}
