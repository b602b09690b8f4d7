package BLL;

import Model.ProdPermite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ProdPermiteBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public ProdPermiteBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    public boolean Inserir(ProdPermite produto) {

        //define a conexao como a opção de leitura/escrita
        db = objConexao.getWritableDatabase();
        //define os ContentValues que n esta nulo ele vai relacionar as colunas com as informações
        ContentValues valores = new ContentValues();
        //define os conteudos na coluna
        valores.put("Permite", produto.getPermite());
        valores.put("Produto", produto.getProduto());
        //inseri as informações na tabela de produtos permitidos
        long result = db.insert("tbProdPermite", null, valores);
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
        long result = db.delete("tbProdPermite", null, null);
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
        String sql = "SELECT * FROM tbProdPermite ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            int total = cursor.getCount();
            cursor.close();
            db.close();
            return total;
        } else {
            retorno = -1;
        }
        return retorno;
    }

}
