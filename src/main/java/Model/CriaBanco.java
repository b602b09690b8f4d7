/*
 * Builds the SQLite database productDB.db at version 1 from the bundled script DbGFV.sql in the
 * Banco assets folder. SQLiteOpenHelper calls onCreate only when the database file does not yet
 * exist, and criarTabelas then reads the script, joins its lines, splits the text on semicolons
 * and runs each piece with execSQL.
 */
package Model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CriaBanco extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String FOLDER_DATABASE_ASSETS = "Banco";
    public static final String FILE_SCRIPT_DATABASE = "DbGFV.sql";
    private Context context;
    private static final String DATABASE_NAME = "productDB.db";

    public CriaBanco(Context contexto, String nome, SQLiteDatabase.CursorFactory factory,int versao){
        super(contexto, DATABASE_NAME, factory, DATABASE_VERSION);
        this.context = contexto;
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction, and only IOException is caught here, so
     * an SQL error from execSQL escapes and rolls back every table already created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            criarTabelas(db);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void criarTabelas(SQLiteDatabase db) throws IOException {
        AssetManager am = this.context.getAssets();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // abrimos o arquivo
            inputStream = am.open(FOLDER_DATABASE_ASSETS + File.separator + FILE_SCRIPT_DATABASE);
            // realizamos a leitura do conteudo
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder statement = new StringBuilder();
            // readLine drops line breaks and the lines are appended with nothing between them, so
            // 'CREATE TABLE A' followed by '(x INT);' becomes 'CREATE TABLE A(x INT);', and a '--'
            // comment hides everything up to the next semicolon.
            while ((line = bufferedReader.readLine()) != null) {
                statement.append(line);
            }
            // separamos por ; para executar cada sql do arquivo
            String[] statements = statement.toString().split(";");
            for (String stmt : statements) {
                // executamos o sql
                db.execSQL(stmt);
            }
        } catch (IOException e){
            // Rethrowing lets finally close the streams before the exception reaches onCreate.
            throw e;
        } finally {
            if (inputStream != null){
                inputStream.close();
            }
            if (bufferedReader != null){
                bufferedReader.close();
            }
        }
    }


}
