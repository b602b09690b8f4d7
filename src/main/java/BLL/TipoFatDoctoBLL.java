/*
 * Stores which billing types each document type releases in tbTipoFat_Docto, and can clear or
 * count that table. Inserir turns Libera "s" in either case into "1" and any other value into "0".
 * Each method opens its own connection through Conexao.
 */
package BLL;

import Model.TipoFatDocto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TipoFatDoctoBLL {

    private Conexao objConexao;
    private SQLiteDatabase db;
    public TipoFatDoctoBLL(Context context) {
        objConexao = new Conexao(context,null);
    }
    public boolean  Inserir(TipoFatDocto docto){
        db = objConexao.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Docto", docto.getTipoDocto());
        values.put("TipoFat", docto.getTipoFatura());
        // getLibera must not be null, or equalsIgnoreCase throws NullPointerException.
        if(docto.getLibera().equalsIgnoreCase("s")){
            values.put("Libera", "1");
        }else {
            values.put("Libera", "0");
        }

        long id = db.insert("tbTipoFat_Docto", null, values);
        db.close();
        if (id != -1) {
            return true;
        }else
            return false;
    }
    public String apagaTabela(){
        String mensagem;
        db = objConexao.getReadableDatabase();
        long id = db.delete("tbTipoFat_Docto", null,null);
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
        String query = "SELECT * FROM tbTipoFat_Docto ";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor != null){
            return cursor.getCount();
        }else {
            return -1;
        }


    }
}
