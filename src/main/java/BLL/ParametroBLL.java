/*
 * Keeps the representative's settings in tbParametro: inserting a row, updating connection and
 * version, reading single values such as SaldoFlex, MinimoPed, TotalDesc and Repres, and clearing
 * or counting rows. It also computes an order's flex amount from tbItPed and checks an order's
 * discounted items against payment-condition rules in tbProdCondicao and tbFamiliaCondicao. Each
 * method takes a fresh handle from objConexao into the shared db field and closes it before
 * returning, so one instance should not serve two calls at once. Updates carry no WHERE clause and
 * so touch every row, and most readers use only the first row returned.
 */
package BLL;

import Model.Parametro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ParametroBLL {
    /**
     * Reassigned by each method, so it only ever holds the handle of the latest call.
     */
    private SQLiteDatabase db;
    private Conexao objConexao;

    public ParametroBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    public boolean Inserir(Parametro parametro) {

        //define a conexao como a opção de leitura/escrita
        db = objConexao.getWritableDatabase();
        //define os ContentValues que n esta nulo ele vai relacionar as colunas com as informações
        ContentValues valores = new ContentValues();
        //define os conteudos na coluna
        valores.put("Repres", parametro.repres);
        valores.put("Nome", parametro.nome);
        valores.put("SaldoFlex", parametro.saldoFlex);
        valores.put("MinimoPed", parametro.minimoPed);
        valores.put("QtdePed", parametro.qtdePed);
        valores.put("DiasManter", parametro.diasManter);
        valores.put("Bonificacao", parametro.bonificacao);
        valores.put("TotalDesc", parametro.totalDesc);
        valores.put("Conexao", parametro.conexao);
        valores.put("versao", parametro.getVersao());
        //inseri as informações na tabela de parametros
        long result = db.insert("tbParametro", null, valores);
        //encerra operação com a tabela
        db.close();
        // SQLiteDatabase.insert returns -1 when the row could not be written, which is mapped to
        // false here.
        if (result == -1)
            return false;
        else
            return true;

    }

    public int Conexao(Parametro parametro) {
        //define a conexao como a opção de leitura/escrita
        db = objConexao.getWritableDatabase();
        //define os ContentValues que n esta nulo ele vai relacionar as colunas com as informações
        ContentValues valores = new ContentValues();
        //define os conteudos na coluna
        valores.put("Conexao", parametro.conexao);
        valores.put("versao", parametro.getVersao());
        //atualiza as informações na tabela de parametros
        db.update("tbParametro", valores, null, null);
        //encerra operação com a tabela
        db.close();
        // The update above has no WHERE clause, so Conexao and versao change on every row; then
        // CMD is split on ';' and each piece is run in order with execSQL, and a statement that
        // fails throws, leaving the earlier ones already applied.
        if (parametro.CMD != null) {
            db = objConexao.getReadableDatabase();
            for (String sql : parametro.CMD.toString().split(";")) {
                //execulta as ações definidas na variavel string
                db.execSQL(sql);
            }
        }
        db.close();
        // Returns the value passed in, not one read back from the table.
        return (parametro.conexao);
    }

    public String apagaTabela() {
        String retorno;
        db = objConexao.getReadableDatabase();
        //apaga os dados de todas as colunas da tabela
        long result = db.delete("tbParametro", null, null);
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
        String sql = "SELECT * FROM tbParametro ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // Counts by loading every row; cursor and handle are closed before the total is
            // returned.
            int total = cursor.getCount();
            cursor.close();
            db.close();
            return total;
        } else {
            retorno = -1;
        }
        return retorno;
    }

    public int verificaConexao() {
        db = objConexao.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT Conexao FROM tbParametro", null);
        // With an empty table the code falls through to return 4; otherwise the Conexao text of
        // the first row is parsed, and a non-numeric value throws NumberFormatException.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                int coluna = cursor.getColumnIndex("Conexao");
                db.close();
                return Integer.parseInt(cursor.getString(coluna));
            }
        }
        db.close();
        return 4;
    }

    public double verificaVersao() {
        Double versao = 0.0;
        db = objConexao.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT Versao FROM tbParametro", null);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                // Walks every row, so the last row's Versao wins; any exception, such as a
                // non-numeric value, is swallowed and the method returns the last value parsed or
                // 0.0.
                while (!cursor.isAfterLast()) {
                    int coluna = cursor.getColumnIndex("Versao");
                    versao = Double.parseDouble(cursor.getString(coluna));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        }
        db.close();
        return versao;
    }

    public double getFlex() {
        db = objConexao.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT SaldoFlex FROM tbParametro", null);
        // On an empty table moveToFirst leaves the cursor unpositioned, getString throws and the
        // catch returns 0; a non-numeric SaldoFlex also yields 0.
        if (cursor != null) {
            cursor.moveToFirst();
            try {
                int coluna = cursor.getColumnIndex("SaldoFlex");
                db.close();
                return Double.parseDouble(cursor.getString(coluna));
            } catch (Exception e) {
                db.close();
                return 0;
            }
        } else {
            db.close();
            return 0;
        }

    }

    public String attFlex(double flex) {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("SaldoFlex", flex);
        // No WHERE clause, so SaldoFlex is set on every row; update returns the number of rows
        // changed.
        long result = db.update("tbParametro", valores, null, null);
        db.close();
        if (result == -1) {
            return "Erro ao alterar Flex";
        } else {
            return "Saldo Flex alterado com sucesso";
        }
    }

    /**
     * For a non-bonus order sums (ValorTab - ValorUnitar) * Qtde over the items of order codigo
     * with nonzero PercDesc; e.g. items 10-8 x3 and 5-6 x2 give 6 - 2 = 4. When bonificado is "1"
     * valor is returned unchanged, and bonificado must not be null.
     */
    public double contaFlex(String codigo, String bonificado, double valor) {
        double retorno = 0;
        db = objConexao.getReadableDatabase();
        String sql = "select * from tbItPed WHERE Pedido = ? and PercDesc != 0";
        Cursor cursor = db.rawQuery(sql, new String[]{codigo});
        if (!bonificado.equals("1")) {
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int desc = cursor.getColumnIndex("ValorTab");
                    int unit = cursor.getColumnIndex("ValorUnitar");
                    int qtd = cursor.getColumnIndex("Qtde");

                    retorno += ((Double.parseDouble(cursor.getString(desc))
                            - Double.parseDouble(cursor.getString(unit)))
                            * Double.parseDouble(cursor.getString(qtd)));
                    cursor.moveToNext();
                }
                // Written as !(retorno > 0) so that a negative total, zero or NaN all become 0.
                if (!(retorno > 0)) {
                    retorno = 0;
                }
            } else {
                retorno = 0;
            }
        } else {
            retorno = valor;
        }
        db.close();
        return retorno;
    }

    /**
     * Returns "message|flag", where flag 1 means blocked and "Liberado|0" means no discounted item
     * was blocked. An item is blocked when tbProdCondicao lists it for the condition, or else when
     * tbFamiliaCondicao does not list its product family for the condition. The message is only
     * overwritten on a block, so the result names the last blocked item.
     */
    public String validaItensCondPagto(String codigo, String condPagto) {
        String mensagem = "Liberado|0";
        db = objConexao.getReadableDatabase();
        String sql = "select * from tbItPed WHERE Pedido = ? and PercDesc != 0";
        Cursor cursor = db.rawQuery(sql, new String[]{codigo});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // These locals shadow the field db; two more handles are taken from objConexao for
                // each item and only their cursors are closed in the loop.
                SQLiteDatabase db = objConexao.getReadableDatabase();
                SQLiteDatabase db2 = objConexao.getReadableDatabase();
                //consulta a liberação do produto e do grupo para a condição de pagamento
                Cursor cursorItem = db.rawQuery("select 1 from tbCondPagto, tbProdCondicao " +
                        "where tbCondPagto.Codigo = ? and " +
                        "tbProdCondicao.Item = ? " +
                        "AND tbProdCondicao.CondPagto = tbCondPagto.Codigo", new String[]{String.valueOf(condPagto),
                        cursor.getString(cursor.getColumnIndex("Item"))});

                Cursor cursorGrupo = db2.rawQuery("select 1 from tbCondPagto, " +
                        "tbFamiliaCondicao, tbProduto " +
                        "where tbProduto.Codigo = ? " +
                        "and tbProduto.Familia = tbFamiliaCondicao.Familia " +
                        "and tbCondPagto.Codigo = ? " +
                        "and tbCondPagto.Codigo = tbFamiliaCondicao.CondPagto", new String[]{
                        cursor.getString(cursor.getColumnIndex("Item")), String.valueOf(condPagto)});
                cursorItem.moveToFirst();
                cursorGrupo.moveToFirst();
                // Any row in tbProdCondicao for this item and condition is treated as a ban,
                // checked before the family rule.
                if (cursorItem.getCount() > 0) {
                    mensagem = "O produto " + (cursor.getString(cursor.getColumnIndex("Item"))) + " não é permitido para a condição de pagamento escolhida.";
                    mensagem = mensagem + "|1";
                } else {
                    // Item has no direct entry, so it passes only if its family has a row for the
                    // condition.
                    if (cursorGrupo.getCount() == 0) {
                        mensagem = "Grupo não permitido para a condição de pagamento escolhida. \n" + "Produto: " + (cursor.getString(cursor.getColumnIndex("Item")));
                        mensagem = mensagem + "|1";
                    }

                }
                cursorItem.close();
                cursorGrupo.close();
                cursor.moveToNext();
            }
            cursor.close();

        } else {

            return mensagem;
        }
        db.close();
        return mensagem;
    }

    public double getMinPed() {
        try {
            // The outer try also covers failure to open the database, returning 0 in that case
            // too.
            db = objConexao.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT MinimoPed FROM tbParametro", null);
            if (cursor != null) {
                cursor.moveToFirst();
                try {
                    int coluna = cursor.getColumnIndex("MinimoPed");
                    db.close();
                    return Double.parseDouble(cursor.getString(coluna));
                } catch (Exception e) {
                    db.close();
                    return 0;
                }
            } else {
                db.close();
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Falls back to 100 when the table is empty or TotalDesc is not a number.
     */
    public double getMaxDesc() {
        db = objConexao.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT TotalDesc FROM tbParametro", null);
        if (cursor != null) {
            cursor.moveToFirst();
            try {
                int coluna = cursor.getColumnIndex("TotalDesc");
                db.close();
                return Double.parseDouble(cursor.getString(coluna));
            } catch (Exception e) {
                db.close();
                return 100;
            }
        } else {
            db.close();
            return 100;
        }

    }

    /**
     * Gives the first row's Repres as text, or null when tbParametro has no row.
     */
    public String getRepres() {
        db = objConexao.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT Repres FROM tbParametro", null);
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            int coluna = cursor.getColumnIndex("Repres");
            db.close();
            return (cursor.getString(coluna));
        }
        db.close();
        return null;
    }
}
