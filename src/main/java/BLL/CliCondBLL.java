/*
 * Keeps the tbCliCond table, which records each client's payment condition with a Libera flag,
 * through a database reached via Conexao. Rows can be listed as a cursor, inserted one at a time,
 * cleared wholesale and counted. Each method fetches its own handle into the shared db field.
 */
package BLL;

import Model.CliCond;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CliCondBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public CliCondBLL(Context context){objConexao = new Conexao(context, null);}

    public Cursor Listar(){
        // "rowid _id" exposes SQLite's implicit rowid under the name _id, the column Android's
        // CursorAdapter requires.
        final String[] colunas = new String[]{"rowid _id", "Cliente","CondPagto","Libera"};
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbCliCond", colunas, null, null,
                null, null, null, null);
        // Se o cursor nao for nulo, move para o primeiro registro (se houver)
        if(cursor != null){
            cursor.moveToFirst();
        }
        // Fecha a conexao com o banco
        db.close();
        return cursor;
    }
    /**
     * Returns true when insert yields a row id and false when it yields -1.
     */
    public boolean Inserir(CliCond ccond){
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("Cliente", ccond.cliente);
        valores.put("CondPagto", ccond.condpagto);
        // Libera is stored as "1" for "s" or "S" and as "0" for any other text. A null libera
        // throws here before anything is written.
        if(ccond.libera.equalsIgnoreCase("s"))valores.put("Libera", "1");
        else valores.put("Libera", "0");
        long resultado = db.insert("tbCliCond", null, valores);
        db.close();
        if (resultado ==-1)
            return false;
        else
            return true;
    }
    /**
     * With a null WHERE clause, delete empties tbCliCond.
     */
    public String apagaTabela(){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCliCond", null, null);
        db.close();
        if (resultado ==-1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";

    }
    /**
     * Counts by loading every row and reading getCount. The result is -1 only when rawQuery
     * returned null.
     */
    public int contTable() {
        int conta = -1;
        db = objConexao.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM tbCliCond ", null);
        if(c != null) {
            conta = c.getCount();
        }
        return conta;
    }
}
