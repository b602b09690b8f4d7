/*
 * Reads and writes the tbTitulo table of an Android SQLite database, joining it with tbCliente on
 * Cliente = Codigo to attach each title's client Nome. Each public method opens a database through
 * objConexao, stores it in the shared db field, runs one query, insert or delete, and closes it
 * before returning, so calls need no particular order. Due-date filters compare Vencimento as text
 * against today formatted yyyy-MM-dd, so they follow date order only when Vencimento is stored in
 * that same zero-padded form. Totals come back as doubles, listings as Titulo objects, a Titulo
 * matrix or cursors positioned on their first row.
 */
package BLL;

import Model.Titulo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TituloBLL {

    /**
     * Every method assigns this with the database it opens before using it, so no method relies on
     * a value another method left behind.
     */
    private SQLiteDatabase db;
    private Conexao objConexao;

    public TituloBLL(Context context) {
        objConexao = new Conexao(context, null);
    }


    /**
     * Sums Saldo of titles due strictly before today; a title due today is counted by TotalVencer
     * instead, so the two totals split every row whose Vencimento is not NULL.
     */
    public double TotalVencidos() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Date());

        String[] colunas = {"SUM(Saldo) Saldo"};
        String selection = "Vencimento < '" + dateString + "'";

        db = objConexao.getReadableDatabase();
        // An aggregate query without GROUP BY returns exactly one row, so the loop below runs once
        // and total is that row's value or stays 0.00.
        Cursor cursor = db.query("tbTitulo", colunas, selection, null, null, null, null);
        Double total = 0.00;

        // SUM retorna NULL quando nenhum título atende ao filtro
        while (cursor.moveToNext()) {
            if (!cursor.isNull(cursor.getColumnIndex("Saldo"))) {
                // Saldo is read as text and parsed, so a SUM of 1500.5 and 250 arrives as "1750.5"
                // and becomes 1750.5.
                total = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Saldo")));
            }
        }
        db.close();
        return total;
    }

    /**
     * Same single-row SUM as TotalVencidos, but with >= so titles due today count as still to fall
     * due.
     */
    public double TotalVencer()  {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Date());

        String[] colunas = {"SUM(Saldo) Saldo"};
        String selection = "Vencimento >= '" + dateString + "'";

        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbTitulo", colunas, selection, null, null, null, null);
        Double total = 0.00;

        // SUM retorna NULL quando nenhum título atende ao filtro
        while (cursor.moveToNext()) {
            if (!cursor.isNull(cursor.getColumnIndex("Saldo"))) {
                total = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Saldo")));
            }
        }
        db.close();
        return total;
    }

    public List<Titulo> Listar() throws ParseException {

        List<Titulo> lstTitulo = new ArrayList<>();
        Titulo titulo;
        db = objConexao.getReadableDatabase();
        String[] colunas = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        String selection = "Cliente = Codigo";

        // distinct = true drops rows that repeat in all nine columns, and rows come ordered by
        // Vencimento, earliest first.
        Cursor cursor = db.query(true, "tbTitulo INNER JOIN tbCliente", colunas, selection, null, null, null, "Vencimento ASC", null);

        while (cursor.moveToNext()) {
            titulo = new Titulo();
            // A NULL in Cliente, Numero or Parcela makes getString return null and
            // Integer.parseInt throw NumberFormatException; a NULL Valor or Saldo likewise makes
            // Double.parseDouble throw.
            titulo.cliente = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Cliente")));
            titulo.numero = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Numero")));
            titulo.parcela = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Parcela")));

            titulo.emissao = cursor.getString(cursor.getColumnIndex("Emissao"));
            titulo.vencimento = cursor.getString(cursor.getColumnIndex("Vencimento"));
            titulo.valor = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Valor")));
            titulo.saldo = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Saldo")));
            titulo.docto = cursor.getString(cursor.getColumnIndex("TipoDoc"));
            titulo.nome = cursor.getString(cursor.getColumnIndex("Nome"));
            lstTitulo.add(titulo);
        }
        db.close();
        return lstTitulo;
    }


    /**
     * Runs the same distinct, Vencimento-ordered join as Listar but returns a matrix with one row
     * per title and nine columns, every column of a row holding the same Titulo.
     */
    public Titulo[][] ListarFilhos() throws ParseException {

        Titulo titulo;
        db = objConexao.getReadableDatabase();
        String[] colunas = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        String selection = "Cliente = Codigo";
        Cursor cursor = db.query(true, "tbTitulo INNER JOIN tbCliente", colunas, selection, null, null, null, "Vencimento ASC", null);

        // 1 -- Definindo o tamanho da matriz Rows = Quantidade de títulos, Cols = Qntdade Atributos.
        int[] size = new int[2];
        size[0] = cursor.getCount();
        size[1] = 9;   // quantidade de atributos trazidos
        // Array.newInstance with dimensions {count, 9} builds a Titulo[count][9] whose cells start
        // null; with 3 titles that is 3 rows of 9, and with none the outer array is empty and the
        // loop never runs.
        Titulo[][] matrizTitulo = (Titulo[][]) Array.newInstance(Titulo.class, size);

        //2 --- Adicionando os campos:
        int x = 0;
        while (cursor.moveToNext()) {
            titulo = new Titulo();
            titulo.cliente = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Cliente")));
            titulo.numero = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Numero")));
            titulo.parcela = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Parcela")));

            titulo.emissao = cursor.getString(cursor.getColumnIndex("Emissao"));
            titulo.vencimento = cursor.getString(cursor.getColumnIndex("Vencimento"));
            titulo.valor = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Valor")));
            titulo.saldo = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Saldo")));
            titulo.docto = cursor.getString(cursor.getColumnIndex("TipoDoc"));
            titulo.nome = cursor.getString(cursor.getColumnIndex("Nome"));

            // 3 --------- No array [x] você está acessando o pai, no array Y você está acessando o filho, no caso todos os dados desse item..
            Arrays.fill(matrizTitulo[x], titulo);

            // The loop advances once per row counted by getCount, so x stays below size[0] and
            // matches the cursor's row index.
            x++;
        }
        db.close();
        return matrizTitulo;
    }

    /**
     * Inserts one tbTitulo row from t; Nome is not written because it is read from tbCliente
     * through the join. Returns false only when insert reports -1.
     */
    public boolean Inserir(Titulo t) {
        //abrir a conexão
        db = objConexao.getWritableDatabase();
        //objeto para inserir
        ContentValues cv = new ContentValues();
        cv.put("Cliente", t.cliente);
        cv.put("Numero", t.numero);
        cv.put("Parcela", t.parcela);
        // emissao and vencimento must be non-null since toString is called on them, and the
        // due-date filters order correctly only when vencimento is in yyyy-MM-dd form.
        cv.put("Emissao", t.emissao.toString());
        cv.put("Vencimento", t.vencimento.toString());
        cv.put("Valor", t.valor);
        cv.put("Saldo", t.saldo);
        cv.put("TipoDoc", t.docto);
        long resultado = db.insert("tbTitulo", null, cv);
        db.close();
        if (resultado == -1) {
            return false;
        } else {
            return true;
        }

    }

    public String apagaTabela() {
        //abrindo a conexão
        db = objConexao.getReadableDatabase();
        //executando a exclusao
        long resultado = db.delete("tbTitulo", null, null);
        db.close();
        //verificando o resultado
        if (resultado == -1) {
            return "Erro ao apagar o registro";
        } else {
            return "Registro apagado com sucesso";
        }
    }


    public int contTable() {

        //abrindo a conexão
        db = objConexao.getReadableDatabase();
        //executando a contagem
        // Counts by selecting every row, so the cost grows with the size of the table.
        Cursor cursor = db.rawQuery("SELECT * FROM tbTitulo ", null);
        // Returns the row count of tbTitulo, or -1 when rawQuery yields no cursor.
        if (cursor != null) {
            return cursor.getCount();
        } else {
            return -1;
        }
    }


    public Cursor listaTitulo() {
        db = objConexao.getReadableDatabase();
        //colunas consultadas
        String[] campos = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        // The comma join with the link in the where clause gives the same pairing as the INNER
        // JOIN in Listar, but without DISTINCT or ordering.
        Cursor cursor = db.query("tbTitulo ,tbCliente", campos, "tbTitulo.Cliente = tbCliente.Codigo", null, null, null, null, null);

        if (cursor != null) {
            // Positions the cursor on its first row so callers can read it at once; on an empty
            // result moveToFirst returns false and there is no row to read.
            cursor.moveToFirst();
        }
        db.close();
        return cursor;

    }

    public Cursor listaTituloCli(String codcli) {
        //colunas consultadas
        String[] campos = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        String where = "tbTitulo.Cliente = ?  and tbTitulo.Cliente = tbCliente.Codigo" ;
        // codcli is bound to the ? placeholder instead of being joined into the SQL text.
        String[] argWhere = {codcli};

        //abrir a conexão
        db = objConexao.getReadableDatabase();

        Cursor cursor = db.query("tbTitulo, tbCliente", campos, where, argWhere, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;

    }

    /**
     * Searches by client code when codcli is not null, otherwise by part of the client name;
     * codcli wins when both are given.
     */
    public Cursor listaTituloBusca(String codcli, String nomecli) {
        //abrir a conexão
        db = objConexao.getReadableDatabase();

        //colunas consultadas
        String[] campos = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        String where;
        String[] argWhere;
        if (codcli != null) {
            argWhere = new String[]{codcli};
            where = "tbCliente.Codigo = ? and (tbTitulo.Cliente = tbCliente.Codigo)"; // codcli

        } else {
            // Wrapping in % lets LIKE match anywhere in the name, so nomecli "mar" matches any
            // Nome containing mar; with nomecli null the pattern becomes "%null%".
            argWhere = new String[]{"%" + nomecli + "%"}; // nomecli
            where = "tbCliente.Nome like ? and (tbTitulo.Cliente = tbCliente.Codigo)";
        }
        Cursor cursor = db.query("tbTitulo ,tbCliente", campos, where, argWhere, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;

    }

    public Cursor listaTituloVencidos() {
        db = objConexao.getReadableDatabase();

        //colunas consultadas
        String[] campos = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};

        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
        String dataFormatada = formatador.format(new Date());

        // Today's date is written into the SQL text, not bound; strict < leaves titles due today
        // out of the overdue list, matching TotalVencidos.
        Cursor cursor = db.query("tbTitulo ,tbCliente", campos, "tbTitulo.Cliente = tbCliente.Codigo AND Vencimento < '" + dataFormatada +
                "'", null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;

    }

    public Cursor listaTituloCliVencidos(String codcli) {
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
        String dataFormatada = formatador.format(new Date());

        // Combines the client filter of listaTituloCli with the overdue cutoff of
        // listaTituloVencidos; only the client code is a bound argument.
        String where = "tbTitulo.Cliente = ?  and tbTitulo.Cliente = tbCliente.Codigo AND Vencimento < '" + dataFormatada +
                "'";
        //colunas consultadas
        String[] campos = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        String[] argWhere = {codcli};

        //abrir a conexão
        db = objConexao.getReadableDatabase();

        Cursor cursor = db.query("tbTitulo, tbCliente", campos, where, argWhere, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;

    }

    public Cursor listaTituloBuscaVencimento(String codcli, String nomecli) {
        //abrir a conexão
        db = objConexao.getReadableDatabase();

        //colunas consultadas
        String[] campos = {"Cliente", "Numero", "Parcela", "Emissao", "Vencimento", "Valor", "Saldo", "TipoDoc", "Nome"};
        String where;
        String[] argWhere;
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
        String dataFormatada = formatador.format(new Date());
        // Same code-or-name choice as listaTituloBusca, restricted to titles due before today.
        if (codcli != null) {
            where = "tbCliente.Codigo = ? and (tbTitulo.Cliente = tbCliente.Codigo) AND Vencimento < '" + dataFormatada +
                    "'"; // codcli
            argWhere = new String[]{codcli};
        } else {
            where = "tbCliente.Nome like ? and (tbTitulo.Cliente = tbCliente.Codigo) AND Vencimento < '" + dataFormatada +
                    "'";
            argWhere = new String[]{"%" + nomecli + "%"}; // nomecli

        }
        Cursor cursor = db.query("tbTitulo ,tbCliente", campos, where, argWhere, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;

    }
}
