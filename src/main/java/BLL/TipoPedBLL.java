/*
 * Manages order types in tbTipoPed. Listar builds a list of descriptions for a selection widget,
 * filtered by the Bonificacao parameter. ListarAtt and ListarAttR read every column, the first
 * into TipoPed objects and the second as a raw cursor. Inserir, apagaTabela and contTable write,
 * clear and count the table, each reading its connection from Conexao into the shared db field.
 */
package BLL;

import Model.TipoPed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TipoPedBLL {

    private Conexao objConexao;
    private SQLiteDatabase db;
    public TipoPedBLL(Context context) {
        objConexao = new Conexao(context,null);
    }
    /**
     * Returns a leading empty entry followed by each description in query order.
     */
    public List<String> Listar(){
        String query = null;
        String where = "";
        db = objConexao.getReadableDatabase();
        String bonificacao = "";
        List<String> lista = new ArrayList<String>();
        lista.add("");
        query = "SELECT Bonificacao FROM tbParametro";
        String TipoPedido="";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor != null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                // With several tbParametro rows, the last one read decides.
                bonificacao = cursor.getString(cursor.getColumnIndex("Bonificacao"));
                cursor.moveToNext();
            }

        }
        // Only a Bonificacao of exactly "0" excludes code 11. Any other value, or no tbParametro
        // row, leaves where empty, and query then applies no filter.
        if(bonificacao.equals("0")){
            where = "Codigo != 11";
        }
        String[] campos = {"Descricao"};
        cursor = db.query("tbTipoPed", campos,
                where, null, null, null, null, null);
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                TipoPedido = cursor.getString(cursor.getColumnIndex("Descricao"));
                lista.add(TipoPedido);
                cursor.moveToNext();
            }

        }
        db.close();
        return lista;

    }

    /**
     * Builds one TipoPed per row; Codigo must parse as an int and MinimoPed as a double, or the
     * parse throws.
     */
    public ResultSet ListarAtt() {
        ArrayList<TipoPed> tipoPeds = new ArrayList<>();
        String[] campos = {"Codigo", "Descricao", "DebFlex", "PermiteParc", "MinimoPed", "Tipo"};
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbTipoPed", campos, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                int cod = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Codigo")));
                String descricao = cursor.getString(cursor.getColumnIndex("Descricao"));
                // Boolean.parseBoolean gives true only for "true" in any case, so a stored "1" or
                // "S" yields false.
                boolean DebFlex = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("DebFlex")));
                boolean permit = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("PermiteParc")));
                Double min = Double.parseDouble(cursor.getString(cursor.getColumnIndex("MinimoPed")));
                boolean tipo = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("Tipo")));
                TipoPed tipoPed = new TipoPed();
                tipoPed.setCodigo(cod);
                tipoPed.setDescricao(descricao);
                tipoPed.setDebFlex(DebFlex);
                tipoPed.setPermiteParc(permit);
                tipoPed.setMinimoped(min);
                tipoPed.setTipo(tipo);
                tipoPeds.add(tipoPed);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return null;
    }
    /**
     * Returns an open cursor over all order types; the caller owns it and must close it, and db
     * stays open while it is in use.
     */
    public Cursor ListarAttR() {
        String[] campos = {"Codigo", "Descricao", "DebFlex", "PermiteParc", "MinimoPed", "Tipo"};
        db = objConexao.getReadableDatabase();
        return db.query("tbTipoPed", campos, null, null, null, null, null, null);
    }

    /**
     * Returns true unless insert reports -1 for a failed row.
     */
    public boolean Inserir(TipoPed ped) {
        db = objConexao.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Codigo", ped.codigo);
        values.put("Descricao", ped.descricao);
        values.put("DebFlex", ped.debFlex);
        values.put("PermiteParc", ped.permiteParc);
        values.put("MinimoPed", ped.minimoped);
        values.put("Tipo",ped.tipo);
        long id = db.insert("tbTipoPed", null, values);
        db.close();
        if (id != -1) {
            return true;
        } else
            return false;
    }

    public String apagaTabela() {
        String mensagem;
        db = objConexao.getReadableDatabase();
        long id = db.delete("tbTipoPed", null, null);
        db.close();
        if (id == -1) {
            mensagem = "Erro ao apagar o registro";
        } else {
            mensagem = "Registro apagado com sucesso";
        }
        return mensagem;
    }

    /**
     * Counts by loading every row, then closes the cursor and the connection before returning; -1
     * comes back only when rawQuery gives no cursor.
     */
    public int contTable() {
        db = objConexao.getReadableDatabase();
        String query = "SELECT * FROM tbTipoPed ";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int total = cursor.getCount();
            cursor.close();
            db.close();
            return total;
        } else {
            return -1;
        }

    }
}
