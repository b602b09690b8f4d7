/*
 * Writes, clears and counts rows of tbCliPreco, pairing a client with a price entry, through a
 * database reached via Conexao. Each method opens its own handle.
 */
package BLL;

import Model.CliPreco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CliPrecoBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public CliPrecoBLL(Context context){objConexao = new Conexao(context, null);}

    /**
     * Copies the Cliente and Preco values from the model into one new row. Returns false when
     * insert reports -1.
     */
    public boolean Inserir(CliPreco Cliente) {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("Cliente", Cliente.getCliente());
        valores.put("Preco",Cliente.getPreco());
        long resultado = db.insert("tbCliPreco", null, valores);
        db.close();
        if (resultado ==-1)
            return false;
        else
            return true;
    }
    /**
     * A null WHERE clause removes every tbCliPreco row.
     */
    public String apagaTabela(){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCliPreco", null, null);
        db.close();
        if (resultado ==-1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";

    }
    /**
     * Counts with getCount over a full SELECT. The result is -1 only when the cursor is null.
     */
    public int contTable() {
        int conta = -1;
        db = objConexao.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM tbCliPreco ", null);
        if(c != null) {
            conta = c.getCount();
        }
        return conta;
    }

}
