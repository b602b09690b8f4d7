/*
 * Offers generic, string-driven SQLite operations on the database reached through Conexao. It can
 * insert or update a row from parallel comma-separated field and value lists, delete by a WHERE
 * clause, select rows into one delimited text block, list a table's qualified column names, run
 * arbitrary SQL, and derive a number from the current date. Each call puts a handle from the
 * shared Conexao into the db field and reports its outcome as a status text. select calls
 * getColunas when asked for "*", so column discovery feeds the query's projection.
 */
package BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdminBLL {
    private SQLiteDatabase db;
    private Conexao objConexao;

    public AdminBLL(Context context){objConexao = new Conexao(context, null);}

    /**
     * Splits both lists on commas and pairs them by position, so "A,B" with "x,y" stores A=x and
     * B=y. A value that itself contains a comma changes the count, and the mismatch message is
     * returned without touching the database.
     */
    public String inserir(String Campos,String Dados,String Tabela)
    {
        String[] TCampos = Campos.split(",");
        String[] TDados = Dados.split(",");
        if(TCampos.length == TDados.length) {
            db = objConexao.getWritableDatabase();
            ContentValues valores = new ContentValues();
            for (int i = 0; i < TCampos.length; i++)
                valores.put(TCampos[i], TDados[i]);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value picks
            // the message.
            long resultado = db.insert(Tabela, null, valores);
            db.close();
            if (resultado == -1)
                return "Erro ao inserir o registro";
            else
                return "Registro Inserido com sucesso";
        }
        else
            return "Erro - numero de campos da tabel diferente do de dados";
    }
    /**
     * Builds the values the same way as inserir. The where string goes in as written with no bound
     * arguments, and a null where applies the update to every row of Tabela.
     */
    public String alterar(String Campos,String Dados,String Tabela,String where)
    {
        String[] TCampos = Campos.split(",");
        String[] TDados = Dados.split(",");
        if(TCampos.length == TDados.length) {
            db = objConexao.getWritableDatabase();
            ContentValues valores = new ContentValues();
            for (int i = 0; i < TCampos.length; i++)
                valores.put(TCampos[i], TDados[i]);
            // update returns the number of rows changed, so a where that matches nothing still
            // gives the success text.
            long resultado = db.update(Tabela,valores,where,null);
            db.close();
            if (resultado == -1)
                return "Erro ao inserir o registro";
            else
                return "Registro Inserido com sucesso";
        }
        else
            return "Erro - numero de campos da tabela diferente do de dados";
    }
    /**
     * Removes the rows matching where, or all rows when where is null; delete reports a row count.
     */
    public String apagar(String tabela, String where)
    {
        db = objConexao.getWritableDatabase();
        db = objConexao.getReadableDatabase();
        long resultado = db.delete(tabela, where, null);
        if (resultado == -1)
            return "Erro ao inserir o registro";
        else
            return "Registro Inserido com sucesso";
    }
    public String select(String Campos, String Tabela, String where)
    {
        String result = "Erro - Registro nao encontrado";
        String[] Tcampos;
        // getColunas ends its list with a comma; String.split drops the trailing empty piece, so
        // no blank column name reaches the query.
        if(Campos.trim().equals("*")) Tcampos = getColunas(Tabela).trim().split("[,]");
        else Tcampos = Campos.trim().split("[,]");
        // Cada coluna recebe um alias c0, c1, ...
        for (int i=0;i<Tcampos.length;i++) Tcampos[i] = Tcampos[i] + " as c" + i;
        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query(Tabela, Tcampos,where,null,null,null,null, null);
        // The c0, c1 ... aliases give each result column a distinct name. This lets getColumnIndex
        // tell apart same-named columns from joined tables.
        String[] TCampos = cursor.getColumnNames();
        if(cursor.moveToFirst())
        {
            result = "";
                // getString returns null for a NULL column, and string concatenation writes it as
                // "null".
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    for (int i = 0; i < TCampos.length; i++) {
                        result = result + cursor.getString(cursor.getColumnIndex(TCampos[i])) + "@@";
                    }
                    result = result + "\n";
                }
            }
        db.close();
        return result;
    }

    /**
     * For each comma-separated table name, runs a one-row query only to read its column names. It
     * returns them as table.column, each followed by a comma: "t1,t2", each with columns x and y,
     * gives "t1.x,t1.y,t2.x,t2.y,".
     */
    public String getColunas(String Tabela)
    {
        String[] Ttabela = Tabela.trim().split("[,]");
        String aux = "";
        String Select;
        String[] TCampos;
        for (int i=0;i<Ttabela.length;i++) {
            Select = "select * from " + Ttabela[i] + " limit 1";
            db = objConexao.getReadableDatabase();
            Cursor cursor = db.rawQuery(Select, null);
            TCampos = cursor.getColumnNames();
            for (int j = 0; j < TCampos.length; j++)
                aux = aux + Ttabela[i] + "." + TCampos[j] + ",";
        }
        db.close();
        return aux;
    }
    /**
     * execSQL returns no rows, so this suits DDL and data-changing statements. Any exception is
     * caught, and its text is returned in place of the success message.
     */
    public String executeSql(String Sql)
    {
        String retorno = "";
        db = objConexao.getReadableDatabase();
        try {
            db.execSQL(Sql);
            retorno = "Efetuado com sucesso";
        }
        catch (Exception e)
        {
            retorno = e.toString();
        }
        return retorno;
    }
    /**
     * Computes (dia + ano + i) * (mes + i) * dia from today's date parsed out of a yyyy-MM-dd
     * string. For example, day 10 and month 4 with i = 0 give (10 + ano) * 4 * 10. The same i
     * gives the same number all day.
     */
    public int geraPassADM(int i)
    {
        Date dataAtual = new Date();
        SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");
        String cData = formatoData.format(dataAtual);
        String[] sData = cData.trim().split("-");
        int dia = Integer.parseInt(sData[2]);
        int mes = Integer.parseInt(sData[1]);
        int ano = Integer.parseInt(sData[0]);
        int result = dia + ano + i;
        result *= (mes + i);
        result *= dia;
        return result;
    }
}
