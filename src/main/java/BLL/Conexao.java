/*
 * Opens the application's SQLite file through SQLiteOpenHelper at schema version 1. When the file
 * is first created, it builds the schema by running the statements of an SQL script packaged in
 * the app assets. Every BLL class creates its own Conexao with a null cursor factory. The helper
 * creates or opens the file on their first getReadableDatabase or getWritableDatabase call.
 */
package BLL;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Conexao extends SQLiteOpenHelper {
    // Variaveis com nome e versao da base
    private static final String DATABASE_NOME = "dbTelvenor.db";
    /**
     * A higher value would make SQLiteOpenHelper call onUpgrade on existing databases, and here
     * that method is empty.
     */
    private static final int DATABASE_VERSAO = 1;

    public static final String FILE_SCRIPT_DATABASE = "dbTelvenor.sql";

    private Context context;

    public Conexao(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NOME, factory, DATABASE_VERSAO);
        this.context = context;
    }

    /**
     * Runs only when the database file does not exist yet. An IOException while reading the script
     * is printed and not rethrown, so creation completes with whatever statements ran before it.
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

    /**
     * Joins every line of the script with no separator and splits the result on ";", running each
     * piece through execSQL. The script therefore needs ";" only as a statement terminator, with
     * no ";" inside literals. It must not rely on line breaks to separate tokens or end "--"
     * comments.
     */
    private void criarTabelas(SQLiteDatabase db) throws IOException {
        // Abre a conexão com o script SQL
        AssetManager mAssetManager = context.getAssets();
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            stream = mAssetManager.open(FILE_SCRIPT_DATABASE);
            reader = new BufferedReader(new InputStreamReader(stream));
            // Recebe todo o conteudo de string do arquivo SQL
            StringBuilder lineTotal = new StringBuilder();
            String aux;
            while ((aux = reader.readLine()) != null) {
                lineTotal.append(aux);
            }
            // Divide as intruções
            String[] linesArray = lineTotal.toString().split(";");
            // Executa cada linha
            for(String line : linesArray){
                db.execSQL(line);
            }
        }catch(IOException e){
            throw e;
        }finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }catch(IOException e){
                throw e;
            }
        }
    }
}
