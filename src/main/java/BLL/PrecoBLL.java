package BLL;

import Model.Preco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PrecoBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public PrecoBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    public String Inserir(Preco preco) {
        String retorno;
        //define a conexao com a opção de leitura/escrita
        db = objConexao.getWritableDatabase();
        //define os ContentValues que n esta nulo ele vai relacionar as colunas com as informações
        ContentValues valores = new ContentValues();
        //define os conteudos na coluna
        valores.put("TipoFat", preco.getTipoFat());
        valores.put("Item", preco.getItem());
        valores.put("Regiao", preco.getRegiao());
        valores.put("Valor", preco.getValor());
        valores.put("ValorGrup", preco.getValorGrup());
        //inseri as informações na tabela de preços
        long result = db.insert("tbPreco", null, valores);
        //encerra operação com a tabela
        db.close();
        if (result == -1) {
            retorno = "Erro ao inserir registro";
        } else {
            retorno = "Registro Inserido com sucesso";

        }
        return retorno;
    }

    public boolean InserirSql(String sqlItem) {
        db = objConexao.getReadableDatabase();
        try {
            String cmd = "INSERT or replace INTO tbPreco (Item, TipoFat, ValorGrup, Valor, ControleEstoque, CodEmbalagem) Values " + (sqlItem);
            //execulta as ações definidas na variavel string
            db.execSQL(cmd);
            db.close();
            return true;
        } catch (Exception e) {
            db.close();
            return false;
        }
    }

    public String apagaTabela() {
        String retorno;
        try {
            db = objConexao.getReadableDatabase();
            //apaga os dados de todas as colunas da tabela
            long result = db.delete("tbPreco", null, null);
            db.close();
            if (result == -1) {
                retorno = "Erro ao apagar o registro";
            } else {
                retorno = "Registro apagado com sucesso";
            }

            return retorno;
        } catch (Exception e) {
            return "";
        }
    }

    public int contTable() {
        int retorno;
        db = objConexao.getReadableDatabase();
        //verifica a quantidade de dados na coluna
        String sql = "SELECT * FROM tbPreco ";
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

    public String getCodProdutos() {
        String produtos = "";
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Codigo FROM tbProduto order by  Codigo", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (cursor.isFirst()) {
                    int colunaCodigo = cursor.getColumnIndex("Codigo");
                    produtos = produtos + (cursor.getString(colunaCodigo));
                }
                if (cursor.isLast()) {
                    int colunaCodigo = cursor.getColumnIndex("Codigo");
                    produtos = produtos + "," + (cursor.getString(colunaCodigo));
                }
                cursor.moveToNext();
            }

        }
        return produtos;
    }

    public String getTipo() {
        String tipos = "";
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT distinct Codigo FROM tbTipoFat order by  Codigo", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (cursor.isFirst()) {
                    int colunaCodigo = cursor.getColumnIndex("Codigo");
                    tipos = tipos + (cursor.getString(colunaCodigo));
                } else {
                    int colunaCodigo = cursor.getColumnIndex("Codigo");
                    tipos = tipos + "," + (cursor.getString(colunaCodigo));
                }
                cursor.moveToNext();
            }

        }
        return tipos;
    }

    public int contPreco() {
        int contador = 0;
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbPreco", null, null, null, null, null, null
                , null);
        //impede que o sistema fique "esperando" que o busca dê erro caso a tabela estej vazia
        if (cursor != null) {
            contador = cursor.getCount();

        }
        db.close();
        return contador;

    }

    public Cursor listaPreco() {
        //define a conexao como opção de leitura
        db = objConexao.getReadableDatabase();
        //define vetor de texto que recebe o nome das colunas ou campos
        String[] campos = {"tbProduto.Codigo", "tbProduto.Descricao", "tbPreco.Valor",
                "tbTipoFat.Letra", "tbFornecedor.Nome", "tbPreco.ControleEstoque"};
        Cursor cursor = db.query("tbProduto, tbPreco, tbTipoFat,tbFornecedor",
                campos, "(tbProduto.Codigo = tbPreco.Item) and " +
                        "(tbPreco.TipoFat = tbTipoFat.Codigo) " +
                        "AND (tbProduto.Fornecedor = tbFornecedor.Codigo) ", null, null, null, null, null);
        if (cursor != null) { //impede que o sistema fique "esperando" que a busca dê erro caso a tabela estej vazia
            cursor.moveToFirst();//seta a primeira posição da tabela
        }
        return cursor;

    }

    public boolean validaItem() {
        //define a conexao como opção de leitura
        db = objConexao.getReadableDatabase();
        //define vetor de texto que recebe o nome das colunas ou campos
        String[] campos = {"tbProduto.Codigo", "tbProduto.Descricao", "tbPreco.Valor",
                "tbTipoFat.Letra", "tbFornecedor.Nome"};
        Cursor cursor = db.query("tbProduto, tbPreco, tbTipoFat,tbFornecedor",
                campos, "(tbProduto.Codigo = tbPreco.Item) and " +
                        "(tbPreco.TipoFat = tbTipoFat.Codigo) " +
                        "AND (tbProduto.Fornecedor = tbFornecedor.Codigo) ", null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) { //impede que o sistema fique "esperando" que a busca dê erro caso a tabela estej vazia
            db.close();
            return true;
        } else {
            db.close();
            return false;
        }
    }

    public Cursor listaPrecoBusca(String codigo, String descricao, String fornecedor) {
        //define a conexao como opção de leitura
        db = objConexao.getReadableDatabase();
        //define vetor de texto que recebe o nome das colunas ou campos
        String[] campos = {"tbProduto.Codigo", "tbProduto.Descricao", "tbPreco.Valor",
                "tbTipoFat.Letra", "tbFornecedor.Nome", "tbPreco.ControleEstoque"};
        String dados = "";
        Cursor cursor;
        if (codigo != null) {
            //filtra o cursor pelo codigo
            String argumentos[] = {codigo};
            dados = "tbProduto.Codigo = ?" + " and " +
                "((tbProduto.Codigo = tbPreco.Item) and " +
                    "(tbPreco.TipoFat = tbTipoFat.Codigo) " +
                        "AND (tbProduto.Fornecedor = tbFornecedor.Codigo) )";
            cursor = db.query("tbProduto, tbPreco, tbTipoFat, tbFornecedor",
                    campos, dados, argumentos, null, null, null, null);
        } else {
            if (descricao != null) {
                String argumentos[] = {"%" + descricao + "%"};
                dados = "tbProduto.Descricao like ?" + " and " +
                        "((tbProduto.Codigo = tbPreco.Item) and " +
                        "(tbPreco.TipoFat = tbTipoFat.Codigo) " +
                        "AND (tbProduto.Fornecedor = tbFornecedor.Codigo) )";
                cursor = db.query("tbProduto, tbPreco, tbTipoFat, tbFornecedor",
                        campos, dados, argumentos, null, null, null, null);
            } else {
                String argumentos[] = {"%" + fornecedor + "%"};
                dados = "tbFornecedor.Nome like ?" + " and " +
                        "((tbProduto.Codigo = tbPreco.Item) and " +
                        "(tbPreco.TipoFat = tbTipoFat.Codigo) " +
                        "AND (tbProduto.Fornecedor = tbFornecedor.Codigo) )";
                cursor = db.query("tbProduto, tbPreco, tbTipoFat, tbFornecedor",
                        campos, dados, argumentos, null, null, null, null);
            }
        }
        if (cursor != null) { //impede que o sistema fique "esperando" que a busca dê erro caso a tabela estej vazia
            cursor.moveToFirst();//seta a primeira posição da tabela
        }
        return cursor;


    }
}
