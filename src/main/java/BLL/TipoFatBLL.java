/*
 * Reads and writes billing types in tbTipoFat and works out which billing letters a customer may
 * choose for an order. Listar combines the PermiteParc flags of the order type and of the customer
 * to choose between the company's enabled letters and the customer's price entries with an empty
 * letter, then keeps only M or V. The other methods insert rows, clear or count the table, join
 * all codes into one string, and read an order type's DebFlex. Each method opens its connection
 * from Conexao into the shared db field.
 */
package BLL;

import Model.TipoFat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TipoFatBLL {
    private Conexao objConexao;
    private SQLiteDatabase db;
    public TipoFatBLL(Context context) {
        objConexao = new Conexao(context,null);
    }
    /**
     * Returns the entries for a selection list: a leading blank, then each matching letter in
     * query order, with duplicates kept.
     */
    public List<String> Listar(String codTipoPed,String codCliente,String codEmpresa){
        List<String> lista = new ArrayList<String>();
        String query = null;
        String letra="",query2=null,PermiteParc = "",PermiteParcTTP = "";
        db = objConexao.getReadableDatabase();
        query = "SELECT PermiteParc FROM tbTipoPed WHERE Codigo = ?";
        Cursor cursor = db.rawQuery(query,new String[]{codTipoPed});
        // If codTipoPed or codCliente has no row, its flag stays "" and the second branch is
        // taken; with several rows the last one wins.
        if(cursor != null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                PermiteParc = cursor.getString(cursor.getColumnIndex("PermiteParc"));
                cursor.moveToNext();
            }

        }
        query2 = "SELECT PermiteParc FROM tbCliente WHERE Codigo = ? ";
        cursor = db.rawQuery(query2,new String[]{codCliente});
        if(cursor != null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                PermiteParcTTP = cursor.getString(cursor.getColumnIndex("PermiteParc"));
                cursor.moveToNext();
            }
        }
        // Both flags must be exactly "1" to list the company's letters linked to the customer's
        // price codes.
        if(PermiteParc.equals("1") && PermiteParcTTP.equals("1")) {
            String where = "(tbEmpresaTipoFat.Empresa = ?) AND (tbEmpresaTipoFat.TipoFat = tbTipoFat.Letra AND tbTipoFat.Codigo = tbCliPreco.Preco) AND tbCliPreco.Cliente = ?";
            String[] campos = {"Letra"};
            cursor = db.query("tbEmpresaTipoFat, tbTipoFat, tbCliPreco", campos,
                    where, new String[]{codEmpresa, codCliente}, null, null, null, null);
        }else{
            // Only rows with an empty Letra match here, and the M/V filter below drops them, so
            // this branch returns the blank entry alone.
            String where = "tbTipoFat.Letra = '' AND tbTipoFat.Codigo = tbCliPreco.Preco AND tbCliPreco.Cliente = ?";
            String[] campos = {"Letra"};
            cursor = db.query("tbTipoFat, tbCliPreco", campos,
                    where, new String[]{codCliente}, null, null, null, null);

        }
        lista.add(" ");
        if(cursor!=null){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                // Only M or V pass, added in their stored case; a null Letra throws
                // NullPointerException here.
                if (cursor.getString(cursor.getColumnIndex("Letra")).equalsIgnoreCase("m")) {
                    letra = cursor.getString(cursor.getColumnIndex("Letra"));
                    lista.add(letra);
                }
                if (cursor.getString(cursor.getColumnIndex("Letra")).equalsIgnoreCase("v")) {
                    letra = cursor.getString(cursor.getColumnIndex("Letra"));
                    lista.add(letra);
                }
                cursor.moveToNext();
            }

        }
        db.close();
        return lista;

    }
    public boolean  Inserir(TipoFat fat){
        db = objConexao.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Codigo is trimmed before it is stored; a null codigo throws NullPointerException.
        values.put("Codigo", fat.codigo.trim());
        values.put("Letra", fat.letra);
        long id = db.insert("tbTipoFat", null, values);
        db.close();
        if (id != -1) {
            return true;
        }else
            return false;
    }

    public String apagaTabela(){
        String mensagem;
        db = objConexao.getReadableDatabase();
        long id = db.delete("tbTipoFat", null,null);
        db.close();
        if (id == -1) {
            mensagem = "Erro ao apagar o registro";
        } else {
            mensagem = "Registro apagado com sucesso";
        }
        return  mensagem;

    }
    /**
     * Counts by loading every row; -1 comes back only when rawQuery gives no cursor.
     */
    public int contTable(){
        db = objConexao.getReadableDatabase();
        String query = "SELECT * FROM tbTipoFat ";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor != null){
            return cursor.getCount();
        }else {
            return -1;
        }

    }
    /**
     * Joins every Codigo with a trailing comma, so codes 1 and 2 give "1,2,"; an empty table gives
     * "".
     */
    public String getTipo(){
        db = objConexao.getReadableDatabase();
        String query = "SELECT Codigo FROM tbTipoFat ";
        String tipo = "";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor !=null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                tipo += cursor.getString(cursor.getColumnIndex("Codigo")) + ",";
                cursor.moveToNext();
            }
        }
        return tipo;

    }
    /**
     * Returns the DebFlex of order type codTPed, the last row's value if there are several, or ""
     * if there is none.
     */
    public String getDebFlex(String codTPed){
        db = objConexao.getReadableDatabase();
        String debflex = "";
        String query = "SELECT DebFlex FROM tbTipoPed WHERE Codigo = ?";
        Cursor cursor = db.rawQuery(query,new String[]{codTPed});
        if(cursor !=null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                debflex = cursor.getString(cursor.getColumnIndex("DebFlex"));
                cursor.moveToNext();
            }
        }
        return debflex;
    }
}
