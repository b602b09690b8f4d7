/*
 * Reads and maintains payment conditions in tbCondPagto through a database reached via Conexao.
 * Listar resolves which conditions apply to a document by joining through tbDoctoCondicao and
 * tbDocto, and getValMin reads one condition's minimum value. The remaining methods insert, clear
 * and count rows, each fetching its own handle.
 */
package BLL;

import Model.CondPagto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CondPagtoBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public CondPagtoBLL(Context context){objConexao = new Conexao(context, null);}

    /**
     * Lists tbCondPagto, tbDoctoCondicao and tbDocto together in FROM and links them in WHERE. The
     * document code is matched with LIKE, so docto may carry % or _ wildcards. The returned
     * descriptions follow a leading single-space entry.
     */
    public List<String> Listar(String docto){
        // query joins projection entries with commas, so one element holding both columns produces
        // the same SELECT list as two elements would.
        final String[] colunas = new String[]{"tbCondPagto.Codigo,tbCondPagto.Descricao"};
        String where = "(tbCondPagto.Codigo = tbDoctoCondicao.CondPagto AND tbDoctoCondicao.Docto = tbDocto.Codigo)";
        where += " AND tbDocto.Codigo like ?";
        String[] argumentos =new String[1];
        argumentos[0] = docto;
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbCondPagto, tbDoctoCondicao, tbDocto", colunas, where, argumentos,
                null, null, null, null);
        List<String> labels = new ArrayList<String>();
        // Because the blank entry is always added first, a document with no conditions gives a
        // list of size one.
        labels.add(" ");
        if(cursor != null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                labels.add(cursor.getString(cursor.getColumnIndex("Descricao")));
                cursor.moveToNext();
            }
        }
        db.close();
        return labels;
    }
    /**
     * Looks up ValMinimo for the given code and parses it as a double. With several matches the
     * last row's value is kept, and with none the result stays 0. A NULL value makes parseDouble
     * throw.
     */
    public double getValMin(String CondPagto)
    {
        final String[] colunas = new String[]{"ValMinimo"};
        String[] selection = new String[1];
        selection[0] = CondPagto;
        String where = "Codigo = ?";
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbCondPagto", colunas, where, selection,
                null, null, null, null);
        double vmin = 0;
        if(cursor != null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                vmin = Double.parseDouble(cursor.getString(cursor.getColumnIndex("ValMinimo")));
                cursor.moveToNext();
            }
        }
        db.close();
        return vmin;
    }
    /**
     * Copies all seven condition fields into one new tbCondPagto row. Returns false when insert
     * reports -1.
     */
    public boolean Inserir(CondPagto condpagto) {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("Codigo", condpagto.codigo);
        valores.put("Descricao",condpagto.descricao);
        valores.put("Percentual", condpagto.percentual);
        valores.put("QtdeParc", condpagto.QtdeParc);
        valores.put("PrazoMedio", condpagto.PrazoMedio);
        valores.put("ValMinimo", condpagto.ValMinimo);
        valores.put("CodProm", condpagto.CodProm);
        long resultado = db.insert("tbCondPagto", null, valores);
        db.close();
        if (resultado ==-1)
            return false;
        else
            return true;
    }
    /**
     * A null WHERE clause makes delete empty tbCondPagto.
     */
    public String apagaTabela(){
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCondPagto", null, null);
        db.close();
        if (resultado ==-1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";

    }
    /**
     * Counts with getCount over a full SELECT, or -1 for a null cursor.
     */
    public int contTable() {
        int conta = -1;
        db = objConexao.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM tbCondPagto ", null);
        if(c != null) {
            conta = c.getCount();
        }
        return conta;
    }

}
