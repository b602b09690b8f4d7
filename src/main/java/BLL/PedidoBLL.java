package BLL;

import Model.FamiliaDesc;
import Model.ItPed;
import Model.Pedido;
import Model.Produto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no copy of any row between calls. The only state it holds is the helper, the context, the
 * current handle and the static pedidoAtual, so every answer comes straight from the database at
 * the moment of the call.
 */
public class PedidoBLL {

    /** The process-wide current order number used by the update methods. */
    private static String pedidoAtual;

    /**
     * Source of every handle this class uses. Each method that touches the database asks it for a
     * readable or writable handle at the start of the call, rather than keeping one open across
     * calls.
     */
    private Conexao objConexao;
    /**
     * Kept for building the ProdutoBLL and extra PedidoBLL instances that attItens,
     * atualizaZerado_mod and apagaCond create while they run.
     */
    private Context ctx;
    /**
     * Handle of the call in progress, shared by every method of the instance. A nested call on the
     * same instance, such as produtoNaoPermitido called from validaItCond, reassigns this field
     * before the outer method reaches its own close.
     */
    private SQLiteDatabase db;

    /**
     * Only stores the context and builds the helper. No handle is requested here; the first one is
     * opened when a method runs.
     */
    public PedidoBLL(Context context) {
        ctx = context;
        objConexao = new Conexao(context, null);
    }

    //region Métodos GET/SET
    public String getLast()
    {
        // Header states are not filtered, so working, finished and sent headers all take part in
        // finding the last number.
        db = objConexao.getReadableDatabase();
        String codigo = "";
        String[] colunas = { "Pedido" };

        Cursor cursor = db.query("tbPedido", colunas, null, null,
                null, null, "Pedido", null);

        if (cursor!=null) {
            // The query is sorted by Pedido, so the last row is the greatest number in that sort.
            // On an empty table moveToLast fails and isLast is false, so the result falls to the
            // text "0" rather than an empty string.
            cursor.moveToLast();
            if (cursor.isLast()) {
                codigo = cursor.getString(cursor.getColumnIndex("Pedido"));
            } else {
                codigo = "0";
            }
        }

        db.close();

        return codigo;
    }
    /**
     * Two-way lookup on tbEmpresa. The description branch matches Descricao with LIKE and returns
     * Codigo; the code branch matches codigo exactly and returns Descricao. With several matches
     * the last row of the cursor wins, and with none the result is an empty string.
     */
    public String getEmpresa(String descricao, String codigo)
    {
        db = objConexao.getReadableDatabase();
        String cod = "";
        // A single string holding both names. It is placed into the SELECT list as written, so
        // both columns come back.
        String[] colunas = {"Codigo,Descricao"};
        String Selection = "Descricao like ?";
        // String.valueOf turns a null description into the text null, so the LIKE then searches
        // for that word instead of throwing.
        String[] args = {String.valueOf(descricao)};
        if (codigo != "")
        {
            Selection = "codigo = ?";
            args = new String[]{codigo};
        }
        Cursor cursor = db.query("tbEmpresa", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            // isLast is true only when moveToLast found at least one row, so with no match cod
            // keeps its empty value.
            if (cursor.isLast())
            {
                // This test is the exact complement of the one that chose the query, so the column
                // read always pairs with the branch used: Codigo after a description search,
                // Descricao after a code search.
                if (codigo == "")
                {
                    cod = cursor.getString(cursor.getColumnIndex("Codigo"));
                } else
                {
                    cod = cursor.getString(cursor.getColumnIndex("Descricao"));
                }
            }
        }

        db.close();

        return cod;
    }
    /**
     * Same two-way lookup as getEmpresa, run against tbTipoPed, with the same rule that the last
     * matching row wins.
     */
    public String getTipoPed(String descricao, String codigo)
    {
        db = objConexao.getReadableDatabase();
        String cod = "";
        String[] colunas = {"Codigo,Descricao"};
        String Selection = "Descricao like ?";
        String[] args = {String.valueOf(descricao)};
        if (codigo != "")
        {
            Selection = "codigo = ?";
            args = new String[]{codigo};
        }
        Cursor cursor = db.query("tbTipoPed", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                if (codigo == "")
                {
                    cod = cursor.getString(cursor.getColumnIndex("Codigo"));
                } else
                {
                    cod = cursor.getString(cursor.getColumnIndex("Descricao"));
                }
            }
        }

        db.close();

        return cod;
    }
    /**
     * Reads the MinimoPed of one tbTipoPed code. The value 10 is kept when the code has no row.
     */
    public int getTipoPedMin(String codigo)
    {
        db = objConexao.getReadableDatabase();
        int minimo = 10;
        String[] colunas = {"MinimoPed"};
        String Selection = "Codigo = ?";
        String[] args = {codigo};

        Cursor cursor = db.query("tbTipoPed", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                // MinimoPed is read as text and parsed here; an empty, null or decimal value
                // throws out of the method, as nothing catches it.
                minimo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("MinimoPed")));
            }
        }

        db.close();

        return minimo;
    }
    /**
     * Differs from the other two-way lookups in two ways: the code branch matches with LIKE
     * instead of equality, and the first matching row is read instead of the last.
     */
    public String getDocto(String descricao, String codigo)
    {
        db = objConexao.getReadableDatabase();
        String cod = "";
        String[] colunas = {"Codigo,Descricao"};
        String Selection = "Descricao like ?";
        String[] args = {String.valueOf(descricao)};
        if (codigo != "")
        {
            Selection = "Codigo like ?";
            args = new String[]{String.valueOf(codigo)};
        }
        Cursor cursor = db.query("tbDocto", colunas, Selection, args,
                null, null, null, null);

        // moveToFirst returns false on an empty cursor, so with no match cod stays empty.
        if (cursor!=null && cursor.moveToFirst())
        {
            if (codigo == "")
            {
                cod = cursor.getString(cursor.getColumnIndex("Codigo"));
            } else
            {
                cod = cursor.getString(cursor.getColumnIndex("Descricao"));
            }
        }

        db.close();

        return cod;
    }
    /**
     * Two-way lookup on tbCondPagto. The description branch uses LIKE and returns Codigo; the code
     * branch matches exactly and returns Descricao.
     */
    public String getCondPagto(String descricao, String codigo)
    {
        db = objConexao.getReadableDatabase();
        String cod = "";
        String[] colunas = {"Codigo,Descricao"};
        String Selection = "Descricao like ?";
        String[] args = {String.valueOf(descricao)};
        if (codigo != "")
        {
            Selection = "codigo = ?";
            args = new String[]{codigo};
        }
        Cursor cursor = db.query("tbCondPagto", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                // moveToLast and isLast only test that a row exists. moveToFirst then reads the
                // first match, so with several matches this returns the first row, unlike
                // getEmpresa.
                if (cursor.moveToFirst())
                {
                    if (codigo == "")
                    {
                        cod = cursor.getString(cursor.getColumnIndex("Codigo"));
                    } else
                    {
                        cod = cursor.getString(cursor.getColumnIndex("Descricao"));
                    }
                }
            }
        }

        db.close();

        return cod;
    }
    /**
     * Minimum value of a payment condition, read from ValMinimo. The value 10 is kept when the
     * code has no row.
     */
    public double getCondPagtoMin(String codigo)
    {
        db = objConexao.getReadableDatabase();
        double minimo = 10;
        String[] colunas = {"ValMinimo"};
        String Selection = "Codigo = ?";
        String[] args = {codigo};

        Cursor cursor = db.query("tbCondPagto", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                // ValMinimo is parsed from its text; a null or non-numeric value makes parseDouble
                // throw to the caller.
                minimo = Double.parseDouble(cursor.getString(cursor.getColumnIndex("ValMinimo")));
            }
        }

        db.close();

        return minimo;
    }
    /**
     * CodProm of the last tbCondPagto row with this code, or an empty string when the code has no
     * row.
     */
    public String getPromo(String codigo)
    {
        db = objConexao.getReadableDatabase();
        String cod = "";
        String[] colunas = {"CodProm"};
        String Selection = "codigo = ?";
        String[] args = {codigo};

        Cursor cursor = db.query("tbCondPagto", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                cod = cursor.getString(cursor.getColumnIndex("CodProm"));
            }
        }

        db.close();

        return cod;
    }
    /**
     * Percentual of a payment condition as a double, or 0 when the code has no row.
     * atualizaZerado_mod multiplies table prices by this value as it stands.
     */
    public double getDesc(String codigo)
    {
        db = objConexao.getReadableDatabase();
        double percentual = 0;
        String[] colunas = {"Percentual"};
        String Selection = "codigo = ?";
        String[] args = {codigo};

        Cursor cursor = db.query("tbCondPagto", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                percentual = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Percentual")));
            }
        }

        db.close();

        return percentual;
    }
    /**
     * Maps between Letra and Codigo in tbTipoFat. The letra branch returns Codigo; the code branch
     * returns Letra. attItens and atualizaZerado_mod pass the literal "" as codigo, which takes
     * the letra branch and turns a header's TipoFat into its Codigo.
     */
    public String getTipoFat(String letra, String codigo)
    {
        db = objConexao.getReadableDatabase();
        String cod = "";
        String[] colunas = {"Codigo,Letra"};
        String Selection = "Letra like ?";
        String[] args = {String.valueOf(letra)};
        if (codigo != "")
        {
            // The code is trimmed and matched with LIKE, so a value with padding spaces still
            // finds its row.
            Selection = "Codigo like ?";
            args = new String[]{codigo.trim()};
        }
        Cursor cursor = db.query("tbTipoFat", colunas, Selection, args,
                null, null, null, null);

        if (cursor!=null)
        {
            cursor.moveToLast();

            if (cursor.isLast())
            {
                if (cursor.isLast())
                {
                    if (codigo == "")
                    {
                        cod = cursor.getString(cursor.getColumnIndex("Codigo"));
                    } else
                    {
                        cod = cursor.getString(cursor.getColumnIndex("Letra"));
                    }
                }
            }
        }

        db.close();

        return cod;
    }

    /**
     * True when the order has a row for this item and package in state 0, 1 or 7, and no state-3
     * row for the same item and package.
     */
    public boolean verificaItemExiste(String pedido, String item, String codEmbalagem)
    {
        db = objConexao.getReadableDatabase();

        // The NOT IN subquery is correlated on Pedido, Item and CodEmbalagem. A state-3 row for
        // the same item under another package therefore does not hide this one.
        String query="SELECT it.Item ,it.CodEmbalagem FROM  tbItPed as it " +
                " WHERE it.Pedido = ? AND it.item = ?" +
                " AND it.CodEmbalagem = ?" +
                " AND (it.Concluido = 0 or it.Concluido = 1  OR it.Concluido = 7) " +
                "AND it.item NOT IN ( SELECT modIt.item FROM tbItPed AS modIt WHERE it.Pedido = modIt.Pedido AND it.Item = modIt.Item AND it.CodEmbalagem = modIt.CodEmbalagem AND modIt.Concluido = 3 ) ";
        Cursor cursor = db.rawQuery(query, new String[]{pedido, item, codEmbalagem});

        if (cursor!=null)
        {
            cursor.moveToLast();
            if (cursor.isLast())
            {
                return true;
            }
        }
        db.close();

        return false;
    }

    //endregion

    //region Métodos de Manutenção

    public String pedidoInicio(Pedido esPed){
        // Inserts a fresh working header with Enviado 0 and Concluido 0, carrying only Pedido,
        // Repres and Cliente. pedidoMeio and pedidoFim fill in the other columns later. Returns
        // the insert's success or error text, or null when any exception is thrown.
        try {
            db = objConexao.getWritableDatabase();

            if (esPed.Pedido != null) pedidoAtual = esPed.Pedido; // the number from the caller or from getPedidoAlt
            ContentValues valores = new ContentValues();
            // Writes pedidoAtual and not esPed.Pedido. When esPed.Pedido is null, the header is
            // created under whatever number an earlier call left in the static field.
            valores.put("Pedido", pedidoAtual);
            valores.put("Repres", esPed.Repres);
            valores.put("Cliente", esPed.Cliente);
            valores.put("Enviado", "0");
            valores.put("Concluido", "0");

            long res = db.insert("tbPedido", null, valores);
            db.close();
            // SQLiteDatabase.insert reports a failed insert, such as a constraint conflict, by
            // returning -1 instead of throwing.
            if (res == -1) {
                return "Erro ao inserir registro";
            } else {
                return "Registro Inserido com sucesso";
            }
        }
        catch (Exception ex) {
            return null;
        }


    }
    /**
     * Fills the second group of header fields on the working header of pedidoAtual. pedidoAtual
     * must be set first by pedidoInicio, getPedidoNConcluido or getPedidoAlt. The Concluido = 0
     * filter leaves the finished header of the same number unchanged during editing.
     */
    public void pedidoMeio(Pedido esPed){
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("CondPagto", esPed.CondPagto);
        valores.put("Docto", esPed.Docto);
        valores.put("TipoPed", esPed.TipoPed);
        valores.put("Empresa", esPed.Empresa);
        valores.put("TipoFat", esPed.TipoFat);
        valores.put("Obs", esPed.Obs);
        valores.put("Situacao", esPed.Situacao);

        // pedidoAtual is concatenated without quotes, so it is compared as a number. If it is
        // still null, the clause compares with null and no row changes.
        db.update("tbPedido", valores, "Pedido =" + pedidoAtual + " AND Concluido = 0", null);
        db.close();
    }
    /**
     * Works on the order held in pedidoAtual; esPed supplies only the totals.
     */
    public void pedidoFim(Pedido esPed)
    {
        // Removes the finished header, in state 1 or 7, before the working header is promoted, so
        // that afterwards only one header with this number remains.
        db = objConexao.getWritableDatabase();
        db.delete("tbPedido", " Pedido = " + pedidoAtual + "  AND  (Concluido = 1 OR Concluido = 7) ", null);
        db.close();
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();
        Date agora = new Date();

        // Date only, yyyy-MM-dd, in the default locale. fadigaPedido compares this text against a
        // cutoff in the same format.
        valores.put("Data", new SimpleDateFormat("yyyy-MM-dd").format(agora));
        valores.put("TotalPed", esPed.TotalPed);
        valores.put("TotalST", esPed.TotalST);
        valores.put("Concluido", "1");
        valores.put("Enviado", "0");

        // Promotes the working header to finished and unsent. If no working header exists, the
        // delete above has still run and this update changes nothing.
        db.update("tbPedido", valores, "Pedido =" + pedidoAtual + "  AND  Concluido = 0", null);
        db.close();
    }

    /**
     * Same replace-and-promote steps as pedidoFim, but the promoted header gets Concluido 7, and
     * its Data carries the time as well as the date.
     */
    public void orcFim(Pedido esPed)
    {
        db = objConexao.getWritableDatabase();
        db.delete("tbPedido", " Pedido = " + pedidoAtual + "  AND  (Concluido = 1 OR Concluido = 7)", null);
        db.close();
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();
        Date agora = new Date();

        // With the time appended, a stamp from the cutoff day itself sorts after the bare
        // yyyy-MM-dd cutoff used by fadigaOrc and avisoFadigaOrc, so only earlier days count as
        // older.
        valores.put("Data", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(agora));
        valores.put("TotalPed", esPed.TotalPed);
        valores.put("TotalST", esPed.TotalST);
        valores.put("Concluido", "7");
        valores.put("Enviado", "0");

        db.update("tbPedido", valores, "Pedido =" + pedidoAtual + "  AND  Concluido = 0", null);
        db.close();
    }
    /**
     * Merges the edited items of pedidoAtual into the finished order. Finished rows that have a
     * working counterpart are deleted, then the order's item rows are set to Concluido 1. It is
     * meant to run alongside pedidoFim, which does the same for the header.
     */
    public void itemFim(Pedido esPed)
    {
        db = objConexao.getReadableDatabase();

        // INTERSECT keeps each (Item, CodEmbalagem) pair found both in a finished row and in a
        // working row. Example: finished (10, 2), and working (10, 2) and (11, 2), yield only (10,
        // 2). The old row of item 10 is removed, and item 11 stays as a new row.
        String query = "SELECT Item,CodEmbalagem FROM tbItPed WHERE Pedido =" + pedidoAtual + "  AND  (Concluido = 1 OR Concluido = 7) " +
                "INTERSECT SELECT Item,CodEmbalagem FROM tbItPed WHERE Pedido =" + pedidoAtual  + "  AND  Concluido = 0";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList item = new ArrayList();
        ArrayList codEmbalagem = new ArrayList();

        if (cursor!=null)
        {
            // On an empty result, moveToFirst leaves the cursor past the end, so the loop collects
            // nothing and no delete runs.
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                item.add(cursor.getString(cursor.getColumnIndex("Item")));
                codEmbalagem.add(cursor.getString(cursor.getColumnIndex("CodEmbalagem")));
                cursor.moveToNext();
            }
            db.close();

            db = objConexao.getWritableDatabase();

            for (int i = 0; item.size() > i; i++)
            {
                // Item and package are concatenated unquoted from the strings read above. The
                // state filter spares the working row of the same pair.
                db.delete("tbItPed","tbItPed.Pedido = " + pedidoAtual + " AND tbItPed.Item = " + item.get(i) + " AND tbItPed.CodEmbalagem = " + codEmbalagem.get(i) + "  AND  (Concluido = 1 OR  Concluido = 7) ",null);
            }

            db.close();
        }

        // Runs whether or not the query found any pair.
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();

        valores.put("Concluido", "1");

        // Matches on Pedido only, so working rows, untouched finished rows and rows in any other
        // state all end as Concluido 1.
        db.update("tbItPed", valores, "Pedido =" +  pedidoAtual, null);
        db.close();
    }
    /**
     * Runs the same queries, deletes and update as itemFim. Its item rows also end with Concluido
     * 1, while orcFim gives the header 7.
     */
    public void orcItemFim(Pedido esPed)
    {
        db = objConexao.getReadableDatabase();

        String query = "SELECT Item,CodEmbalagem FROM tbItPed WHERE Pedido =" + pedidoAtual + "  AND (Concluido = 1 OR  Concluido = 7) " +
                "INTERSECT SELECT Item,CodEmbalagem FROM tbItPed WHERE Pedido =" + pedidoAtual  + "  AND  Concluido = 0";
        Cursor cursor = db.rawQuery(query, null);
        ArrayList item = new ArrayList();
        ArrayList codEmbalagem = new ArrayList();

        if (cursor!=null)
        {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                item.add(cursor.getString(cursor.getColumnIndex("Item")));
                codEmbalagem.add(cursor.getString(cursor.getColumnIndex("CodEmbalagem")));
                cursor.moveToNext();
            }
            db.close();

            db = objConexao.getWritableDatabase();

            for (int i = 0; item.size() > i; i++)
            {
                db.delete("tbItPed","tbItPed.Pedido = " + pedidoAtual + " AND tbItPed.Item = " + item.get(i) + " AND tbItPed.CodEmbalagem = " + codEmbalagem.get(i) + "  AND  (Concluido = 1 OR  Concluido = 7) ",null);
            }

            db.close();
        }

        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();

        valores.put("Concluido", "1");

        db.update("tbItPed", valores, "Pedido =" +  pedidoAtual, null);
        db.close();
    }
    /**
     * Sets Concluido 1 on every header row with this number, whatever its state or Enviado value.
     * The number is bound as a parameter here.
     */
    public void confirmaPedido(String pedido)
    {
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("Concluido", "1");

        db.update("tbPedido", valores, "Pedido = ?", new String[]{pedido});
        db.close();
    }

    /**
     * Returns the number of a working header (Concluido 0), or an empty string when none exists.
     */
    public String retornaNConcluido()
    {
        db = objConexao.getReadableDatabase();
        String codigo = "";
        String[] colunas = { "Pedido" };

        // No ORDER BY is given, so with several working headers the row SQLite returns first wins.
        Cursor cursor = db.query("tbPedido", colunas, "Concluido = 0", null,
                null, null, null, null);

        if (cursor!=null) {

            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                codigo = cursor.getString(cursor.getColumnIndex("Pedido"));
                db.close();
                return codigo;
            }
        }
        db.close();
        return codigo;
    }

    /**
     * QtdePed from the first tbParametro row. The result is 3 when the table is empty, and also
     * when reading or parsing fails, because the catch returns the still-unchanged default.
     */
    public int retornaQtdeMin()
    {
        int qtde = 3;
        try {
            db = objConexao.getReadableDatabase();
            String[] colunas = { "QtdePed" };

            Cursor cursor = db.query("tbParametro", colunas, null, null,
                    null, null, null, null);

            if (cursor!=null) {
                cursor.moveToFirst();
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    qtde = Integer.parseInt(cursor.getString(cursor.getColumnIndex("QtdePed")));
                    db.close();
                    return qtde;
                }
            }
            db.close();
            return 3;
        }
        catch(Exception ex){
            return qtde;
        }
    }

    /**
     * Counts finished, unsent headers by stepping through the cursor. Each row counts, so a number
     * with two state-1 header rows counts twice. If an exception is thrown partway through, the
     * count so far is returned.
     */
    public int retornaQtdePed()
    {
        int qtde = 0;
        try {
            db = objConexao.getReadableDatabase();

            String[] colunas = { "Pedido" };

            Cursor cursor = db.query("tbPedido", colunas, "Concluido = 1 and Enviado = 0", null,
                    null, null, null, null);

            if (cursor!=null) {
                cursor.moveToFirst();
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    qtde = qtde + 1;

                    cursor.moveToNext();
                }

            }
            db.close();
            return qtde;
        }
        catch(Exception ex){
            return qtde;
        }
    }

    /**
     * Same count as retornaQtdePed, for unsent headers in state 7.
     */
    public int retornaQtdeOrc()
    {
        int qtde = 0;
        try {
            db = objConexao.getReadableDatabase();
            String[] colunas = { "Pedido" };
            Cursor cursor = db.query("tbPedido", colunas, "Concluido = 7 and Enviado = 0", null,
                    null, null, null, null);

            if (cursor!=null) {
                cursor.moveToFirst();
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    qtde = qtde + 1;

                    cursor.moveToNext();
                }

            }
            db.close();
            return qtde;
        }
        catch(Exception ex){
            return qtde;
        }
    }

    /**
     * Cliente of the first working header, or an empty string when there is none. It runs a
     * separate query from retornaNConcluido.
     */
    public String retornaNConcluidoCli()
    {
        db = objConexao.getReadableDatabase();
        String cliente = "";
        String[] colunas = {"Cliente"};

        Cursor cursor = db.query("tbPedido", colunas, "Concluido = 0", null,
                null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                cliente = cursor.getString(cursor.getColumnIndex("Cliente"));
                db.close();
                return cliente;
            }
        }

        db.close();
        return cliente;
    }

    /**
     * True when a header with this number is in state 7. Enviado is not checked.
     */
    public boolean valOrcNConcluido(String codigo)
    {
        db = objConexao.getReadableDatabase();

        String[] colunas = {"Pedido"};
        String selection = " Concluido = 7 and Pedido = ?";

        Cursor cursor = db.query("tbPedido", colunas, selection,
                new String[]{codigo}, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                db.close();
                return true;
            }
        }

        db.close();
        return false;
    }

    /**
     * True when a header with this number is in state 1, sent or not.
     */
    public boolean valPedNConcluido(String codigo)
    {
        db = objConexao.getReadableDatabase();

        String[] colunas = {"Pedido"};
        String selection = " Concluido = 1 and Pedido = ?";

        Cursor cursor = db.query("tbPedido", colunas, selection,
                new String[]{codigo}, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                db.close();
                return true;
            }
        }

        db.close();
        return false;
    }

    /**
     * True when a working header (state 0) with this number exists.
     */
    public boolean valNConcluido(String codigo)
    {
        db = objConexao.getReadableDatabase();

        String[] colunas = {"Pedido"};
        String selection = " Concluido = 0 and Pedido = ?";

        Cursor cursor = db.query("tbPedido", colunas, selection,
                new String[]{codigo}, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                db.close();
                return true;
            }
        }

        db.close();
        return false;
    }

    /**
     * Loads the working, unsent header and stores its number in pedidoAtual, which most update
     * methods rely on. pedidoAtual is set before Repres is parsed, so it is already changed when
     * a non-integer Repres makes the method return null. Also returns null when no header matches.
     */
    public Pedido getPedidoNConcluido(String codigo)
    {
        try {
        db = objConexao.getReadableDatabase();
        String[] colunas = {"Pedido","Repres","Cliente","CondPagto","Docto","Data","TipoPed","Obs","Empresa","TipoFat","TotalPed","TotalST","Situacao"};
        // Enviado 0 is required as well, so a working header already marked as sent is not loaded.
        String selection = "(Concluido = 0 and Enviado = 0)  and Pedido= ?";

        Cursor cursor = db.query("tbPedido",colunas, selection,new String[]{codigo},null,null,null,null);

        Pedido esPed = new Pedido();


            // A query with no match returns an empty cursor. moveToFirst then leaves it past the
            // end, and the else branch returns null.
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                int idxPedido = cursor.getColumnIndex("Pedido");
                int idxRepres = cursor.getColumnIndex("Repres");
                int idxCliente = cursor.getColumnIndex("Cliente");
                int idxCondPagto = cursor.getColumnIndex("CondPagto");
                int idxDocto = cursor.getColumnIndex("Docto");
                int idxData = cursor.getColumnIndex("Data");
                int idxTipoPed = cursor.getColumnIndex("TipoPed");
                int idxObs = cursor.getColumnIndex("Obs");
                int idxEmpresa = cursor.getColumnIndex("Empresa");
                int idxTipoFat = cursor.getColumnIndex("TipoFat");
                int idxTotalPed = cursor.getColumnIndex("TotalPed");
                int idxTotalST = cursor.getColumnIndex("TotalST");
                int idxSituacao = cursor.getColumnIndex("Situacao");

                pedidoAtual = esPed.Pedido = cursor.getString(idxPedido);
                esPed.Repres = Integer.parseInt(cursor.getString(idxRepres));
                esPed.Cliente = cursor.getString(idxCliente);
                esPed.CondPagto = cursor.getString(idxCondPagto);
                esPed.Docto = cursor.getString(idxDocto);
                esPed.Data = cursor.getString(idxData);
                esPed.TipoPed = cursor.getString(idxTipoPed);
                esPed.Obs = cursor.getString(idxObs);
                esPed.Empresa = cursor.getString(idxEmpresa);
                esPed.TipoFat = cursor.getString(idxTipoFat);
                esPed.TotalPed = cursor.getString(idxTotalPed);
                esPed.TotalST = cursor.getString(idxTotalST);
                esPed.Situacao = cursor.getString(idxSituacao);
                // Set to false here and to true in getPedidoAlt, so the object records which kind
                // of header it was loaded from.
                esPed.Concluido = false;
                db.close();
                return esPed;
            } else {
                db.close();
                return null;
            }
        }catch (Exception e)
        {
            return null;
        }

    }

    /**
     * Loads a finished, unsent header (state 1 or 7) for editing. Like getPedidoNConcluido, it
     * stores the number in pedidoAtual before Repres is parsed. Returns null when no such header
     * exists or any read fails; with no match, pedidoAtual keeps its old value.
     */
    public Pedido getPedidoAlt(String codigo)
    {
        try {
            db = objConexao.getReadableDatabase();
            String[] colunas = {"Pedido","Repres","Cliente","CondPagto","Docto","Data","TipoPed","Obs","Empresa","TipoFat","TotalPed","TotalST","Situacao"};
            String selection = "((Concluido = 1 OR Concluido = 7)  and Enviado = 0) and Pedido= ?";

            Cursor cursor = db.query("tbPedido",colunas, selection,new String[]{codigo},null,null,null,null);

            Pedido esPed = new Pedido();

            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                int idxPedido = cursor.getColumnIndex("Pedido");
                int idxRepres = cursor.getColumnIndex("Repres");
                int idxCliente = cursor.getColumnIndex("Cliente");
                int idxCondPagto = cursor.getColumnIndex("CondPagto");
                int idxDocto = cursor.getColumnIndex("Docto");
                int idxData = cursor.getColumnIndex("Data");
                int idxTipoPed = cursor.getColumnIndex("TipoPed");
                int idxObs = cursor.getColumnIndex("Obs");
                int idxEmpresa = cursor.getColumnIndex("Empresa");
                int idxTipoFat = cursor.getColumnIndex("TipoFat");
                int idxTotalPed = cursor.getColumnIndex("TotalPed");
                int idxTotalST = cursor.getColumnIndex("TotalST");
                int idxSituacao = cursor.getColumnIndex("Situacao");

                pedidoAtual = esPed.Pedido = cursor.getString(idxPedido);
                esPed.Repres = Integer.parseInt(cursor.getString(idxRepres));
                esPed.Cliente = cursor.getString(idxCliente);
                esPed.CondPagto = cursor.getString(idxCondPagto);
                esPed.Docto = cursor.getString(idxDocto);
                esPed.Data = cursor.getString(idxData);
                esPed.TipoPed = cursor.getString(idxTipoPed);
                esPed.Obs = cursor.getString(idxObs);
                esPed.Empresa = cursor.getString(idxEmpresa);
                esPed.TipoFat = cursor.getString(idxTipoFat);
                esPed.TotalPed = cursor.getString(idxTotalPed);
                esPed.TotalST = cursor.getString(idxTotalST);
                esPed.Situacao = cursor.getString(idxSituacao);
                esPed.Concluido = true;
                db.close();
                return esPed;
            } else {
                db.close();
                return null;
            }
        }catch (Exception e)
        {
            return null;
        }

    }

    /**
     * Answers whether getPedidoAlt would find a header, without loading the fields or changing
     * pedidoAtual.
     */
    public boolean getValidaAlt(String codigo)
    {
        db = objConexao.getReadableDatabase();
        String[] colunas = {"Pedido","Repres","Cliente","CondPagto","Docto","Data","TipoPed","Obs","Empresa","TipoFat","TotalPed","TotalST","Situacao"};
        String selection = "((Concluido = 1 OR Concluido = 7)  and Enviado = 0) and Pedido= ?";

        Cursor cursor = db.query("tbPedido",colunas, selection,new String[]{codigo},null,null,null,null);

        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            db.close();
            return true;
        } else {
            db.close();
            return false;
        }

    }

    /**
     * Inserts an item under pedidoAtual instead of esItem's own Pedido. Concluido, CodEmbalagem
     * and ControleEstoque are not written, so they take tbItPed's column defaults, or null where
     * none is declared.
     */
    public String addItemPed(ItPed esItem)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Repres", esItem.Repres);
        valores.put("Pedido", pedidoAtual);
        valores.put("Item", esItem.Item);
        valores.put("Qtde", esItem.Qtde);
        valores.put("PercDesc", esItem.PercDesc);
        valores.put("ValorUnitar", esItem.ValorUnitar);
        valores.put("ValorTab", esItem.ValorTab);
        valores.put("PrecoST", esItem.PrecoST);
        valores.put("PrecoPromocao", esItem.PrecoPromocao);
        valores.put("Familia", esItem.Familia);
        valores.put("QtdeOk", esItem.QtdeOk);
        valores.put("QtdeCorte", esItem.QtdeCorte);

        long res = db.insert("tbItPed", null, valores);

        db.close();
        if (res == -1)
            return "Erro ao inserir registro";
        else
            return "Registro Inserido com sucesso";
    }

    /**
     * Across all orders, removes item rows whose Item is missing from tbProduto, then those
     * missing from tbPreco. The message depends only on the second delete.
     */
    public String apagaItem()
    {
        db = objConexao.getReadableDatabase();
        db.delete("tbItPed", " Item not in (select tbProduto.Codigo from tbProduto)",null);
        db.close();

        db = objConexao.getReadableDatabase();
        long res = db.delete("tbItPed", " Item not in (select tbPreco.Item from tbPreco)",null);

        db.close();
        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Discards every working copy in the database: all headers in state 0, and item rows in states
     * 0 and 3. Finished rows stay, so an order under edit falls back to its finished version. The
     * message depends only on the header delete.
     */
    public String apagaPedidNConcluido()
    {
        db = objConexao.getReadableDatabase();
        long res = db.delete("tbPedido", " Concluido = 0",null);
        db.delete("tbItPed", " Concluido = 0 OR  Concluido = 3",null);
        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Deletes the finished (state 1) header and item rows of one order. A working copy or state-7
     * rows with the same number stay.
     */
    public String apagaPed(int pedido)
    {
        db = objConexao.getReadableDatabase();
        // pedido is an int concatenated into the clause, so no quoting is involved.
        long res = db.delete("tbPedido", "Pedido ="+ pedido +" AND Concluido = 1",null);
        db.delete("tbItPed", "tbItPed.Pedido = "+ pedido + " AND  Concluido = 1",null);
        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Searches tbCadCli and then tbCliente for a CNPJ equal to cnpj, reading every row and
     * comparing in Java. Returns that CNPJ, or null when neither table has it or an exception is
     * thrown; a null cnpj throws as soon as a row is read.
     */
    public String verificaCadCli(String cnpj)
    {
        try {
            String codigo;
            db = objConexao.getReadableDatabase();
            String query = "SELECT CNPJ FROM tbCadCli";

            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    codigo = cursor.getString(cursor.getColumnIndex("CNPJ"));
                    // equals is exact, so a CNPJ stored with different punctuation or spacing
                    // counts as absent.
                    if (cnpj.equals(codigo)) {
                        db.close();
                        return codigo;
                    }

                    cursor.moveToNext();
                }
            }

            // Reached only when tbCadCli had no exact match.
            String query1 = "SELECT CNPJ FROM tbCliente";

            cursor = db.rawQuery(query1, null);
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    codigo = cursor.getString(cursor.getColumnIndex("CNPJ"));
                    if (cnpj.equals(codigo)) {
                        db.close();
                        return codigo;
                    }

                    cursor.moveToNext();
                }
            }

            db.close();
            return null;
        }catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns name, credit value and a source flag joined by commas. When verificaCadCli finds the
     * value as a CNPJ, the result is Nome,SugCred,1 from tbCadCli; otherwise it is
     * Nome,LimitCred,0 from tbCliente by Codigo. Example: Nome X with SugCred 500 gives X,500,1.
     */
    public String getCliPed(String codigo)
    {
        String verificador = verificaCadCli(codigo);
        String cliente ;

        if (verificador != null)
        {
            db = objConexao.getReadableDatabase();
            String[] colunas = {"Nome,SugCred"};
            String[] chave   = {verificador};

            // This branch reads only tbCadCli. A CNPJ that verificaCadCli matched only in
            // tbCliente finds no row here, and the method returns null.
            Cursor cursor = db.query("tbCadCli",colunas, "CNPJ = ? ", chave,null,null,null,null);
            if (cursor != null) {

                cursor.moveToFirst();


                if (!cursor.isAfterLast()) {
                    int idxNome = cursor.getColumnIndex("Nome");
                    int idxSugCred = cursor.getColumnIndex("SugCred");

                    cliente = cursor.getString(idxNome) + "," + cursor.getString(idxSugCred) + ",1";
                    db.close();
                    return cliente;
                }
            }
        } else
        {
            db = objConexao.getReadableDatabase();
            String colunas[] = {"Nome,LimitCred"};
            String chave[] = {codigo};

            // Looked up by Codigo rather than CNPJ, so in this branch the argument is taken as a
            // client code.
            Cursor cursor = db.query("tbCliente",colunas, "Codigo = ? ", chave,null,null,null,null);
            if (cursor != null) {

                cursor.moveToFirst();


                if (!cursor.isAfterLast()) {
                    int idxNome = cursor.getColumnIndex("Nome");
                    int idxLimitCred = cursor.getColumnIndex("LimitCred");

                    cliente = cursor.getString(idxNome) + "," + cursor.getString(idxLimitCred) + ",0";
                    db.close();
                    return cliente;
                }
            }
        }

        db.close();
        return null;
    }

    /**
     * Chooses the source table as getCliPed does and returns only Email, or null when the chosen
     * table has no matching row.
     */
    public String getCliEmail(String codigo)
    {
        String verificador = verificaCadCli(codigo);
        String cliente ;

        if (verificador != null)
        {
            db = objConexao.getReadableDatabase();

            String[] colunas = {"Email"};
            String[] chave   = {verificador};

            Cursor cursor = db.query("tbCadCli",colunas, "CNPJ = ? ", chave,null,null,null,null);
            if (cursor != null) {

                cursor.moveToFirst();


                if (!cursor.isAfterLast()) {
                    int idxEmail = cursor.getColumnIndex("Email");

                    cliente = cursor.getString(idxEmail);
                    db.close();
                    return cliente;
                }
            }
        } else
        {
            db = objConexao.getReadableDatabase();

            String[] colunas = {"Email"};
            String[] chave   = {codigo};

            Cursor cursor = db.query("tbCliente",colunas, "Codigo = ? ", chave,null,null,null,null);
            if (cursor != null) {

                cursor.moveToFirst();


                if (!cursor.isAfterLast()) {
                    int idxEmail = cursor.getColumnIndex("Email");

                    cliente = cursor.getString(idxEmail);
                    db.close();
                    return cliente;
                }
            }
        }

        db.close();
        return null;
    }


    /**
     * Adds a working item row under esItem's own Pedido, not pedidoAtual, together with its
     * package and the ControleEstoque from getControleEstoqueFIM. It sits beside any finished row
     * of the same item until itemFim merges them.
     */
    public String InserirItemPed(ItPed esItem)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Repres", esItem.getRepres());
        valores.put("Pedido", esItem.getPedido());
        valores.put("Item", esItem.getItem());
        valores.put("Qtde", esItem.getQtde());
        valores.put("PercDesc", esItem.getPercDesc());
        valores.put("ValorUnitar", esItem.getValorUnitar());
        valores.put("ValorTab", esItem.getValorTab());
        valores.put("PrecoST", esItem.getPrecoST());
        valores.put("PrecoPromocao", esItem.getPrecoPromocao());
        valores.put("Familia", esItem.getFamilia());
        valores.put("QtdeOk", esItem.getQtdeOk());
        valores.put("QtdeCorte", esItem.getQtdeCorte());
        // Concluido 0 puts the row in the working set, which itemFim later merges and cancelaAlt
        // discards.
        valores.put("Concluido", "0");
        valores.put("CodEmbalagem", esItem.getCodEmbalagem());
        valores.put("ControleEstoque", esItem.getControleEstoqueFIM());

        long res = db.insert("tbItPed", null, valores);

        db.close();

        if (res == -1)
            return "Erro ao inserir Item";
        else
            return "Item inserido com sucesso";
    }

    /**
     * Changes only the working row for this Item and CodEmbalagem, in the order held in
     * pedidoAtual.
     */
    public String alterarItem(ItPed esPped)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Qtde", esPped.getQtde());
        valores.put("PercDesc", esPped.getPercDesc());
        valores.put("ValorUnitar", esPped.getValorUnitar());
        valores.put("ValorTab", esPped.getValorTab());
        valores.put("PrecoST", esPped.getPrecoST());


        // Only quantity, discount and the three prices change. Item, package and the concatenated
        // pedidoAtual pick the row.
        long res = db.update("tbItPed", valores, "Pedido ="+ pedidoAtual +" AND Item =" + esPped.Item + " AND CodEmbalagem =" + esPped.codEmbalagem +"  and Concluido = 0",null);

        db.close();

        if (res == -1)
            return "Erro ao alterar Pedido";
        else
            return "Pedido alterado com sucesso";
    }

    /**
     * Same update as alterarItem: the working row of this item and package in pedidoAtual gets the
     * new quantity, discount and prices.
     */
    public String alterarItemRec(ItPed esPedido)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Qtde", esPedido.getQtde());
        valores.put("PercDesc", esPedido.getPercDesc());
        valores.put("ValorUnitar", esPedido.getValorUnitar());
        valores.put("ValorTab", esPedido.getValorTab());
        valores.put("PrecoST", esPedido.getPrecoST());


        long res = db.update("tbItPed", valores, "Pedido =" + pedidoAtual + " AND Item =" + esPedido.Item + " AND CodEmbalagem =" + esPedido.codEmbalagem +" and Concluido = 0",null);

        db.close();

        if (res == -1)
            return "Erro ao alterar Pedido";
        else
            return "Pedido alterado com sucesso";
    }

    /**
     * Reprices every item of ped from the product's current value as value - value * PercDesc /
     * 100; 50.00 at 10 percent gives 45.00. An item whose package has no price row keeps its
     * prices. Any exception ends the loop silently, and the remaining items keep their old prices.
     */
    public void attItens(Pedido ped, String cliente)
    {
        try
        {
            db = objConexao.getReadableDatabase();

            // Reads every item row of the order, in any state. ped.Pedido is concatenated
            // unquoted.
            String query = "SELECT Item,CodEmbalagem,PercDesc FROM tbItPed WHERE Pedido ="+ped.Pedido+" ";
            Cursor cursor = db.rawQuery(query, null);
            ProdutoBLL objProduto = new ProdutoBLL(ctx);
            // Second instance, used only for getTipoFat. pedidoAtual is static, so it is shared
            // with this one.
            PedidoBLL objPedido = new PedidoBLL(ctx);
            if (cursor!=null)
            {
                cursor.moveToFirst();
                db.close();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int codigo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Item")));
                    double per = Double.parseDouble(cursor.getString(cursor.getColumnIndex("PercDesc")));
                    int codEmbalagem = Integer.parseInt(cursor.getString(cursor.getColumnIndex("CodEmbalagem")));

                    Produto objProd;
                    // A header Cliente of "0" makes the price lookup use the cliente argument
                    // instead of the header's own client.
                    if (ped.Cliente.equals("0"))
                    {
                        objProd = objProduto.getProduto(cliente, objPedido.getTipoFat(ped.TipoFat, ""), codigo,codEmbalagem);
                    } else
                    {
                        objProd = objProduto.getProduto("" + ped.Cliente, objPedido.getTipoFat(ped.TipoFat, ""), codigo,codEmbalagem);
                    }
                    if (objProd.codigo == 0) { cursor.moveToNext(); continue; }
                    double valor = objProd.getValor() - (objProd.getValor() * (per / 100));
                    db = objConexao.getWritableDatabase();
                    ContentValues val = new ContentValues();
                    val.put("ValorUnitar", valor);
                    val.put("ValorTab",objProd.getValor());
                    // Matches by Item and package, so every state of that package in this order
                    // receives the same prices.
                    db.update("tbItPed", val, "Pedido =" + ped.Pedido + " AND Item =" + codigo + " AND CodEmbalagem =" + codEmbalagem, null);
                    db.close();
                    cursor.moveToNext();
                }
                db.close();
            }
        } catch(Exception ex ){

        }
    }

    /**
     * Drops the working copy of one order. A header is deleted when it is in state 0, has no
     * state, or has no Data; item rows go when they are in state 0 or 3 or have no state. Finished
     * rows stay, so the order returns to its finished version, but a finished header without Data
     * is removed as well.
     */
    public void cancelaAlt(String ped){
        db = objConexao.getWritableDatabase();
        db.delete("tbPedido", " pedido = ? and (concluido = 0 or concluido is null or data is null)", new String[]{ped});
        db.delete("tbItPed", " pedido = ? and (concluido = 0 or concluido is null or concluido = 3) ", new String[]{ped});
        db.close();
    }

    /**
     * True when the order has a state-1 row for the item. The package is not checked.
     */
    private boolean isItConcluido(int cod, String ped)
    {
        db = objConexao.getReadableDatabase();

        // ped is bound as a parameter, while cod is concatenated as an int.
        String query="SELECT Item FROM tbItPed WHERE Pedido = ? AND Item ="+cod+"  AND  Concluido = 1 ";
        Cursor cursor = db.rawQuery(query, new String[]{ped});
        if (cursor!=null) {
            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                db.close();
                return true;
            }
        }
        db.close();
        return false;
    }

    /**
     * True when the order has at least one item row, in any state.
     */
    public boolean minCad(String pedido)
    {
        db = objConexao.getReadableDatabase();

        String query="SELECT Item FROM tbItPed WHERE Pedido = ?";
        Cursor cursor = db.rawQuery(query, new String[]{pedido});
        if (cursor!=null) {
            cursor.moveToFirst();
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                db.close();
                return true;
            }
        }
        db.close();
        return false;
    }

    /**
     * Deletes only the working row of this item and package. A finished row of the same pair
     * stays, so the item reverts to its finished values.
     */
    public String excluirItem(String ped,int cod,int codEmbalagem)
    {
        db = objConexao.getWritableDatabase();
        long res = db.delete("tbItPed", "Pedido = ? AND Item = " + cod + " AND CodEmbalagem =" + codEmbalagem + " AND Concluido = 0 ",new String[]{ped});

        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }
    /**
     * Deletes the state-3 rows of this item and package, so verificaItemExiste again counts the
     * pair as present.
     */
    public String excluirItemNull(String ped,int cod,int codEmbalagem)
    {
        db = objConexao.getWritableDatabase();
        long res = db.delete("tbItPed", "Pedido = ? AND Item = " + cod + " AND CodEmbalagem =" + codEmbalagem + " AND Concluido = 3 ",new String[]{ped});

        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }
    /**
     * Removes every row, in states 0, 1, 3 and 7, of each item and package that has a state-3 row
     * in the order. Together, the two IN branches only require that such a row exists for the same
     * item and package. Example: item 10 in package 2, with rows in states 1 and 3, loses both;
     * item 11, with no state-3 row, is untouched.
     */
    public void excluirItemAll(String ped)
    {
        db = objConexao.getReadableDatabase();
        String query = "  SELECT it.Item, it.CodEmbalagem " +
                "        FROM tbItPed AS it " +
                "        WHERE it.Pedido = ? AND ( " +
                "        it.Item IN ( SELECT modIt.item FROM tbItPed AS modIt WHERE modIt.Pedido = it.Pedido AND modIt.Item = it.Item AND modIt.CodEmbalagem = it.CodEmbalagem " +
                "                                                                           AND  modIt.Concluido != it.Concluido AND modIt.Concluido = 3 ) OR" +
                "        it.Item IN ( SELECT modIt.item FROM tbItPed AS modIt WHERE modIt.Pedido = it.Pedido AND modIt.Item = it.Item AND modIt.CodEmbalagem = it.CodEmbalagem " +
                "                                                                           AND  modIt.Concluido = it.Concluido AND modIt.Concluido = 3 ) ) ";

        ArrayList cod = new ArrayList();
        ArrayList codEmbalagem = new ArrayList();
        Cursor cursor = db.rawQuery(query, new String[]{ped});
        if (cursor != null)
        {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                cod.add(cursor.getString(cursor.getColumnIndex("Item")));
                codEmbalagem.add(cursor.getString(cursor.getColumnIndex("CodEmbalagem")));
                cursor.moveToNext();
            }
        }
        db.close();

        db = objConexao.getWritableDatabase();
        for (int i = 0; i < cod.size(); i++) {
            // Pairs are collected first and deleted after the read handle is closed. A pair can
            // appear more than once in the lists; a repeated delete finds nothing left to remove.
            db.delete("tbItPed","Pedido = ? and Item ="+ cod.get(i) + " and codEmbalagem= "  + codEmbalagem.get(i) + "  AND  (Concluido = 3 or Concluido = 0 or Concluido = 1 or Concluido = 7)",new String[]{ped});
        }
        db.close();
    }

    /**
     * Updates the rows of pedidoAtual for this item that have no Concluido value, in every
     * package.
     */
    public String excluirAltItem(ItPed esItem)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Qtde", esItem.getQtde());
        valores.put("PercDesc", esItem.getPercDesc());
        valores.put("ValorUnitar", esItem.getValorUnitar());
        valores.put("ValorTab", esItem.getValorTab());
        valores.put("PrecoST", esItem.getPrecoST());

        long res = db.update("tbItPed", valores, "Pedido =" + pedidoAtual + " AND Item =" + esItem.Item + " and Concluido is null",null);

        db.close();

        if (res == -1)
            return "Erro ao Excluir Pedido";
        else
            return "Pedido Exclluir com sucesso";
    }
    /**
     * Inserts a state-3 copy of the item under esPed's Pedido and package, and leaves the original
     * row in place. The queries in verificaItemExiste, getItemAdd, validaItCond and apagaCond then
     * skip the item, and excluirItemAll or cancelaAlt delete these rows.
     */
    public String excluirInsItem(ItPed esPed)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Repres", esPed.getRepres());
        valores.put("Pedido", esPed.getPedido());
        valores.put("Item", esPed.getItem());
        valores.put("Qtde", esPed.getQtde());
        valores.put("PercDesc", esPed.getPercDesc());
        valores.put("ValorUnitar", esPed.getValorUnitar());
        valores.put("ValorTab", esPed.getValorTab());
        valores.put("PrecoST", esPed.getPrecoST());
        valores.put("PrecoPromocao", esPed.getPrecoPromocao());
        valores.put("Familia", esPed.getFamilia());
        valores.put("QtdeOk", esPed.getQtdeOk());
        valores.put("QtdeCorte", esPed.getQtdeCorte());
        // State 3 is the value the NOT IN subqueries elsewhere in the class look for.
        valores.put("Concluido", "3");
        valores.put("CodEmbalagem", esPed.getCodEmbalagem());


        long res = db.insert("tbItPed", null, valores);

        db.close();


        if (res == -1)
            return "Erro ao Apagar Pedido";
        else
            return "Pedido Apagado com sucesso";
    }
    /**
     * Inserts a minimal state-3 row with only Repres, Pedido and Item, and no package or prices.
     * apagaCond uses it to hide a finished item.
     */
    public String excluirInsItemMod(String repres, String pedido, int item)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Repres", repres);
        valores.put("Pedido", pedido);
        valores.put("Item", item);
        valores.put("Concluido", "3");

        long res = db.insert("tbItPed", null, valores);

        db.close();

        if (res == -1)
            return "Erro ao Apagar Pedido";
        else
            return "Pedido Apagado com sucesso";
    }
    /**
     * Deletes the state-3 rows of the item in every package, unlike excluirItemNull, which works
     * on one package.
     */
    public String excluirItemNull2(String ped,int cod,String repres)
    {
        db = objConexao.getWritableDatabase();
        long res = db.delete("tbItPed", "Pedido = ? AND Item = " + cod + " AND Concluido = 3 ",new String[]{ped});

        db.close();
        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }


    /**
     * Turns every finished, unsent header that has no working copy into text. Fields are joined by
     * ☻ and each header ends with ±, in the order Repres, Pedido, Cliente, CondPagto, Docto, Data,
     * TipoPed, Obs, Empresa, TipoFat, Enviado. Returns an empty string when no header qualifies.
     */
    public String getAllPed(String codRepres){
        String pedidos = "";
        db = objConexao.getReadableDatabase();
        // The NOT IN subquery drops an order while a state-0 header with the same number exists.
        // An order under edit is left out until pedidoFim promotes the working header or
        // cancelaAlt removes it.
        String query = "SELECT ped.* FROM tbPedido AS ped " +
                "        WHERE ped.Concluido = 1 and ped.Enviado = 0 AND " +
                "        ped.Pedido NOT IN ( SELECT modPed.Pedido FROM tbPedido AS modPed WHERE modPed.Pedido = ped.Pedido AND  modPed.Concluido = 0 ) ";
        Cursor cursor = db.rawQuery(query, null);
        // An empty result leaves the cursor past the end, and the loop adds nothing.
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            int idxRepres = cursor.getColumnIndex("Repres");
            int idxPedido = cursor.getColumnIndex("Pedido");
            int idxCliente = cursor.getColumnIndex("Cliente");
            int idxCondPagto = cursor.getColumnIndex("CondPagto");
            int idxDocto = cursor.getColumnIndex("Docto");
            int idxData = cursor.getColumnIndex("Data");
            int idxTipoPed = cursor.getColumnIndex("TipoPed");
            int idxObs = cursor.getColumnIndex("Obs");
            int idxEmpresa = cursor.getColumnIndex("Empresa");
            int idxTipoFat = cursor.getColumnIndex("TipoFat");
            int idxEnviado = cursor.getColumnIndex("Enviado");


            // Either branch writes a value equal to codRepres ignoring case. The branch decides
            // only whether the stored spelling or the argument's spelling is used.
            if (cursor.getString(idxRepres).equalsIgnoreCase(codRepres))
            {
                pedidos += cursor.getString(idxRepres) + "☻";
            } else
            {
                pedidos += codRepres + "☻";
            }
            pedidos += cursor.getString(idxPedido) + "☻";
            pedidos += cursor.getString(idxCliente) + "☻";
            pedidos += cursor.getString(idxCondPagto) + "☻";
            pedidos += cursor.getString(idxDocto) + "☻";
            pedidos += cursor.getString(idxData) + "☻";
            pedidos += cursor.getString(idxTipoPed) + "☻";
            pedidos += cursor.getString(idxObs) + "☻";
            pedidos += cursor.getString(idxEmpresa) + "☻";
            pedidos += cursor.getString(idxTipoFat) + "☻";
            // Enviado closes the record with ±. getPed, getAllItem and getPedItem use the same two
            // separators.
            pedidos += cursor.getString(idxEnviado) + "±";

            cursor.moveToNext();
        }

        db.close();

        return pedidos;
    }

    /**
     * Same selection as getAllPed, but only the numbers, each followed by ☻. Orders 15 and 16 give
     * 15☻16☻, and no order gives an empty string.
     */
    public String getAllCodPed(){
        String pedidos = "";
        db = objConexao.getReadableDatabase();
        String query = "SELECT ped.Pedido FROM tbPedido AS ped " +
                        "WHERE ped.Concluido = 1 and ped.Enviado = 0 AND " +
                        "ped.Pedido NOT IN ( SELECT Pedido FROM tbPedido AS modPed WHERE modPed.Pedido = ped.Pedido AND  modPed.Concluido = 0 ) ";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            pedidos += cursor.getString(cursor.getColumnIndex("Pedido"))+ "☻";

            cursor.moveToNext();
        }

        db.close();

        return pedidos;
    }

    /**
     * One order in the getAllPed field layout, framed by Ü at both ends, so no match gives ÜÜ.
     * Unlike getAllPed, it does not skip an order that also has a working copy.
     */
    public String getPed(String ped, String codRepres)
    {
        String pedidos = "Ü";
        db = objConexao.getReadableDatabase();

        // A null column list selects every column. Concluido 1 and Enviado 0 limit the result to a
        // finished, unsent header.
        Cursor cursor = db.query("tbPedido", null, "Pedido = ? and ( Concluido = 1 and Enviado = 0 )", new String[]{ped},
                null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            int idxRepres = cursor.getColumnIndex("Repres");
            int idxPedido = cursor.getColumnIndex("Pedido");
            int idxCliente = cursor.getColumnIndex("Cliente");
            int idxCondPagto = cursor.getColumnIndex("CondPagto");
            int idxDocto = cursor.getColumnIndex("Docto");
            int idxData = cursor.getColumnIndex("Data");
            int idxTipoPed = cursor.getColumnIndex("TipoPed");
            int idxObs = cursor.getColumnIndex("Obs");
            int idxEmpresa = cursor.getColumnIndex("Empresa");
            int idxTipoFat = cursor.getColumnIndex("TipoFat");
            int idxEnviado = cursor.getColumnIndex("Enviado");


            if (cursor.getString(idxRepres).equalsIgnoreCase(codRepres))
            {
                pedidos += cursor.getString(idxRepres) + "☻";
            } else
            {
                pedidos += codRepres + "☻";
            }
            pedidos += cursor.getString(idxPedido) + "☻";
            pedidos += cursor.getString(idxCliente) + "☻";
            pedidos += cursor.getString(idxCondPagto) + "☻";
            pedidos += cursor.getString(idxDocto) + "☻";
            pedidos += cursor.getString(idxData) + "☻";
            pedidos += cursor.getString(idxTipoPed) + "☻";
            pedidos += cursor.getString(idxObs) + "☻";
            pedidos += cursor.getString(idxEmpresa) + "☻";
            pedidos += cursor.getString(idxTipoFat) + "☻";
            pedidos += cursor.getString(idxEnviado) + "±";

            cursor.moveToNext();
        }
        db.close();
        pedidos += "Ü";
        return pedidos;
    }

    /**
     * Marks as sent every header row whose number is in pedidoAtual, whatever its state. The
     * number comes from pedidoAtual rather than from objPed.
     */
    public void enviado(Pedido objPed)
    {
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();

        valores.put("Enviado", "1");

        db.update("tbPedido", valores, "Pedido ="+pedidoAtual, null);

        db.close();
    }

    /**
     * Turns a header with no state or state 0 into state 1. Exceptions from the update are caught
     * and dropped, and the handle is closed either way. tbpedido in lower case still names
     * tbPedido, because SQLite table names ignore case.
     */
    public void recuperaPedido(String pedido)
    {
        db = objConexao.getWritableDatabase();

        try
        {
            ContentValues valores = new ContentValues();
            valores.put("Concluido", "1");

            db.update("tbpedido", valores, "(Concluido IS NULL or concluido = 0) AND Pedido = ?", new String[]{pedido});
        }
        catch (Exception ex)
        {

        }

        db.close();
    }

    /**
     * Works on item rows, not headers: rows of the order with no state or state 7 become state 1.
     */
    public void recuperaOrcamento(String pedido)
    {
        db = objConexao.getWritableDatabase();

        try
        {
            ContentValues valores = new ContentValues();
            valores.put("Concluido", "1");

            db.update("tbItPed", valores, "(Concluido IS NULL or concluido = 7) AND Pedido = ?", new String[]{pedido});
        }
        catch (Exception ex)
        {

        }

        db.close();
    }
    // region Lista de Objetos

    public List<Pedido> getAllPedList(){
        // Builds Pedido objects for finished, unsent headers. Repres must parse as an integer; any
        // exception drops the whole list, and null is returned.
        List<Pedido> lPedido = new ArrayList<>();

        try {
            db = objConexao.getReadableDatabase();

            Cursor cursor = db.query("tbPedido",null, "Concluido = 1 and Enviado = 0", null,
                    null, null, null, null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                Pedido objPedido = new Pedido();

                // Android's SQLite cursor strips a table prefix before looking up a column, so
                // tbPedido.Repres finds the Repres column of this single-table query.
                int idxRepres = cursor.getColumnIndex("tbPedido.Repres");
                int idxPedido = cursor.getColumnIndex("tbPedido.Pedido");
                int idxCliente = cursor.getColumnIndex("tbPedido.Cliente");
                int idxCondPagto = cursor.getColumnIndex("tbPedido.CondPagto");
                int idxDocto = cursor.getColumnIndex("tbPedido.Docto");
                int idxData = cursor.getColumnIndex("tbPedido.Data");
                int idxTipoPed = cursor.getColumnIndex("tbPedido.TipoPed");
                int idxObs = cursor.getColumnIndex("tbPedido.Obs");
                int idxEmpresa = cursor.getColumnIndex("tbPedido.Empresa");
                int idxTipoFat = cursor.getColumnIndex("tbPedido.TipoFat");
                int idxEnviado = cursor.getColumnIndex("tbPedido.Enviado");

                objPedido.setRepres(Integer.parseInt(cursor.getString(idxRepres)));
                objPedido.setPedido(cursor.getString(idxPedido));
                objPedido.setCliente(cursor.getString(idxCliente));
                objPedido.setCondPagto(cursor.getString(idxCondPagto));
                objPedido.setDocto(cursor.getString(idxDocto));
                objPedido.setData(cursor.getString(idxData));
                objPedido.setTipoPed(cursor.getString(idxTipoPed));
                objPedido.setObs(cursor.getString(idxObs));
                objPedido.setEmpresa(cursor.getString(idxEmpresa));
                objPedido.setTipoFat(cursor.getString(idxTipoFat));
                objPedido.setEnviado(cursor.getString(idxEnviado));
                lPedido.add(objPedido);

                cursor.moveToNext();
            }

            db.close();

            return lPedido;

        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Turns the items of finished, unsent orders into text. Repres, Pedido, Item, Qtde, PercDesc,
     * ValorUnitar, ValorTab and PrecoST are joined by ☻, each item ends with ±, and the whole is
     * framed by Ü. Items are not filtered by state, so working and state-3 rows of such an order
     * are included too.
     */
    public String getAllItem(String codRepres){
        String item = "Ü";
        db = objConexao.getReadableDatabase();
        String query = "SELECT * FROM tbItPed WHERE Pedido IN ( SELECT pedido FROM tbPedido where Concluido = 1 and Enviado = 0 ) ";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            int idxRepres = cursor.getColumnIndex("Repres");
            int idxPedido = cursor.getColumnIndex("Pedido");
            int idxItem = cursor.getColumnIndex("Item");
            int idxQtde = cursor.getColumnIndex("Qtde");
            int idxPercDesc = cursor.getColumnIndex("PercDesc");
            int idxValorUnitar = cursor.getColumnIndex("ValorUnitar");
            int idxValorTab = cursor.getColumnIndex("ValorTab");
            int idxPrecoST = cursor.getColumnIndex("PrecoST");

            if (cursor.getString(idxRepres).equalsIgnoreCase(codRepres))
            {
                item += cursor.getString(idxRepres) + "☻";
            } else
            {
                item += codRepres + "☻";
            }
            item += cursor.getString(idxPedido) + "☻";
            item += cursor.getString(idxItem) + "☻";
            item += cursor.getString(idxQtde) + "☻";
            // Commas become dots in the numeric fields, so a stored 12,5 is sent as 12.5. A null
            // in one of these columns makes replaceAll throw.
            item += cursor.getString(idxPercDesc).replaceAll(",",".") + "☻";
            item += cursor.getString(idxValorUnitar).replaceAll(",",".") + "☻";
            item += cursor.getString(idxValorTab).replaceAll(",",".") + "☻";
            item += cursor.getString(idxPrecoST).replaceAll(",",".") + "±";

            cursor.moveToNext();
        }

        db.close();

        item += "Ü";
        return item;
    }

    /**
     * Units per box for a product, read from tbProduto.QtdeFechada. For an unknown product the
     * cursor stays past the end, the read throws, and the catch returns 1; a non-integer value
     * ends the same way.
     */
    public int getQtdeFechada(String codProd)
    {
        try {
            db = objConexao.getReadableDatabase();

            String query = "SELECT QtdeFechada FROM tbProduto WHERE Codigo = ? ";
            Cursor cursor = db.rawQuery(query,new String[]{codProd});

            int qtdeFechada = 1;

            if (cursor != null)
            {
                cursor.moveToFirst();

                qtdeFechada = Integer.parseInt(cursor.getString(cursor.getColumnIndex("QtdeFechada")));
            }

            return qtdeFechada;

        } catch (Exception ex)
        {
            ex.printStackTrace();
            return 1;
        }
    }

    /**
     * Inserts a finished unit row (Concluido 1, ControleEstoque 1) for converteCXF. Package,
     * family and cut quantities are not written.
     */
    public String InserirItemFINAL(ItPed esItem)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Repres", esItem.getRepres());
        valores.put("Pedido", esItem.getPedido());
        valores.put("Item", esItem.getItem());
        valores.put("Qtde", esItem.getQtde());
        valores.put("PercDesc", esItem.getPercDesc());
        valores.put("ValorUnitar", esItem.getValorUnitar());
        valores.put("ValorTab", esItem.getValorTab());
        valores.put("PrecoST", esItem.getPrecoST());
        valores.put("PrecoPromocao", esItem.getPrecoPromocao());
        valores.put("Concluido", "1");
        valores.put("ControleEstoque", "1");

        long res = db.insert("tbItPed", null, valores);

        db.close();

        if (res == -1)
            return "Erro ao inserir Pedido";
        else
            return "Pedido inserido com sucesso";
    }

    /**
     * Overwrites quantity, discount and all four prices, including PrecoPromocao, which
     * alterarItem and alterarItemRec leave alone.
     */
    public String alterarItemFINAL(ItPed esPped)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Qtde", esPped.getQtde());
        valores.put("PercDesc", esPped.getPercDesc());
        valores.put("ValorUnitar", esPped.getValorUnitar());
        valores.put("ValorTab", esPped.getValorTab());
        valores.put("PrecoST", esPped.getPrecoST());
        valores.put("PrecoPromocao", esPped.getPrecoPromocao());


        long res = db.update("tbItPed", valores, "Pedido ="+ pedidoAtual +" AND Item =" + esPped.Item + " AND ControleEstoque = 1  and Concluido = 1",null);

        db.close();

        if (res == -1)
            return "Erro ao alterar Pedido";
        else
            return "Pedido alterado com sucesso";
    }

    /**
     * Deletes every ControleEstoque 0 row of the order, in any state. converteCXF calls it last,
     * after their quantities have been folded into unit rows.
     */
    public String excluirCX(String ped, String rep)
    {
        db = objConexao.getWritableDatabase();
        long res = db.delete("tbItPed", "Pedido = ? AND ControleEstoque = 0",new String[]{ped});

        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    // Converte os itens em caixa (ControleEstoque = 0) em unidades, somando-os aos itens unitários já existentes
    public void converteCXF(String ped,String codRepres)
    {
        db = objConexao.getWritableDatabase();
        // Removes every row that is not in state 1 first, so only finished rows take part in the
        // conversion.
        db.delete("tbItPed", " Pedido = ? AND Concluido != 1" , new String[]{ped});

        db.close();

        db = objConexao.getReadableDatabase();
        // Box rows (ControleEstoque 0) joined with tbProduto for QtdeFechada. A box row whose item
        // is not in tbProduto is left out here, but excluirCX still deletes it at the end.
        String query = "SELECT  it.Pedido " +
                        "              ,  it.Item " +
                        "              ,  it.Qtde " +
                        "              ,  it.ValorUnitar " +
                        "              ,  it.ValorTab " +
                        "              ,  it.PrecoST " +
                        "              ,  it.PrecoPromocao " +
                        "              ,  it.PercDesc " +
                        "              , prod.QtdeFechada " +
                        " FROM tbItPed AS it, tbProduto AS prod" +
                        " WHERE it.Pedido = ? AND it.Item = prod.Codigo AND it.ControleEstoque = 0 ";
        Cursor cursor = db.rawQuery(query,new String[]{ped});

        // Box rows, each carrying its QtdeFechada, collected in full before the handle is closed.
        ArrayList<ItPed> itemAux = new ArrayList<>();

        if (cursor != null)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                ItPed esItem = new ItPed();

                int idxPedido = cursor.getColumnIndex("Pedido");
                int idxItem = cursor.getColumnIndex("Item");
                int idxQtde = cursor.getColumnIndex("Qtde");
                int idxValorUnitar = cursor.getColumnIndex("ValorUnitar");
                int idxValorTab = cursor.getColumnIndex("ValorTab");
                int idxPrecoST = cursor.getColumnIndex("PrecoST");
                int idxPrecoPromocao = cursor.getColumnIndex("PrecoPromocao");
                int idxPercDesc = cursor.getColumnIndex("PercDesc");
                int idxQtdeFechada = cursor.getColumnIndex("QtdeFechada");

                esItem.setPedido(cursor.getString(idxPedido));
                esItem.setItem(Integer.parseInt(cursor.getString(idxItem)));
                esItem.setQtde(Integer.parseInt(cursor.getString(idxQtde)));
                esItem.setValorUnitar(Double.parseDouble(cursor.getString(idxValorUnitar)));
                esItem.setValorTab(Double.parseDouble(cursor.getString(idxValorTab)));
                esItem.setPrecoST(Double.parseDouble(cursor.getString(idxPrecoST)));
                esItem.setPrecoPromocao(Double.parseDouble(cursor.getString(idxPrecoPromocao)));
                esItem.setPercDesc(Double.parseDouble(cursor.getString(idxPercDesc)));
                esItem.setQtdeFechada(Integer.parseInt(cursor.getString(idxQtdeFechada)));

                itemAux.add(esItem);

                cursor.moveToNext();
            }
        }

        db.close();



        db = objConexao.getReadableDatabase();
        // Unit rows (ControleEstoque 1) of the same order, which the boxes are merged into.
        String query1 = "SELECT  it.Pedido " +
                "                 ,  it.Item " +
                "                 ,  it.Qtde " +
                "                 ,  it.ValorUnitar " +
                "                 ,  it.ValorTab " +
                "                 ,  it.PrecoST " +
                "                 ,  it.PrecoPromocao " +
                "                 ,  it.PercDesc " +
                " FROM tbItPed AS it " +
                " WHERE it.Pedido = ?  AND it.ControleEstoque = 1 ";
        Cursor cursor1 = db.rawQuery(query1,new String[]{ped});

        ArrayList<ItPed> item = new ArrayList<>();

        if (cursor1 != null)
        {
            cursor1.moveToFirst();

            cursor1.moveToFirst();

            while (!cursor1.isAfterLast())
            {
                ItPed esItem = new ItPed();

                int idxPedido = cursor1.getColumnIndex("Pedido");
                int idxItem = cursor1.getColumnIndex("Item");
                int idxQtde = cursor1.getColumnIndex("Qtde");
                int idxValorUnitar = cursor1.getColumnIndex("ValorUnitar");
                int idxValorTab = cursor1.getColumnIndex("ValorTab");
                int idxPrecoST = cursor1.getColumnIndex("PrecoST");
                int idxPrecoPromocao = cursor1.getColumnIndex("PrecoPromocao");
                int idxPercDesc = cursor1.getColumnIndex("PercDesc");

                esItem.setPedido(cursor1.getString(idxPedido));
                esItem.setItem(Integer.parseInt(cursor1.getString(idxItem)));
                esItem.setQtde(Integer.parseInt(cursor1.getString(idxQtde)));
                esItem.setValorUnitar(Double.parseDouble(cursor1.getString(idxValorUnitar)));
                esItem.setValorTab(Double.parseDouble(cursor1.getString(idxValorTab)));
                esItem.setPrecoST(Double.parseDouble(cursor1.getString(idxPrecoST)));
                esItem.setPrecoPromocao(Double.parseDouble(cursor1.getString(idxPrecoPromocao)));
                esItem.setPercDesc(Double.parseDouble(cursor1.getString(idxPercDesc)));

                item.add(esItem);

                cursor1.moveToNext();
            }
        }

        db.close();

        // Every box row is compared with every unit row of the same item, and controle records
        // whether any merge took place.
        for (int i = 0; i < itemAux.size(); i++)
        {
            boolean controle = false;
            for (int j = 0; j < item.size(); j++)
            {
                if (itemAux.get(i).getItem() == item.get(j).getItem())
                {
                    ItPed esItem = new ItPed();

                    esItem.setPedido(item.get(j).getPedido());
                    esItem.setItem(item.get(j).getItem());
                    // Units add up, and prices are weighted by quantity. Example: 10 units at 2.00
                    // plus 2 boxes of 12 at 20.00 give 10 + 2 * 12 = 34 units at (2.00 * 10 +
                    // 20.00 * 2) / 34 = 60 / 34, about 1.7647. The box side is weighted by boxes,
                    // not units, because its price is per box.
                    esItem.setQtde(item.get(j).getQtde() + (itemAux.get(i).getQtde() * itemAux.get(i).getQtdeFechada()));
                    esItem.setValorUnitar(((item.get(j).getValorUnitar() * item.get(j).getQtde()) + (itemAux.get(i).getValorUnitar() * itemAux.get(i).getQtde())) / (esItem.getQtde()));
                    esItem.setValorTab(((item.get(j).getValorTab() * item.get(j).getQtde()) + (itemAux.get(i).getValorTab() * itemAux.get(i).getQtde())) / (esItem.getQtde()));
                    esItem.setPrecoST(((item.get(j).getPrecoST() * item.get(j).getQtde()) + (itemAux.get(i).getPrecoST() * itemAux.get(i).getQtde())) / (esItem.getQtde()));
                    esItem.setPrecoPromocao(((item.get(j).getPrecoPromocao() * item.get(j).getQtde()) + (itemAux.get(i).getPrecoPromocao() * itemAux.get(i).getQtde())) / (esItem.getQtde()));

                    // Discount is recomputed from the merged prices as 100 minus ValorUnitar as a
                    // percentage of ValorTab. Example: 1.80 against 2.00 is 90 percent, so
                    // PercDesc is 10.
                    esItem.setPercDesc((((esItem.getValorUnitar() * 100) / esItem.getValorTab()) - 100) * -1);

                    // alterarItemFINAL matches on pedidoAtual and Item, with ControleEstoque 1
                    // and Concluido 1, and not on esItem's Pedido. pedidoAtual has to hold ped
                    // while this runs.
                    alterarItemFINAL(esItem);

                    controle = true;
                }
            }
            // No unit row exists for the item, so the boxes become one new unit row. Example: 2
            // boxes of 12 at 20.00 become 24 units at 20.00 / 12, about 1.6667. PercDesc is kept
            // as it was.
            if (controle == false)
            {
                ItPed esItem = new ItPed();

                // codRepres must parse as an integer. Otherwise the conversion stops here with an
                // exception, after the deletes and updates already done.
                esItem.setRepres(Integer.parseInt(codRepres));
                esItem.setPedido(itemAux.get(i).getPedido());
                esItem.setItem(itemAux.get(i).getItem());
                esItem.setQtde(itemAux.get(i).getQtde() * itemAux.get(i).getQtdeFechada());
                esItem.setValorUnitar(itemAux.get(i).getValorUnitar() / itemAux.get(i).getQtdeFechada());
                esItem.setValorTab(itemAux.get(i).getValorTab() / itemAux.get(i).getQtdeFechada());
                esItem.setPrecoST(itemAux.get(i).getPrecoST() / itemAux.get(i).getQtdeFechada());
                esItem.setPrecoPromocao(itemAux.get(i).getPrecoPromocao() / itemAux.get(i).getQtdeFechada());
                esItem.setPercDesc(itemAux.get(i).getPercDesc());

                InserirItemFINAL(esItem);
            }
        }
        // Box rows are removed only after every one has been folded in, so an exception above
        // leaves them in place.
        excluirCX(ped, codRepres);
    }

    /**
     * Sets CodEmbalagem to 2 on every item row of the order, whatever its state or previous
     * package.
     */
    public void transformaEmbalagem(String ped){
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();

        valores.put("CodEmbalagem", "2");

        db.update("tbItPed", valores, "Pedido = ?", new String[]{ped});

        db.close();
    }

    /**
     * Reprices the finished items of pedido priced at 0 or below from tbPreco, using the header's
     * TipoFat and CondPagto. It returns true once it finishes, including when no item matched. It
     * returns false on any exception; by then the items may already be deleted or partly repriced.
     */
    public boolean atualizaZerado_mod(String pedido, String repres)
    {
        // A separate instance serves the lookups and alterarPreco, so their opening and closing of
        // a handle does not touch this instance's db field. pedidoAtual is still shared, being
        // static.
        PedidoBLL objPedido = new PedidoBLL(ctx);
        String tipoFatCod = "";
        String cliente = "";
        String condPag = "";
        String tipoFat;
        try {
            db = objConexao.getWritableDatabase();
            // Drops every row that is not in state 1 first; only finished rows are repriced.
            db.delete("tbItPed", " Pedido = ? AND Concluido != 1" , new String[]{pedido});
            db.close();
            db = objConexao.getReadableDatabase();

            String query = "SELECT ped.TipoFat,ped.Cliente,ped.CondPagto FROM tbPedido AS ped WHERE ped.Pedido = ? AND ped.Repres = ? ";

            Cursor cursor = db.rawQuery(query, new String[]{pedido, repres});

            if (cursor != null)
            {
                // Reads the first header row for this order and representative. With no such row,
                // the cursor stays past the end, getString throws, and the outer catch returns
                // false after the delete above has run.
                cursor.moveToFirst();
                int idxTipoFat = cursor.getColumnIndex("TipoFat");
                int idxCliente = cursor.getColumnIndex("Cliente");
                int idxCondPag = cursor.getColumnIndex("CondPagto");


                tipoFatCod = cursor.getString(idxTipoFat);
                cliente    = cursor.getString(idxCliente);
                condPag    = cursor.getString(idxCondPag);
            }

            db.close();

            // The literal "" as codigo takes the Letra branch and turns the header's TipoFat into
            // its Codigo. The queries below parse it with parseInt, so an unmatched TipoFat ends
            // in the inner catch and a false result.
            tipoFat = objPedido.getTipoFat(tipoFatCod,"");
            double desc = 0;
            // desc stays 0 when condPag is empty or has no tbCondPagto row, and both prices below
            // then come out as 0.
            if (condPag != "")
            {
                desc = objPedido.getDesc(condPag);
            }

            try
            {
                ArrayList<ItPed> arrayAux = new ArrayList<>();
                ProdutoBLL objProdutoBLL = new ProdutoBLL(ctx);
                db = objConexao.getReadableDatabase();

                String query1;
                String[] args = null;
                // validaCNPJ decides which client table supplies the city: tbCadCli matched by
                // CNPJ with LIKE, or tbCliente matched by numeric Codigo.
                if (objProdutoBLL.validaCNPJ(cliente)) {
                    // The joins pick the tbPreco row for the item's ControleEstoque and the
                    // header's TipoFat. They keep only products with a tbProdPermite row of
                    // Permite 0 and a tbTributacao row for the UF of the client's city and the
                    // product's CodTrib; an item without all of these keeps its old price.
                    query1 = "SELECT  it.Pedido " +
                            "                ,  it.Item  " +
                            "                ,  it.ValorUnitar " +
                            "                ,  it.PercDesc " +
                            "                ,  it.ControleEstoque " +
                            "                ,  tbPreco.Valor " +
                            " FROM tbItPed AS it, tbProduto AS prod , tbCidade, tbProdPermite, tbTributacao, tbPreco, tbCadCli " +
                            " WHERE it.Pedido = ? AND it.Item = prod.Codigo  AND it.ValorUnitar <= 0 AND it.Concluido = 1  " +
                            " AND tbProdPermite.Produto = it.Item AND tbProdPermite.Permite = 0 AND tbCadCli.CNPJ like ?  " +
                            " AND tbCadCli.Cidade = tbCidade.Codigo AND tbCidade.UF = tbTributacao.UF_Dest AND tbTributacao.Codigo = prod.CodTrib AND it.Item  = tbPreco.Item AND it.ControleEstoque  = tbPreco.ControleEstoque AND tbPreco.TipoFat = " + Integer.parseInt(tipoFat) + " "+
                            " ORDER BY it.Item,it.ControleEstoque ";
                    args = new String[]{pedido, String.valueOf(cliente)};
                } else {
                    query1 = "SELECT  it.Pedido " +
                            "                ,  it.Item " +
                            "                ,  it.ValorUnitar " +
                            "                ,  it.PercDesc " +
                            "                ,  it.ControleEstoque " +
                            "                ,  tbPreco.Valor " +
                            " FROM tbItPed AS it, tbProduto AS prod , tbCidade, tbProdPermite, tbTributacao, tbPreco, tbCliente " +
                            " WHERE it.Pedido = ? AND it.Item = prod.Codigo  AND it.ValorUnitar <= 0 AND it.Concluido = 1  " +
                            " AND tbProdPermite.Produto = it.Item AND tbProdPermite.Permite = 0 AND tbCliente.Codigo = " + Integer.parseInt(cliente) + "  " +
                            " AND tbCliente.Cidade = tbCidade.Codigo AND tbCidade.UF = tbTributacao.UF_Dest AND tbTributacao.Codigo = prod.CodTrib AND it.Item  = tbPreco.Item AND it.ControleEstoque  = tbPreco.ControleEstoque AND tbPreco.TipoFat = " + Integer.parseInt(tipoFat) + " "+
                            " ORDER BY it.Item,it.ControleEstoque ";
                    args = new String[]{pedido};
                }

                // args matches the placeholders of the chosen query: two for the CNPJ form, one
                // for the Codigo form.
                Cursor cursor1 = db.rawQuery(query1, args);

                if (cursor1 != null) {
                    cursor1.moveToFirst();

                    while (!cursor1.isAfterLast()) {
                        ItPed objItem = new ItPed();

                        int idxPedido            = cursor1.getColumnIndex("Pedido");
                        int idxItem              = cursor1.getColumnIndex("Item");
                        int idxValorUnitar       = cursor1.getColumnIndex("ValorUnitar");
                        int idxPercDesc          = cursor1.getColumnIndex("PercDesc");
                        int idxControleEstoque   = cursor1.getColumnIndex("ControleEstoque");
                        int idxValor             = cursor1.getColumnIndex("Valor");


                        objItem.setPedido(cursor1.getString(idxPedido));
                        objItem.setItem(Integer.parseInt(cursor1.getString(idxItem)));
                        objItem.setValorUnitar(Double.parseDouble(cursor1.getString(idxValorUnitar)));
                        objItem.setPercDesc(Double.parseDouble(cursor1.getString(idxPercDesc)));
                        objItem.setControleEstoqueINT(Integer.parseInt(cursor1.getString(idxControleEstoque)));
                        objItem.setValorTab(Double.parseDouble(cursor1.getString(idxValor)));

                        arrayAux.add(objItem);

                        cursor1.moveToNext();

                    }
                }

                db.close();

                if (!arrayAux.isEmpty())
                {
                    for (int i = 0; i < arrayAux.size(); i++)
                    {
                        ItPed objItPed = new ItPed();

                        objItPed.setPedido(arrayAux.get(i).getPedido());
                        objItPed.setItem(arrayAux.get(i).getItem());
                        // ValorTab becomes tbPreco.Valor times desc, and ValorUnitar takes
                        // PercDesc off it. Example: Valor 10.00, desc 1.05 and PercDesc 10 give
                        // ValorTab 10.50 and ValorUnitar 10.50 - 1.05 = 9.45.
                        objItPed.setValorUnitar((arrayAux.get(i).getValorTab()*desc) -  ((arrayAux.get(i).getValorTab()*desc) * (arrayAux.get(i).getPercDesc() / 100)));
                        objItPed.setValorTab((arrayAux.get(i).getValorTab()*desc));
                        objItPed.setControleEstoqueINT(arrayAux.get(i).getControleEstoqueINT());

                        // alterarPreco runs on the separate instance. It matches the item's Pedido,
                        // Item and ControleEstoque, and it also sets the row's Concluido to 1.
                        objPedido.alterarPreco(objItPed);
                    }
                }


                return true;
            }
            catch (Exception ex)
            {

                return false;
            }

        }catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Does not use pedidoAtual; the order number comes from esItem.Pedido. Quantity, discount and
     * the other columns keep their values, and only the two prices and the state are written.
     */
    public String alterarPreco(ItPed esItem)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("ValorUnitar", esItem.getValorUnitar());
        valores.put("ValorTab", esItem.getValorTab());
        valores.put("Concluido",1);


        long res = db.update("tbItPed", valores, "Pedido = "+ esItem.Pedido +" AND Item =" + esItem.Item + " AND ControleEstoque  = "+ esItem.controleEstoqueINT +"  ",null);

        db.close();

        if (res == -1)
            return "Erro ao alterar Pedido";
        else
            return "Pedido alterado com sucesso";


    }

    /**
     * Deletes the state-7 item rows of the order. Headers are not touched.
     */
    public String excluirItensAttOrcamentro(String ped)
    {
        db = objConexao.getWritableDatabase();
        long res = db.delete("tbItPed", "Pedido = ? AND Concluido = 7 ",new String[]{ped});

        db.close();
        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Marks every header row with this number as state 1, whatever its previous state, and stamps
     * today's date as yyyy-MM-dd in the default locale.
     */
    public String transformaConcluido(String ped)
    {
        // comando para pegar a data.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date data = new Date();

        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();
        valores.put("Concluido", 1);
        valores.put("Data", sdf.format(data));


        long res = db.update("tbPedido", valores, "Pedido = ? ", new String[]{ped});

        db.close();

        if (res == -1)
            return "Erro ao alterar Pedido";
        else
            return "Pedido alterado com sucesso";
    }
    /**
     * One order's items in the getAllItem layout and framing, limited to state-1 rows. Returns ÜÜ
     * when there are none.
     */
    public String getPedItem(String pedido, String codRepres){
        String item = "Ü";
        db = objConexao.getReadableDatabase();
        String query = "SELECT * FROM tbItPed WHERE Pedido = ? and concluido = 1 ";
        Cursor cursor = db.rawQuery(query, new String[]{pedido});
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            int idxRepres = cursor.getColumnIndex("Repres");
            int idxPedido = cursor.getColumnIndex("Pedido");
            int idxItem = cursor.getColumnIndex("Item");
            int idxQtde = cursor.getColumnIndex("Qtde");
            int idxPercDesc = cursor.getColumnIndex("PercDesc");
            int idxValorUnitar = cursor.getColumnIndex("ValorUnitar");
            int idxValorTab = cursor.getColumnIndex("ValorTab");
            int idxPrecoST = cursor.getColumnIndex("PrecoST");

            if (cursor.getString(idxRepres).equalsIgnoreCase(codRepres))
            {
                item += cursor.getString(idxRepres) + "☻";
            } else
            {
                item += codRepres + "☻";
            }
            item += cursor.getString(idxPedido) + "☻";
            item += cursor.getString(idxItem) + "☻";
            item += cursor.getString(idxQtde) + "☻";
            item += cursor.getString(idxPercDesc).replaceAll(",",".") + "☻";
            item += cursor.getString(idxValorUnitar).replaceAll(",",".") + "☻";
            item += cursor.getString(idxValorTab).replaceAll(",",".") + "☻";
            item += cursor.getString(idxPrecoST).replaceAll(",",".") + "±";

            cursor.moveToNext();
        }

        db.close();

        item += "Ü";
        return item;
    }

    /**
     * Joins every item row with every header row of the same number, so an order with both a
     * working and a finished header lists each item twice. No state filter is applied, and a value
     * that fails to parse throws out of the method.
     */
    public List<ItPed> getAllItemList()
    {
        List<ItPed> lItem = new ArrayList<>();

        db = objConexao.getReadableDatabase();

        Cursor cursor = db.query("tbItPed,tbPedido",null, "tbPedido.Pedido = tbItPed.Pedido", null,
                null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            ItPed objItem = new ItPed();

            int idxRepres = cursor.getColumnIndex("tbItPed.Repres");
            int idxPedido = cursor.getColumnIndex("tbItPed.Pedido");
            int idxItem = cursor.getColumnIndex("tbItPed.Item");
            int idxQtde = cursor.getColumnIndex("tbItPed.Qtde");
            int idxPercDesc = cursor.getColumnIndex("tbItPed.PercDesc");
            int idxValorUnitar = cursor.getColumnIndex("tbItPed.ValorUnitar");
            int idxValorTab = cursor.getColumnIndex("tbItPed.ValorTab");
            int idxPrecoST = cursor.getColumnIndex("tbItPed.PrecoST");

            objItem.setRepres(Integer.parseInt(cursor.getString(idxRepres)));
            objItem.setPedido(cursor.getString(idxPedido));
            objItem.setItem(Integer.parseInt(cursor.getString(idxItem)));
            objItem.setQtde(Integer.parseInt(cursor.getString(idxQtde)));
            objItem.setPercDesc(Double.parseDouble(cursor.getString(idxPercDesc)));
            objItem.setValorUnitar(Double.parseDouble(cursor.getString(idxValorUnitar)));
            objItem.setValorTab(Double.parseDouble(cursor.getString(idxValorTab)));
            objItem.setPrecoST(Double.parseDouble(cursor.getString(idxPrecoST)));


            lItem.add(objItem);

            cursor.moveToNext();
        }

        db.close();

        return lItem;
    }

    /**
     * Marks as sent only a finished, unsent header, so a working copy of the same number keeps
     * Enviado 0.
     */
    public void attEnviado(String pedido)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Enviado", 1);

        db.update("tbPedido", valores, "Enviado = 0 AND Concluido = 1 AND Pedido = ?", new String[]{pedido});

        db.close();
    }

    /**
     * Marks as sent every header row with this number, in any state.
     */
    public void attEnviadoPed(String pedido)
    {
        db = objConexao.getWritableDatabase();
        ContentValues valores = new ContentValues();

        valores.put("Enviado", 1);

        db.update("tbPedido", valores, "Pedido = ?", new String[]{pedido});

        db.close();
    }

    /**
     * Purges orders older than 120 days. Items go first, found through a subquery on their
     * headers' Data, then the headers. The order matters because the item delete finds its orders
     * through the headers it is about to lose.
     */
    public String fadigaPedido()
    {
        Calendar c = Calendar.getInstance();
        // The cutoff is the calendar day 120 days before now, as yyyy-MM-dd in the default locale.
        // Data is compared as text, which sorts correctly in this format, and headers with no Data
        // are not matched.
        c.add(Calendar.DATE, -120);
        Date data1 = c.getTime();
        String data = new SimpleDateFormat("yyyy-MM-dd").format(data1);

        db = objConexao.getReadableDatabase();
        db.delete("tbItPed", "tbItPed.Pedido in ( select pedido from tbPedido where tbPedido.data < '" + data + "' )",null);
        long res = db.delete("tbPedido", "data < '" + data + "' ",null);

        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Lists and then purges state-7 headers, with their items, dated before three days ago.
     * Returns the numbers after a leading space, separated by comma and space: orders 15 and 16
     * give " 15, 16", and no order gives a single space.
     */
    public String fadigaOrc()
    {
        String pedidos = " ";
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        Date data1 = c.getTime();
        String data = new SimpleDateFormat("yyyy-MM-dd").format(data1);

        db = objConexao.getReadableDatabase();

        String query = "SELECT Pedido FROM tbPedido WHERE  Concluido = 7  AND " +
                "data < '"+ data + "' ";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor!=null) {

            try
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    int idxPedido = cursor.getColumnIndex("Pedido");

                    if (cursor.isLast())
                    {
                        pedidos += cursor.getString(idxPedido);
                    } else
                    {
                        pedidos += cursor.getString(idxPedido) + ", ";
                    }

                    cursor.moveToNext();
                }
            } catch (Exception ex)
            {
                // If reading fails, the list built so far is returned and nothing is deleted.
                return pedidos;
            }

        }

        // Items go first for the same reason as in fadigaPedido: their subquery needs the headers
        // to be still present.
        db.delete("tbItPed", " tbItPed.Pedido in ( select pedido from tbPedido where tbPedido.Concluido = 7 AND tbPedido.data < '" + data + "' )",null);
        long res = db.delete("tbPedido", " Concluido = 7  AND data < '" + data + "' ",null);

        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return pedidos;
    }

    /**
     * Lists, without deleting, state-7 headers dated before two days ago, one day ahead of
     * fadigaOrc's three-day cutoff. Uses the same leading-space, comma-separated format.
     */
    public String avisoFadigaOrc()
    {
        String pedidos = " ";
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -2);
        Date data1 = c.getTime();
        String data = new SimpleDateFormat("yyyy-MM-dd").format(data1);

        db = objConexao.getReadableDatabase();

        String query = "SELECT Pedido FROM tbPedido WHERE  Concluido = 7  AND " +
                "data < '"+ data + "' ";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor!=null) {

            try
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    int idxPedido = cursor.getColumnIndex("Pedido");

                    if (cursor.isLast())
                    {
                        pedidos += cursor.getString(idxPedido);
                    } else
                    {
                        pedidos += cursor.getString(idxPedido) + ", ";
                    }

                    cursor.moveToNext();
                }
            } catch (Exception ex)
            {
                return pedidos;
            }

        }

        return pedidos;
    }

    /**
     * True when the order has any row for the item and no state-3 row for it in any package.
     * Unlike verificaItemExiste, it does not look at packages or at the states of the other rows.
     */
    public boolean getItemAdd(String ped, String cod)
    {
        db = objConexao.getReadableDatabase();
        boolean verdade = false;
        String query = "SELECT * FROM tbItPed WHERE Pedido = ?  AND Item = ? AND Item NOT IN ( SELECT Item FROM tbItPed WHERE Pedido = ? AND Concluido = 3 AND Item = ? ) ";
        Cursor cursor = db.rawQuery(query, new String[]{ped, cod, ped, cod});

        // moveToFirst returns false on an empty cursor, so without a match the flag stays false.
        if (cursor!=null && cursor.moveToFirst())
        {
            verdade = true;
        }

        db.close();

        return verdade;
    }

    //endregion

    //endregion

    // region Verificações

    public boolean PermiteBonDes(){
        // Reads Bonificacao from tbParametro. A value below 1 gives false; any other value, or an
        // empty table, gives true.
        boolean podDesc = true;
        db = objConexao.getReadableDatabase();
        double bonificacao = 0;
        String[] colunas = {"Bonificacao"};
        String Selection = null;

        // No selection, so every tbParametro row is read and only the first one is used.
        Cursor cursor = db.query("tbParametro",colunas,Selection,null, null,null,null,null);


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A null or non-numeric Bonificacao makes parseDouble throw to the caller.
                bonificacao = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Bonificacao")));
                if (bonificacao < 1){
                    podDesc = false;
                }
            }
        }
        db.close();
        return podDesc;
    }

    /**
     * Counts the rows instead of moving the cursor. condPagto is bound as a parameter, while item
     * is an int placed into the SQL.
     */
    public boolean produtoNaoPermitido(String condPagto, int item)
    {
        db = objConexao.getReadableDatabase();
        boolean verificador = false;

        String query = "select 1 from tbCondPagto, tbProdCondicao where tbCondPagto.Codigo = ? and tbProdCondicao.Item = "+ item +" AND tbProdCondicao.CondPagto = tbCondPagto.Codigo";

        Cursor cursor = db.rawQuery(query,new String[]{condPagto});

        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                verificador = true;
            }
        }

        db.close();

        return verificador;

    }

    /**
     * Also true when the product code is not in tbProduto or condPagto is not in tbCondPagto,
     * because the join then yields no rows.
     */
    public boolean grupoNaoPermitido(String condPagto, int produto)
    {
        db = objConexao.getReadableDatabase();
        boolean verificador = false;

        String query = "select 1 from tbCondPagto, tbFamiliaCondicao, tbProduto where tbProduto.Codigo = "+ produto +" and tbProduto.Familia = tbFamiliaCondicao.Familia and tbCondPagto.Codigo = ? and tbCondPagto.Codigo = tbFamiliaCondicao.CondPagto";

        Cursor cursor = db.rawQuery(query,new String[]{condPagto});

        if (cursor != null)
        {
            if (cursor.getCount() < 1)
            {
                verificador = true;
            }
        }

        db.close();

        return verificador;

    }

    public boolean cond3(String pedido, int item)
    {
        db = objConexao.getReadableDatabase();

        String query = "select 1 from tbItPed where Item = "+ item +" and Pedido = ?";

        Cursor cursor = db.rawQuery(query,new String[]{pedido});

        if (cursor != null)
        {
            cursor.moveToFirst();

        }

        db.close();

        return true;

    }

    /**
     * Returns the tbFamiliaDesconto rows where the family appears as DeDesc or as ParaDesc. LIKE
     * without wildcards compares whole values, so family 12 matches 12 but not 120. The list is
     * empty when there is no such row.
     */
    public List<FamiliaDesc> VerificaDescFamilia(int codFamilia)
    {
        List<FamiliaDesc> familia = new ArrayList<>();

        db = objConexao.getReadableDatabase();

        String SQL = "SELECT DeDesc, ParaDesc FROM tbFamiliaDesconto WHERE DeDesc like '"+ codFamilia +"' OR ParaDesc like '"+ codFamilia +"'";

        Cursor cursor = db.rawQuery(SQL,null);

        if (cursor != null)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                FamiliaDesc esFamilia = new FamiliaDesc();

                int idxDeDesc   = cursor.getColumnIndex("DeDesc");
                int idxParaDesc = cursor.getColumnIndex("ParaDesc");

                esFamilia.setDeDesc(cursor.getString(idxDeDesc));
                esFamilia.setParaDesc(cursor.getString(idxParaDesc));

                familia.add(esFamilia);

                cursor.moveToNext();
            }
        }

        db.close();

        return familia;
    }

    /**
     * True when the order holds an item whose family is a DeDesc, and the paired ParaDesc is
     * either a family already in the order or codFamilia. Item states are not filtered.
     */
    public boolean dtDescFamilia(String pedido, int codFamilia)
    {
        db = objConexao.getReadableDatabase();
        boolean verificador = false;

        // Each item of the order is paired with the tbFamiliaDesconto rows whose DeDesc is its
        // family. The two pedido arguments bind the outer and the inner Pedido.
        String SQL = "SELECT PercDesc FROM tbItPed, tbFamiliaDesconto " +
                     "WHERE Pedido = ? AND Familia = DeDesc " +
                     "AND ( ParaDesc IN ( SELECT ip.Familia FROM tbItPed ip WHERE ip.Pedido = ?) OR ParaDesc = "+ codFamilia +")";

        Cursor cursor = db.rawQuery(SQL, new String[]{pedido, pedido});

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                verificador = true;
            }
        }

        db.close();

        return verificador;
    }

    /*
    Retornos:
    1 - PERMITIDO POIS NÃO TEM FAMÍLIA
    2 - PERMITIDO POIS A POSIÇÃO DE HÁ NA TABELA DESCONTO FAMÍLIA ATENDE A SOMA DOS PRODUTOS
    3 - NEGADO POIS A POSIÇÃO DE HÁ NA TABELA DESCONTO FAMÍLIA NÃO ATENDE A SOMA DOS PRODUTOS
    4 - PERMITIDO POIS A FAMÍLIA DE DESCONTO NÃO ESTÁ EM NENHUM ITEM DO PEDIDO
     */
    public int LiberaItemPromocaoFamilia(int codFamilia, double valorItem, String pedido)
    {
        // Only the first pairing returned by VerificaDescFamilia is used below, even when the
        // family appears in several rows.
        List<FamiliaDesc> familia = VerificaDescFamilia(codFamilia);
        if (familia.size() > 0) {
            db = objConexao.getReadableDatabase();

            // Totals per family over every item row of the order, in any state, as the sum of
            // ValorUnitar times Qtde.
            String sql = "SELECT Familia, SUM(ValorUnitar * Qtde) AS TotalFamilia " +
                         "FROM tbItPed " +
                         "WHERE Pedido = ? " +
                         "GROUP BY Familia";

            Cursor cursor = db.rawQuery(sql, new String[]{pedido});

            double totalFamiliaMenos = 0;
            double totalFamiliaMais = 0;
            boolean afirmativoMenos = false;
            boolean afirmativoMais = false;

            // With no items, both flags stay false, and only which side of the pairing codFamilia
            // is on decides the result.
            if (cursor!=null && cursor.moveToFirst()) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int idxFamilia = cursor.getColumnIndex("Familia");
                    int idxTotalFamilia = cursor.getColumnIndex("TotalFamilia");

                    String fam = cursor.getString(idxFamilia);
                    String total = cursor.getString(idxTotalFamilia);

                    // A family named on both sides of the pairing counts only as DeDesc, because
                    // that test runs first.
                    if (fam.equalsIgnoreCase(familia.get(0).getDeDesc())) {
                        totalFamiliaMenos = Double.parseDouble(total);
                        afirmativoMenos = true;
                    } else if (fam.equalsIgnoreCase(familia.get(0).getParaDesc())) {
                        totalFamiliaMais = Double.parseDouble(total);
                        afirmativoMais = true;
                    }

                    cursor.moveToNext();
                }
            }

            db.close();

            // codFamilia is the DeDesc side. It gets 1 unless only the ParaDesc family is present
            // in the order, which gives 4.
            if (familia.get(0).getDeDesc().equalsIgnoreCase(""+codFamilia)) {
                if (afirmativoMenos) {
                    return 1;
                } else if (afirmativoMais) {
                    return 4;
                } else {
                    return 1;
                }
            } else if (familia.get(0).getParaDesc().equalsIgnoreCase(""+codFamilia)) {
                // Worked case: the DeDesc family totals 500 and the ParaDesc family 300. An item
                // worth 150 gives 500 >= 450, so 2; one worth 250 gives 500 < 550, so 3.
                if (afirmativoMenos) {
                    if (totalFamiliaMenos >= (totalFamiliaMais + valorItem)) {
                        return 2;
                    } else {
                        return 3;
                    }
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns the codes of the order's items that fail a payment-condition or family-discount
     * check, joined by commas as in 10,25, or an empty string when every item passes.
     */
    public String validaItCond(String pedido, String condPag, String tipoPed) throws Exception
    {
        db = objConexao.getReadableDatabase();

        // The first part takes working rows not hidden by a state-3 row. The second takes finished
        // rows (1 or 7) of items with no working or state-3 row. An item under edit is judged by
        // its working row, and an item with a removal marker is skipped.
        String query = "SELECT tbItPed.Item, tbItPed.Qtde, tbItPed.PercDesc, tbItPed.ValorUnitar, tbItPed.ValorTab, tbProduto.Familia FROM tbItPed,tbProduto WHERE tbItPed.Pedido = ? AND tbItPed.Item=tbProduto.Codigo AND  tbItPed.Concluido = 0  AND tbItPed.Item NOT IN ( SELECT item FROM tbItPed WHERE tbItPed.Pedido = ?  AND  tbItPed.Concluido = 3) "+
                "UNION ALL " +
                "SELECT tbItPed.Item, tbItPed.Qtde, tbItPed.PercDesc, tbItPed.ValorUnitar, tbItPed.ValorTab, tbProduto.Familia FROM tbItPed,tbProduto WHERE tbItPed.Pedido = ? AND tbItPed.Item=tbProduto.Codigo "+
                "AND  (tbItPed.Concluido = 1 OR tbItPed.Concluido = 7) AND tbItPed.Item NOT IN ( SELECT item FROM tbItPed WHERE tbItPed.Pedido = ?  AND  ( tbItPed.Concluido = 0 OR tbItPed.Concluido = 3 ) )";

        Cursor cursor = db.rawQuery(query, new String[]{pedido, pedido, pedido, pedido});

        String item = "";

        if (cursor!=null) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int idxItem   = cursor.getColumnIndex("Item");
                int idxQtde   = cursor.getColumnIndex("Qtde");
                int idxDesc   = cursor.getColumnIndex("PercDesc");
                int idxUnit   = cursor.getColumnIndex("ValorUnitar");
                int idxFami    = cursor.getColumnIndex("Familia");

                int codItem  = Integer.parseInt(cursor.getString(idxItem));
                int qtde     = Integer.parseInt(cursor.getString(idxQtde));
                double percDesc = Double.parseDouble(cursor.getString(idxDesc));
                double valor = Double.parseDouble(cursor.getString(idxUnit));
                // Qtde, PercDesc, ValorUnitar and Familia must all parse. A null Familia or
                // similar value throws, and the exception leaves validaItCond as its throws clause
                // allows.
                int codFamilia = Integer.parseInt(cursor.getString(idxFami));
                // The item's own value, Qtde times ValorUnitar, is passed as valorItem. Results 3
                // and 4 add the item below; 1 and 2 leave it to the other checks.
                int liberacao  = LiberaItemPromocaoFamilia(codFamilia, qtde * valor, pedido);

                // The checks run in order, and the first that holds adds the item, so each row
                // adds its code at most once. produtoNaoPermitido holds when tbProdCondicao links
                // the item to condPag. grupoNaoPermitido holds when the product's family has no
                // tbFamiliaCondicao link to condPag.
                if (produtoNaoPermitido(condPag, codItem)) {
                    if (item.trim().equals("")) {
                        item += codItem;
                    } else {
                        item += "," + codItem;
                    }
                } else if (grupoNaoPermitido(condPag, codItem)) {
                    if (item.trim().equals("")) {
                        item += codItem;
                    } else {
                        item += "," + codItem;
                    }
                } else if (this.VerificaDescFamilia(codFamilia).size() > 0 && tipoPed.equals("11")) {
                    // This branch holds when tipoPed is "11" and the item's family appears in any
                    // tbFamiliaDesconto row.
                    if (item.trim().equals("")) {
                        item += codItem;
                    } else {
                        item += "," + codItem;
                    }
                } else if (this.dtDescFamilia(pedido, codFamilia) && percDesc != 0) {
                    // This branch holds when a family pairing already applies to the order and the
                    // item carries a nonzero discount.
                    if (item.trim().equals("")) {
                        item += codItem;
                    } else {
                        item += "," + codItem;
                    }
                } else if (liberacao == 3) {
                    if (item.trim().equals("")) {
                        item += codItem;
                    } else {
                        item += "," + codItem;
                    }
                } else if (liberacao == 4) {
                    if (item.trim().equals("")) {
                        item += codItem;
                    } else {
                        item += "," + codItem;
                    }
                }

                cursor.moveToNext();
            }
        }

        db.close();

        return item;
    }

    /**
     * Removes from the order the items named in listaItem, the comma-separated output of
     * validaItCond. A finished row (state 1) is hidden by a fresh state-3 marker, and a working
     * row (state 0) is deleted; rows in other states are left as they are. The result is an empty
     * string.
     */
    public String apagaCond(String pedido, String listaItem)
    {
        db = objConexao.getReadableDatabase();

        String[] itens = listaItem.split(",");
        StringBuilder marcadores = new StringBuilder();
        // One placeholder per listed code, with the order number bound before and after them.
        // Example: pedido 15 and listaItem 10, 25 give ?,? and args 15, 10, 25, 15. An empty
        // listaItem still yields one empty code, which matches no Item.
        String[] args = new String[itens.length + 2];
        args[0] = pedido;
        for (int i = 0; i < itens.length; i++) {
            marcadores.append(i == 0 ? "?" : ",?");
            args[i + 1] = itens[i].trim();
        }
        args[itens.length + 1] = pedido;

        // Items that already have a state-3 row are excluded, so they are not marked again.
        String query = "SELECT Item, CodEmbalagem, Repres, Concluido FROM tbItPed WHERE tbItPed.Pedido = ? AND Item in ("+ marcadores +")  AND Item NOT IN ( SELECT item FROM tbItPed WHERE tbItPed.Pedido = ?  AND  tbItPed.Concluido = 3) ";

        Cursor cursor = db.rawQuery(query, args);

        if (cursor!=null) {
            cursor.moveToFirst();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                int idxItem   = cursor.getColumnIndex("Item");
                int idxRepres = cursor.getColumnIndex("Repres");
                int idxCodEmb = cursor.getColumnIndex("CodEmbalagem");
                int idxConcluido = cursor.getColumnIndex("Concluido");

                int item = Integer.parseInt(cursor.getString(idxItem));
                int codEmb = Integer.parseInt(cursor.getString(idxCodEmb));
                String Repres = cursor.getString(idxRepres);
                String Concluido = cursor.getString(idxConcluido);

                // A new instance per row, so the helpers open and close their own handle rather
                // than this instance's db field while the cursor is still being read.
                PedidoBLL objPed = new PedidoBLL(ctx);

                if (Concluido.equalsIgnoreCase("1"))
                {
                    // excluirItemNull2 clears any older state-3 rows of the item first, so the
                    // item ends with a single marker after excluirInsItemMod.
                    objPed.excluirItemNull2(pedido, item, Repres);
                    objPed.excluirInsItemMod(Repres, pedido, item);
                } else if (Concluido.equalsIgnoreCase("0"))
                {
                    objPed.excluirItem(pedido, item, codEmb);
                }

                cursor.moveToNext();
            }
        }

        db.close();

        return "";
    }

    // endregion

    public List<Pedido> getAllPedEmail(){
        // Same selection as getAllPed, but only Pedido and Cliente are kept for each header.
        List<Pedido> pedidos = new ArrayList<>();

        db = objConexao.getReadableDatabase();
        String query = "SELECT ped.* FROM tbPedido AS ped " +
                "        WHERE ped.Concluido = 1 and ped.Enviado = 0 AND " +
                "        ped.Pedido NOT IN ( SELECT Pedido FROM tbPedido AS modPed WHERE modPed.Pedido = ped.Pedido AND  modPed.Concluido = 0 ) ";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            Pedido esPedido = new Pedido();

            int idxCliente = cursor.getColumnIndex("Cliente");
            int idxPedido = cursor.getColumnIndex("Pedido");

            esPedido.setPedido(cursor.getString(idxPedido));
            esPedido.setCliente(cursor.getString(idxCliente));
            pedidos.add(esPedido);

            cursor.moveToNext();
        }

        db.close();

        return pedidos;


    }

    /**
     * Stores a header received as already finished and sent (Concluido 1, Enviado 1). Every row
     * with this number is updated, and an insert, replacing on a key conflict, runs only when none
     * existed. Data keeps the part before the first T, so a timestamp with a T separator is cut to
     * its date, and a value without T is stored whole. Returns false only when that insert fails.
     */
    public boolean Inserir(Pedido esPed)
    {
        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("Repres", esPed.getRepres());
        valores.put("Pedido", esPed.getPedido());
        valores.put("Cliente", esPed.getCliente());
        valores.put("CondPagto", esPed.getCondPagto());
        valores.put("Docto", esPed.getDocto());
        valores.put("Data", esPed.getData().split("T")[0]);
        valores.put("TipoPed", esPed.getTipoPed());
        valores.put("Obs", esPed.getObs());
        valores.put("Empresa", esPed.getEmpresa());
        valores.put("TipoFat", esPed.getTipoFat());
        valores.put("Enviado", "1");
        valores.put("Concluido", "1");


        // The update runs first, so an existing row is changed in place. res is the number of rows
        // changed, and zero hands the values to the insert.
        long res = db.update("tbPedido",valores,"Pedido=?",new String[] {esPed.getPedido()});
        if (res==0)
            res = db.insertWithOnConflict("tbPedido",null,valores,SQLiteDatabase.CONFLICT_REPLACE);

        db.close();

        return(res != -1);
    }

    /**
     * Deletes every sent header, in any state. Their item rows in tbItPed are not touched.
     */
    public String apagaTabela()
    {
        db = objConexao.getReadableDatabase();
        long res = db.delete("tbPedido","Enviado = 1",null);
        db.close();

        if (res == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Numbers of finished, sent headers joined by commas, as in 15,16, with no trailing separator;
     * isFirst decides where the comma goes. Returns an empty string when there are none.
     */
    public String getAllPedCod(String codRepres){
        String pedidos = "";
        db = objConexao.getReadableDatabase();
        String query = "SELECT * FROM tbPedido WHERE  Concluido = 1 and Enviado = 1 ";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {

            int idxPedido = cursor.getColumnIndex("Pedido");

            if (cursor.isFirst()) {
                pedidos += cursor.getString(idxPedido);
            }else
                pedidos += "," + cursor.getString(idxPedido) ;

            cursor.moveToNext();
        }

        db.close();

        return pedidos;
    }
}
