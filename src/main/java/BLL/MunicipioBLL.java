package BLL;

import Model.Cidade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MunicipioBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public MunicipioBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    public Cursor ListarCidades() {
        //define vetor de texto que recebe o nome das colunas ou campos
        String[] campos = {"rowid _id", "Nome", "Codigo"};
        //define a conexao com a opção de leitura
        db = objConexao.getReadableDatabase();
        //executa um SQL, algo "parecido" com ->  SELECT campos FROM tbCidade ORDER BY Nome ASC.
        // o SQL esta dando o nome dos dados para relacionar com o vetor
        Cursor cursor = db.query("tbCidade", campos, null, null, null, null,
                "Nome", null);
        //verifica se não é null
        if (cursor != null) {
            //move os dados para primeira posição
            cursor.moveToFirst();
        }
        //encerra operação com a tabela
        db.close();
        return cursor; //Retorna o SQL + campos do vetor
    }

    public boolean Inserir(Cidade cidade) {
        //define a conexao como a opção de leitura/escrita
        db = objConexao.getWritableDatabase();
        //define os ContentValues que n esta nulo ele vai relacionar as colunas com as informações
        ContentValues valores = new ContentValues();
        //define os conteudos na coluna
        valores.put("Codigo", cidade.codigo);
        valores.put("Nome", cidade.nome);
        valores.put("UF", cidade.UF);
        //inseri as informações na tabela cidade
        long result = db.insert("tbCidade", null, valores);
        //encerra operação com a tabela
        db.close();
        if (result == -1) {
            return false;
        } else
            return true;
    }


    public String apagaTabela() {
        String retorno;
        db = objConexao.getReadableDatabase();
        //apaga os dados de todas as colunas da tabela
        long result = db.delete("tbCidade", null, null);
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
        String sql = "SELECT * FROM tbCidade ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            return cursor.getCount();
        } else {
            retorno = -1;
        }
        return retorno;
    }
}
