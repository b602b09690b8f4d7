package BLL;

import Model.ProdTipoPed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ProdTipoPedBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public ProdTipoPedBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    public boolean Inserir(ProdTipoPed produto) {

        //define a conexao como a opção de leitura/escrita
        db = objConexao.getWritableDatabase();
        //define os ContentValues que n esta nulo ele vai relacionar as colunas com as informações
        ContentValues valores = new ContentValues();
        //define os conteudos na coluna
        valores.put("Item", produto.getItem());
        valores.put("TipoPed", produto.getTipoped());
        if (produto.libera.equalsIgnoreCase("s")) {
            valores.put("Libera", "1");
        } else {
            valores.put("Libera", "0");
        }
        //inseri as informações na tabela de produtos por tipo de pedido
        long result = db.insert("tbProdTipoPed", null, valores);
        //encerra operação com a tabela
        db.close();
        if (result == -1)
            return false;
        else
            return true;

    }


    public String apagaTabela() {
        String retorno;
        db = objConexao.getReadableDatabase();
        //apaga os dados de todas as colunas da tabela
        long result = db.delete("tbProdTipoPed", null, null);
        db.close();
        if (result == -1) {
            retorno = "Erro ao apagar o registro";
        } else {
            retorno = "Registro apagado com sucesso";

        }
        return retorno;
    }

    public int contTable() {
        int retorno;
        db = objConexao.getReadableDatabase();
        //verifica a quantidade de dados na coluna
        String sql = "SELECT * FROM tbProdTipoPed ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            return cursor.getCount();
        } else {
            retorno = -1;
        }
        return retorno;
    }

}
