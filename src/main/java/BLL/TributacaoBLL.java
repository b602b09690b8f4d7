/*
 * Writes rows of origin and destination states with their Iva and ICMS rates to tbTributacao,
 * clears that table and counts its rows, opening a database through objConexao for each call and
 * closing it before returning.
 */
package BLL;

import Model.Tributacao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TributacaoBLL {

    private SQLiteDatabase db;
    private Conexao objConexao;

    public TributacaoBLL(Context contexto){
        objConexao = new Conexao(contexto, null);
    }

    public boolean Inserir(Tributacao tr){
        db = objConexao.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Codigo",tr.codigo);
        cv.put("UF_Dest",tr.uf_dest);
        cv.put("UF_Orig",tr.uf_orig);
        // equalsIgnoreCase makes "sp" and "Sp" follow the same rule; a null uf_dest throws
        // NullPointerException before any insert.
        if(tr.uf_dest.equalsIgnoreCase("SP")) { // Para SP o IVA é sempre 0
            cv.put("Iva", 0);
        } else {
            cv.put("Iva", tr.iva);
        }
        cv.put("ICMSInterno",tr.ICMSInterno);
        cv.put("ICMSInterestadual", tr.ICMSInterestadual);

        long resultado = db.insert("tbTributacao",null,cv);
        db.close();
        // insert returns -1 on failure, which maps to false; any row id maps to true.
        if(resultado == -1){
            return false;
        } else {
            return true;
        }
    }

    public String apagaTabela(){
        //abrindo a conexão
        db = objConexao.getReadableDatabase();
        //executando a exclusao
        long resultado = db.delete("tbTributacao",null, null);
        db.close();
        //verificando o resultado
        if(resultado == -1){
            return "Erro ao apagar o registro";
        } else {
            return "Registro apagado com sucesso";
        }
    }

    public int contTable() {
        //abrindo a conexão
        db = objConexao.getReadableDatabase();
        //executando a contagem
        Cursor cursor = db.rawQuery("SELECT * FROM tbTributacao " , null);
        if(cursor != null ) {
            // The count is read into total first because the cursor is closed before returning.
            int total = cursor.getCount();
            cursor.close();
            db.close();
            return total;
        } else {
            return -1;
        }
    }
}
