/*
 * Stores, clears and counts tbRegiao rows through a database reached via Conexao, with each method
 * fetching its own handle. Inserir copies the Codigo and Descricao of an Atividade into a new row.
 */
package BLL;

import Model.Atividade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AtividadeBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public AtividadeBLL(Context context) {objConexao = new Conexao(context, null);}

    /**
     * Returns false only when insert reports -1, and true when it returns a row id.
     */
    public boolean Inserir(Atividade ativ) {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("Codigo", ativ.getCodigo());
        valores.put("Descricao",ativ.getDescricao());
        long resultado = db.insert("tbRegiao", null, valores);
        db.close();
        if (resultado ==-1)
            return false;
        else
            return true;
    }
    /**
     * A null WHERE clause makes delete remove every row of tbRegiao.
     */
    public String apagaTabela(){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbRegiao", null, null);
        db.close();
        if (resultado ==-1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";

    }
    /**
     * Counts by running a full SELECT and reading Cursor.getCount. The result stays -1 only if
     * rawQuery gave back null.
     */
    public int contTable() {
        int conta = -1;
        db = objConexao.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM tbRegiao ", null);
        if(c != null) {
            conta = c.getCount();
        }
        return conta;
    }

}
