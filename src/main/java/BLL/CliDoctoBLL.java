/*
 * Keeps tbCliDocto, which ties clients to documents with a Libera flag, through a database reached
 * via Conexao. Rows can be listed as a cursor, inserted one at a time, deleted all at once and
 * counted, each method fetching its own handle.
 */
package BLL;

import Model.CliDocto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CliDoctoBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public CliDoctoBLL(Context context){objConexao = new Conexao(context, null);}

    public Cursor Listar(){
        // Aliasing rowid as _id supplies the column name that Android's CursorAdapter looks up.
        final String[] colunas = new String[]{"rowid _id", "Cliente","Docto","Libera"};
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbCliDocto", colunas, null, null,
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
     * Returns false only when insert reports -1.
     */
    public boolean Inserir(CliDocto cdoc){
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("Cliente", cdoc.cliente);
        valores.put("Docto", cdoc.docto);
        // The flag becomes "1" for "s" in either case and "0" otherwise. A null libera throws
        // before the insert.
        if(cdoc.libera.equalsIgnoreCase("s"))valores.put("Libera", "1");
        else valores.put("Libera", "0");
        long resultado = db.insert("tbCliDocto", null, valores);
        db.close();
        if (resultado ==-1)
            return false;
        else
            return true;
    }
    /**
     * Passing null as the WHERE clause deletes every row of tbCliDocto.
     */
    public String apagaTabela(){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCliDocto", null, null);
        db.close();
        if (resultado ==-1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";

    }
    /**
     * getCount on a full SELECT gives the row count, and -1 is left only for a null cursor.
     */
    public int contTable() {
        int conta = -1;
        db = objConexao.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM tbCliDocto ", null);
        if(c != null) {
            conta = c.getCount();
        }
        return conta;
    }
}
