/*
 * Writes, clears and counts installment rows of tbCondParc through a database reached via Conexao.
 * Each row holds a payment condition code, the installment number, its days and its share of the
 * order.
 */
package BLL;

import Model.CondParc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CondParcBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public CondParcBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    /**
     * Builds one row from the four CondParc getters. Returns true when insert gives a row id and
     * false when it gives -1.
     */
    public boolean Inserir(CondParc parc) {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("CondPagto", parc.getCondPagto());
        valores.put("Parcela",parc.getParcela());
        valores.put("DiasParcela", parc.getDiasParcela());
        valores.put("PercPed", parc.getPercPed());
        long resultado = db.insert("tbCondParc", null, valores);
        db.close();
        if (resultado ==-1)
            return false;
        else
            return true;
    }
    /**
     * Passing null as the WHERE clause deletes all tbCondParc rows.
     */
    public String apagaTabela(){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCondParc", null, null);
        db.close();
        if (resultado ==-1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }
    /**
     * Returns the getCount of a full SELECT, or -1 when rawQuery gave back null.
     */
    public int contTable() {
        int conta = -1;
        db = objConexao.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM tbCondParc ", null);
        if(c != null) {
            conta = c.getCount();
        }
        return conta;
    }

}
