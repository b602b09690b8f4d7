/*
 * Reads and writes customer records in a local SQLite database opened through Conexao, working on
 * two tables: tbCliente, whose rows carry a numeric Codigo, and tbCadCli, whose registrations are
 * keyed by CNPJ. Queries join either table to tbCidade to get the city name and UF, and some check
 * tbPedido to keep or skip customers that have orders. Each method opens a handle from the shared
 * helper, stores it in the db field, runs one insert, delete or query, and usually closes the
 * handle before returning. Results come back as booleans, status text, model lists, delimited
 * strings, a string matrix, or a Cursor already moved to its first row.
 */
package BLL;

import Model.CadCliente;
import Model.Cliente;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ClienteBLL {

    /**
     * Overwritten by every method, so it only ever holds the handle of the most recent call.
     */
    private SQLiteDatabase db;
    /**
     * Created once in the constructor; every method opens its database through this one helper.
     */
    private Conexao objConexao;

    public ClienteBLL(Context context) {
        objConexao = new Conexao(context, null);
    }

    /**
     * Copies a CadCliente into a new tbCadCli row. Several column names differ from the field
     * names: razao goes to Nome, municipio to Cidade, inscricao to IE and sugestaoCredito to
     * SugCred. Returns true when the insert yields a row id.
     */
    public boolean InserirCadCliente(CadCliente cadCliente) {

        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("Nome", cadCliente.razao);
        valores.put("Endereco", cadCliente.endereco);
        valores.put("Num", cadCliente.numero);
        valores.put("Bairro", cadCliente.bairro);
        valores.put("CEP", cadCliente.cep);
        valores.put("Cidade", cadCliente.municipio);
        valores.put("CNPJ", cadCliente.cnpj);
        valores.put("IE", cadCliente.inscricao);
        valores.put("Contato", cadCliente.contato);
        // DataNasc is stored as the text form of data, so a null data throws NullPointerException
        // before anything is written.
        valores.put("DataNasc", cadCliente.data.toString());
        valores.put("Telefone", cadCliente.telefone);
        valores.put("SugCred", cadCliente.sugestaoCredito);
        valores.put("Email", cadCliente.email);
        valores.put("Repres", cadCliente.repres);

        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing, which
        // is what the return value below tests.
        long resultado = db.insert("tbCadCli", null, valores);
        db.close();

        return resultado != -1;
    }


    /**
     * Inserts into tbCliente with the customer's own Codigo plus LimitCred, FazPedido, PermiteParc
     * and Regiao, columns that tbCadCli rows never get. The result follows the same -1 rule as
     * InserirCadCliente.
     */
    public boolean InserirCliente(Cliente cliente) {

        db = objConexao.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("Codigo", cliente.codigo);
        valores.put("Nome", cliente.razao);
        valores.put("Endereco", cliente.endereco);
        valores.put("Num", cliente.numero);
        valores.put("Bairro", cliente.bairro);
        valores.put("CEP", cliente.cep);
        valores.put("Cidade", cliente.cidade);
        valores.put("CNPJ", cliente.cnpj);
        valores.put("Telefone", cliente.telefone);
        valores.put("LimitCred", cliente.limiteCredito);
        valores.put("FazPedido", cliente.fazPedido);
        valores.put("PermiteParc", cliente.permiteParc);
        valores.put("Email", cliente.email);
        valores.put("Regiao", cliente.regiao);

        long resultado = db.insert("tbCliente", null, valores);
        db.close();

        return resultado != -1;
    }

    /**
     * A null where clause deletes every row of tbCliente. delete returns the number of rows
     * removed, so an already empty table gives 0 and still produces the success text.
     */
    public String apagaTabela() {
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCliente", null, null);
        db.close();
        if (resultado == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Counts tbCliente rows by running a full SELECT and reading getCount. The -1 result is
     * reserved for a null cursor.
     */
    public int contTable() {
        db = objConexao.getReadableDatabase();
        String sql = "SELECT * FROM tbCliente ";
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            int total = c.getCount();
            c.close();
            db.close();
            return total;
        } else
            return -1;
    }

    /**
     * Deletes every registration except those whose CNPJ is the cliente of some order with
     * Concluido 0 or 7. Example: a CNPJ with one order at Concluido 0 is kept, while one whose
     * orders are all at Concluido 1 is deleted. By SQL NOT IN rules, a NULL cliente among those
     * orders makes the test unknown for every row, and nothing is deleted.
     */
    public String apagaTabelaCad() {
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCadCli", " CNPJ not in ( select cliente from tbPedido where Concluido = 0 or Concluido = 7 )", null);
        db.close();
        if (resultado == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Removes only the registration whose CNPJ equals the argument, passed as a bound parameter. A
     * CNPJ with no match gives 0 rows removed and still reports success.
     */
    public String apagaTabelaCadPed(String cnpj) {
        db = objConexao.getReadableDatabase();
        long resultado = db.delete("tbCadCli", " CNPJ = ?", new String[]{cnpj});
        db.close();

        if (resultado == -1)
            return "Erro ao apagar o registro";
        else
            return "Registro apagado com sucesso";
    }

    /**
     * Builds a Cliente for every tbCliente row. Codigo and Cidade go through Integer.parseInt, so
     * each must hold numeric text; a null or non-numeric value throws NumberFormatException and
     * stops the whole list.
     */
    public List ListarClientes() {
        List cliente = new ArrayList();
        db = objConexao.getReadableDatabase();
        String colunas[] = new String[]{"Nome", "Codigo", "Endereco", "Num", "CEP", "Cidade", "CNPJ", "Telefone", "Email", "Bairro"};
        Cursor cursor = db.query("tbCliente", colunas, null, null, null, null, null, null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            Cliente cli = new Cliente();

            int ColIndex = cursor.getColumnIndex("Nome");
            int ColIndex1 = cursor.getColumnIndex("Codigo");
            int ColIndex2 = cursor.getColumnIndex("Endereco");
            int ColIndex3 = cursor.getColumnIndex("Num");
            int ColIndex4 = cursor.getColumnIndex("Bairro");
            int ColIndex5 = cursor.getColumnIndex("CEP");
            int ColIndex6 = cursor.getColumnIndex("Cidade");
            int ColIndex7 = cursor.getColumnIndex("CNPJ");
            int ColIndex8 = cursor.getColumnIndex("Telefone");
            int ColIndex9 = cursor.getColumnIndex("Email");

            cli.setRazao(cursor.getString(ColIndex));
            cli.setCodigo(Integer.parseInt(cursor.getString(ColIndex1)));
            cli.setEndereco(cursor.getString(ColIndex2));
            cli.setNumero(cursor.getString(ColIndex3));
            cli.setBairro(cursor.getString(ColIndex4));
            cli.setCep(cursor.getString(ColIndex5));
            cli.setCidade(Integer.parseInt(cursor.getString(ColIndex6)));
            cli.setCnpj(cursor.getString(ColIndex7));
            cli.setTelefone(cursor.getString(ColIndex8));
            cli.setEmail(cursor.getString(ColIndex9));

            // Adiciona o cliente na lista
            cliente.add(cli);
            cursor.moveToNext();
        }
        db.close();

        return (cliente);

    }

    // Campos separados por ☻, registros terminados por ± e a lista delimitada por Ü
    public String getAllCad(String codRepr) {
        // Example: one matching row gives "Ü", then 13 values each followed by ☻, then the
        // representative code and ±, then "Ü". No matching rows give "ÜÜ".
        String lista = "Ü";
        db = objConexao.getReadableDatabase();
        // The inner join with tbCidade turns Cidade into the city name and drops registrations
        // whose city code has no tbCidade row. The NOT IN keeps only CNPJs with no order, or whose
        // orders all have Concluido 1. Example: orders at 1 and 0 exclude the CNPJ; orders only at
        // 1 include it.
        String query = "SELECT tbCadCli.Nome, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCadCli.CEP, tbCidade.Nome As Cidade, tbCadCli.CNPJ, tbCadCli.IE,tbCadCli.Contato, tbCadCli.DataNasc, tbCadCli.Telefone, tbCadCli.Email, tbCadCli.SugCred, tbCadCli.Repres FROM tbCadCli, tbCidade WHERE tbCadCli.cidade = tbCidade.codigo AND tbCadCli.CNPJ NOT IN (SELECT ped.Cliente FROM tbPedido AS ped WHERE ped.Concluido != 1)";
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        while (c.isAfterLast() == false) {

            int ColIndex = c.getColumnIndex("Nome");
            int ColIndex1 = c.getColumnIndex("Endereco");
            int ColIndex2 = c.getColumnIndex("Num");
            int ColIndex3 = c.getColumnIndex("Bairro");
            int ColIndex4 = c.getColumnIndex("CEP");
            int ColIndex5 = c.getColumnIndex("Cidade");
            int ColIndex6 = c.getColumnIndex("CNPJ");
            int ColIndex7 = c.getColumnIndex("IE");
            int ColIndex8 = c.getColumnIndex("Contato");
            int ColIndex9 = c.getColumnIndex("DataNasc");
            int ColIndex10 = c.getColumnIndex("Telefone");
            int ColIndex11 = c.getColumnIndex("Email");
            int ColIndex12 = c.getColumnIndex("SugCred");
            int ColIndex13 = c.getColumnIndex("Repres");

            // A NULL column comes back from getString as null, and string concatenation writes it
            // as the text "null".
            lista += c.getString(ColIndex) + "☻";
            lista += c.getString(ColIndex1) + "☻";
            lista += c.getString(ColIndex2) + "☻";
            lista += c.getString(ColIndex3) + "☻";
            lista += c.getString(ColIndex4) + "☻";
            lista += c.getString(ColIndex5) + "☻";
            lista += c.getString(ColIndex6) + "☻";
            lista += c.getString(ColIndex7) + "☻";
            lista += c.getString(ColIndex8) + "☻";
            lista += c.getString(ColIndex9) + "☻";
            lista += c.getString(ColIndex10) + "☻";
            lista += c.getString(ColIndex11) + "☻";
            lista += c.getString(ColIndex12) + "☻";
            // The stored Repres is kept, in its own letter case, when it equals codRepr ignoring
            // case; otherwise codRepr takes its place. Example: with codRepr "AB12", a stored
            // "ab12" is written as "ab12±" and a stored "X9" as "AB12±". A NULL Repres throws
            // here.
            if (c.getString(ColIndex13).equalsIgnoreCase(codRepr)) {
                lista += c.getString(ColIndex13) + "±";
            } else {
                lista += codRepr + "±";
            }
            c.moveToNext();

        }
        lista += "Ü";
        db.close();

        return lista;

    }

    /**
     * Gives the same field layout, representative rule and Ü framing as getAllCad, but only for
     * the registration whose CNPJ is the cliente of order number pedido. If several tbPedido rows
     * share that Pedido, the registration is written once for each.
     */
    public String getCadPed(String pedido, String codRepr) {
        String lista = "Ü";
        db = objConexao.getReadableDatabase();
        String query = "SELECT tbCadCli.Nome, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCadCli.CEP, tbCidade.Nome As Cidade, tbCadCli.CNPJ, tbCadCli.IE,tbCadCli.Contato, tbCadCli.DataNasc, tbCadCli.Telefone, tbCadCli.Email, tbCadCli.SugCred, tbCadCli.Repres FROM tbCadCli, tbPedido,tbCidade WHERE (tbCadCli.cidade = tbCidade.codigo) and (tbPedido.cliente = tbCadCli.CNPJ) and tbPedido.Pedido=? ";
        Cursor c = db.rawQuery(query, new String[]{pedido});
        c.moveToFirst();
        while (c.isAfterLast() == false) {

            int ColIndex = c.getColumnIndex("Nome");
            int ColIndex1 = c.getColumnIndex("Endereco");
            int ColIndex2 = c.getColumnIndex("Num");
            int ColIndex3 = c.getColumnIndex("Bairro");
            int ColIndex4 = c.getColumnIndex("CEP");
            int ColIndex5 = c.getColumnIndex("Cidade");
            int ColIndex6 = c.getColumnIndex("CNPJ");
            int ColIndex7 = c.getColumnIndex("IE");
            int ColIndex8 = c.getColumnIndex("Contato");
            int ColIndex9 = c.getColumnIndex("DataNasc");
            int ColIndex10 = c.getColumnIndex("Telefone");
            int ColIndex11 = c.getColumnIndex("Email");
            int ColIndex12 = c.getColumnIndex("SugCred");
            int ColIndex13 = c.getColumnIndex("Repres");

            lista += c.getString(ColIndex) + "☻";
            lista += c.getString(ColIndex1) + "☻";
            lista += c.getString(ColIndex2) + "☻";
            lista += c.getString(ColIndex3) + "☻";
            lista += c.getString(ColIndex4) + "☻";
            lista += c.getString(ColIndex5) + "☻";
            lista += c.getString(ColIndex6) + "☻";
            lista += c.getString(ColIndex7) + "☻";
            lista += c.getString(ColIndex8) + "☻";
            lista += c.getString(ColIndex9) + "☻";
            lista += c.getString(ColIndex10) + "☻";
            lista += c.getString(ColIndex11) + "☻";
            lista += c.getString(ColIndex12) + "☻";
            if (c.getString(ColIndex13).equalsIgnoreCase(codRepr)) {
                lista += c.getString(ColIndex13) + "±";
            } else {
                lista += codRepr + "±";
            }
            c.moveToNext();

        }
        lista += "Ü";
        db.close();

        return lista;

    }

    /**
     * Reads every tbCadCli row into a CadCliente. Unlike getAllCad, Cidade here is the raw city
     * code parsed as an int, and SugCred is parsed as a double. A null or non-numeric value in
     * either column throws and ends the read.
     */
    public List<CadCliente> getAllCadList() {
        List<CadCliente> cliente = new ArrayList<CadCliente>();

        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbCadCli", null, null, null, null, null, null, null);

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            CadCliente cli = new CadCliente();

            int ColIndex = cursor.getColumnIndex("Nome");
            int ColIndex1 = cursor.getColumnIndex("Endereco");
            int ColIndex2 = cursor.getColumnIndex("Num");
            int ColIndex3 = cursor.getColumnIndex("Bairro");
            int ColIndex4 = cursor.getColumnIndex("CEP");
            int ColIndex5 = cursor.getColumnIndex("Cidade");
            int ColIndex6 = cursor.getColumnIndex("CNPJ");
            int ColIndex7 = cursor.getColumnIndex("IE");
            int ColIndex8 = cursor.getColumnIndex("Contato");
            int ColIndex9 = cursor.getColumnIndex("DataNasc");
            int ColIndex10 = cursor.getColumnIndex("Telefone");
            int ColIndex11 = cursor.getColumnIndex("Email");
            int ColIndex12 = cursor.getColumnIndex("SugCred");
            int ColIndex13 = cursor.getColumnIndex("Repres");

            cli.setRazao(cursor.getString(ColIndex));
            cli.setEndereco(cursor.getString(ColIndex1));
            cli.setNumero(cursor.getString(ColIndex2));
            cli.setBairro(cursor.getString(ColIndex3));
            cli.setCep(cursor.getString(ColIndex4));
            cli.setMunicipio(Integer.parseInt(cursor.getString(ColIndex5)));
            cli.setCnpj(cursor.getString(ColIndex6));
            cli.setIe(cursor.getString(ColIndex7));
            cli.setContato(cursor.getString(ColIndex8));
            cli.setData(cursor.getString(ColIndex9));
            cli.setTelefone(cursor.getString(ColIndex10));
            cli.setEmail(cursor.getString(ColIndex11));
            cli.setSugestaoCredito(Double.parseDouble(cursor.getString(ColIndex12)));
            cli.setRepres(cursor.getString(ColIndex13));

            // Adiciona o obj na lista
            cliente.add(cli);

            cursor.moveToNext();
        }
        db.close();

        return (cliente);
    }


    /**
     * Gives one String[10] per tbCliente row. Slots 0 to 6 hold Endereco, Num, Bairro, the Cidade
     * code, CNPJ, Telefone and Email in that order. An empty table gives an array with zero rows.
     */
    public String[][] ListarClientesFilhos() {

        db = objConexao.getReadableDatabase();

        int dim[] = new int[2];
        String colunas[] = new String[]{"Endereco", "Num", "Bairro", "CEP", "Cidade", "CNPJ", "Telefone", "Email"};
        Cursor cursor = db.query("tbCliente", colunas, null, null, null, null, null, null);

        dim[0] = cursor.getCount();
        dim[1] = 10;
        // One row per record with 10 slots each. i stays below dim[0] because the loop visits
        // exactly getCount rows.
        String resposta[][] = new String[dim[0]][dim[1]];

        int i = 0;

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {

            int EndIndex = cursor.getColumnIndex("Endereco");
            int NumIndex = cursor.getColumnIndex("Num");
            int BairroIndex = cursor.getColumnIndex("Bairro");
            int CidadeIndex = cursor.getColumnIndex("Cidade");
            int CNPJIndex = cursor.getColumnIndex("CNPJ");
            int TelefoneIndex = cursor.getColumnIndex("Telefone");
            int EmailIndex = cursor.getColumnIndex("Email");

            resposta[i][0] = cursor.getString(EndIndex);
            resposta[i][1] = cursor.getString(NumIndex);
            resposta[i][2] = cursor.getString(BairroIndex);
            resposta[i][3] = cursor.getString(CidadeIndex);
            resposta[i][4] = cursor.getString(CNPJIndex);
            resposta[i][5] = cursor.getString(TelefoneIndex);
            resposta[i][6] = cursor.getString(EmailIndex);
            // Slots 7 to 9 are fixed markers, the same for every row.
            resposta[i][7] = "P";
            resposta[i][8] = "H";
            resposta[i][9] = "F";

            i++;

            cursor.moveToNext();
        }
        db.close();

        return (resposta);

    }

    /**
     * A non-empty cnpj takes priority: the name and SugCred are read from tbCadCli by CNPJ.
     * Otherwise, when codigo is at least 0, the name and LimitCred are read from tbCliente by
     * Codigo. Example: ("", 15) looks up Codigo 15, while (3, "123") looks up CNPJ 123 and ignores
     * 3. A null cnpj throws at equals.
     */
    public Cliente getCliPed(int codigo, String cnpj) {
        Cursor c = null;
        db = objConexao.getReadableDatabase();
        if (!cnpj.equals("")) {
            String colunas[] = new String[]{"Nome", "SugCred"};
            String where = "CNPJ=?";
            c = db.query("tbCadCli", colunas, where, new String[]{cnpj}, null, null, null, null);
        } else if (codigo > -1) {
            String colunas[] = new String[]{"Nome", "LimitCred"};
            // Codigo is an int, so putting it straight into the where text can only add digits and
            // a minus sign.
            String where = "Codigo=" + codigo;
            c = db.query("tbCliente", colunas, where, null, null, null, null, null);
        }
        Cliente cliente = new Cliente();
        // A fresh cursor sits before its first row, so isFirst is false and moveToFirst positions
        // it on the first match.
        if (!c.isFirst()) {
            c.moveToFirst();
            while (c.isAfterLast() == false) {


                int NomeIndex = c.getColumnIndex("Nome");
                int LimiteIndex;

                // Tests the same condition that picked the query, so the column name always
                // matches the one the cursor actually holds.
                if (!cnpj.equals(""))
                    LimiteIndex = c.getColumnIndex("SugCred");
                else
                    LimiteIndex = c.getColumnIndex("LimitCred");

                cliente.razao = c.getString(NomeIndex);
                // The limit text must parse as a number. If several rows match, the last one wins,
                // and no match leaves the Cliente with its defaults.
                cliente.limiteCredito = Double.parseDouble(c.getString(LimiteIndex));
                c.moveToNext();
            }
        }
        db.close();
        return cliente;
    }

    /**
     * Gives the same CadCliente list as getAllCadList, but only for the listed columns. It walks
     * the rows with a do/while driven by moveToNext, and closes both the cursor and the database.
     */
    public ArrayList ListarAtt() {
        ArrayList<CadCliente> tipo = new ArrayList<CadCliente>();
        String[] COLUMNS = new String[]{"Nome", "Endereco", "Num", "Bairro", "CEP", "Cidade", "CNPJ", "IE", "Contato", "DataNasc", "Telefone", "SugCred", "Email", "Repres"};

        db = objConexao.getReadableDatabase();
        Cursor cursor = db.query("tbCadCli", COLUMNS, null, null, null, null, null, null);

        // moveToFirst returns false on an empty table, so no row is read and the empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {

                String nome = cursor.getString(cursor.getColumnIndex("Nome"));
                String endereco = cursor.getString(cursor.getColumnIndex("Endereco"));
                String numero = cursor.getString(cursor.getColumnIndex("Num"));
                String bairro = cursor.getString(cursor.getColumnIndex("Bairro"));
                String cep = cursor.getString(cursor.getColumnIndex("CEP"));
                // Cidade must be numeric and SugCred must parse as a double, or reading the row
                // throws.
                int municipio = Integer.parseInt(cursor.getString(cursor.getColumnIndex("Cidade")));
                String cnpj = cursor.getString(cursor.getColumnIndex("CNPJ"));
                String contato = cursor.getString(cursor.getColumnIndex("Contato"));
                String data = cursor.getString(cursor.getColumnIndex("DataNasc"));
                String telefone = cursor.getString(cursor.getColumnIndex("Telefone"));
                Double credito = Double.parseDouble(cursor.getString(cursor.getColumnIndex("SugCred")));
                String email = cursor.getString(cursor.getColumnIndex("Email"));
                String repres = cursor.getString(cursor.getColumnIndex("Repres"));

                CadCliente est = new CadCliente();
                est.setRazao(nome);
                est.setEndereco(endereco);
                est.setNumero(numero);
                est.setBairro(bairro);
                est.setCep(cep);
                est.setMunicipio(municipio);
                est.setCnpj(cnpj);
                est.setContato(contato);
                est.setData(data);
                est.setTelefone(telefone);
                est.setSugestaoCredito(credito);
                est.setEmail(email);
                est.setRepres(repres);

                // Adiciona o cliente na lista
                tipo.add(est);

            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return tipo;
    }

    /**
     * Returns the cursor for the same columns as ListarAtt without reading it. Nothing is closed
     * here, and the cursor still depends on the handle left in db.
     */
    public Cursor ListarAttR() {
        String[] COLUMNS = new String[]{"Nome", "Endereco", "Num", "Bairro", "CEP", "Cidade", "CNPJ", "IE", "Contato", "DataNasc", "Telefone", "SugCred", "Email", "Repres"};

        db = objConexao.getReadableDatabase();
        return db.query("tbCadCli", COLUMNS, null, null, null, null, null, null);
    }

    public Cursor ListarClienteCursor() {
        // Merges tbCliente rows that have a Codigo above 0 with every tbCadCli registration into
        // one 12-column shape. Registrations get Codigo 0, FazPedido 1, and SugCred reported as
        // LimitCred. Both sides are joined to tbCidade for the city name and UF, and the result is
        // sorted by name and then by city name.
        String selectQuery = "select * from ( SELECT tbCliente.Codigo, tbCliente.Nome, tbCliente.LimitCred, tbCliente.CNPJ ,tbCliente.FazPedido, tbCliente.Endereco, tbCliente.Num, tbCliente.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCliente.Telefone, tbCliente.Email " +
                "FROM tbCliente, tbCidade " +
                "WHERE tbCliente.Codigo > 0 and tbCliente.Cidade=tbCidade.Codigo " +
                " UNION ALL " +
                "SELECT 0 as Codigo,  tbCadCli.Nome, tbCadCli.SugCred as LimitCred, tbCadCli.CNPJ, 1 as FazPedido, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCadCli.Telefone, tbCadCli.Email " +
                "  FROM tbCadCli, tbCidade " +
                " wHERE tbCadCli.Cidade = tbCidade.Codigo " +
                " ) " +
                " ORDER BY Nome,Cidade ";

        db = objConexao.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            // Moves the cursor to its first row so it can be read at once; on an empty result the
            // cursor is left after the last row.
            cursor.moveToFirst();
        }
        db.close();
        return cursor;
    }


    public Cursor ListarClienteNome(String nome, String cidade) {
        // When both filters are empty, this returns the same unfiltered list as
        // ListarClienteCursor.
        if (nome.isEmpty() && cidade.isEmpty())
            return ListarClienteCursor();

        String selectQuery;
        String[] args = null;
        db = objConexao.getReadableDatabase();
        // A name that is only spaces is not empty, so with a city it takes the city-only branch,
        // while the LIKE branch uses the untrimmed name. Example: ("  ", "12") filters both tables
        // on Cidade 12 alone.
        if (nome.trim().equals("")) {
            selectQuery = "select * from ( SELECT tbCliente.Codigo, tbCliente.Nome, tbCliente.LimitCred, tbCliente.CNPJ ,tbCliente.FazPedido, tbCliente.Endereco, tbCliente.Num, tbCliente.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCliente.Telefone, tbCliente.Email " +
                    "  FROM tbCliente, tbCidade  " +
                    " WHERE  tbCliente.Cidade = ? and tbCliente.cidade=tbCidade.Codigo " +
                    " UNION ALL " +
                    "SELECT 0 as Codigo,  tbCadCli.Nome, tbCadCli.SugCred as LimitCred, tbCadCli.CNPJ, 1 as FazPedido, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCadCli.Telefone, tbCadCli.Email " +
                    "  FROM tbCadCli, tbCidade  " +
                    " WHERE  tbCadCli.Cidade = ? and tbCadCli.cidade=tbCidade.Codigo )" +
                    " ORDER by Nome,Cidade";
            args = new String[]{cidade, cidade};
        } else {
            selectQuery = "select * from ( SELECT tbCliente.Codigo, tbCliente.Nome, tbCliente.LimitCred, tbCliente.CNPJ ,tbCliente.FazPedido, tbCliente.Endereco, tbCliente.Num, tbCliente.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCliente.Telefone, tbCliente.Email " +
                    "  FROM tbCliente, tbCidade " +
                    " WHERE  tbCliente.Nome like ? and tbCliente.Cidade = ? " +
                    " and tbCliente.cidade=tbCidade.Codigo " +
                    " UNION ALL " +
                    "SELECT 0 as Codigo,  tbCadCli.Nome, tbCadCli.SugCred as LimitCred, tbCadCli.CNPJ, 1 as FazPedido, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCadCli.Telefone, tbCadCli.Email " +
                    "  FROM tbCadCli, tbCidade " +
                    " WHERE  tbCadCli.Nome like ? and tbCadCli.Cidade = ? " +
                    " and tbCadCli.cidade=tbCidade.Codigo " +
                    " ) " +
                    " ORDER by Nome,Cidade ";
            // The name is wrapped in % for a substring match, and the arguments line up with the
            // four placeholders in order. Example: ("ana", "12") gives {"%ana%", "12", "%ana%",
            // "12"}. SQLite LIKE ignores ASCII case, and a % or _ typed in the name also acts as a
            // wildcard.
            args = new String[]{"%" + nome + "%", cidade, "%" + nome + "%", cidade};
        }
        Cursor cursor;
        try {
            cursor = db.rawQuery(selectQuery, args);
        } catch (Exception e) {
            // Only this search method turns a failing rawQuery into a null return; the other
            // Listar methods let the exception propagate.
            return null;
        }

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;
    }

    /**
     * Searches by name only, with no city filter, on both tbCliente and tbCadCli. An empty name
     * falls back to ListarClienteCursor.
     */
    public Cursor ListarClienteNomeN(String nome) {
        if (nome.isEmpty())
            return ListarClienteCursor();
        db = objConexao.getReadableDatabase();
        String selectQuery = "select * from ( SELECT tbCliente.Codigo, tbCliente.Nome, tbCliente.LimitCred, tbCliente.CNPJ ,tbCliente.FazPedido, tbCliente.Endereco, tbCliente.Num, tbCliente.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCliente.Telefone, tbCliente.Email " +
                "  FROM tbCliente, tbCidade " +
                " WHERE  tbCliente.Nome like ? and tbCliente.cidade=tbCidade.Codigo " +
                " UNION ALL " +
                "SELECT 0 as Codigo,  tbCadCli.Nome, tbCadCli.SugCred as LimitCred, tbCadCli.CNPJ, 1 as FazPedido, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCadCli.Telefone, tbCadCli.Email " +
                "  FROM tbCadCli, tbCidade " +
                " WHERE  tbCadCli.Nome like ? and tbCadCli.cidade=tbCidade.Codigo" +
                " ) " +
                " ORDER by Nome,Cidade ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + nome + "%", "%" + nome + "%"});

        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;
    }

    public Cursor ListarClienteCod(String cod) {
        if (cod.isEmpty())
            return ListarClienteCursor();
        String selectQuery = "";
        String[] args = new String[]{cod};

        db = objConexao.getReadableDatabase();
        // By default only tbCliente is searched, by exact Codigo, so no registration can match a
        // non-zero code.
        selectQuery = "select * from ( SELECT tbCliente.Codigo, tbCliente.Nome, tbCliente.LimitCred, tbCliente.CNPJ ,tbCliente.FazPedido, tbCliente.Endereco, tbCliente.Num, tbCliente.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCliente.Telefone, tbCliente.Email " +
                "  FROM tbCliente, tbCidade " +
                " WHERE  tbCliente.Codigo = ? and tbCliente.cidade=tbCidade.Codigo" +
                ") " +
                " ORDER by Nome,Cidade ";

        // The code "0", after trimming, selects every tbCadCli registration instead, matching the
        // Codigo 0 those rows get in ListarClienteCursor. Example: " 0" lists all registrations,
        // while "7" looks only for tbCliente Codigo 7.
        if (cod.trim().equalsIgnoreCase("0")) {
            selectQuery = "select * from ( SELECT 0 as Codigo,  tbCadCli.Nome, tbCadCli.SugCred as LimitCred, tbCadCli.CNPJ, 1 as FazPedido, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCidade.Nome as Cidade, tbCidade.UF " +
                    ", tbCadCli.Telefone, tbCadCli.Email " +
                    " FROM tbCadCli, tbCidade " +
                    "WHERE tbCadCli.cidade=tbCidade.Codigo" +
                    " ) " +
                    " ORDER by Nome,Cidade ";
            // The replacement query has no placeholder, and Android's rawQuery throws when given
            // more bind arguments than the statement needs.
            args = null;
        }


        Cursor cursor = db.rawQuery(selectQuery, args);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;
    }

    /**
     * Looks for an exact CNPJ in both tables, with the same value bound to both placeholders. A
     * CNPJ present in both tables gives two rows, one with its real Codigo and one with Codigo 0.
     */
    public Cursor ListarClienteCNPJ(String cnpj) {
        if (cnpj.isEmpty())
            return ListarClienteCursor();

        String selectQuery;
        db = objConexao.getReadableDatabase();

        selectQuery = "select * from ( SELECT tbCliente.Codigo, tbCliente.Nome, tbCliente.LimitCred, tbCliente.CNPJ ,tbCliente.FazPedido, tbCliente.Endereco, tbCliente.Num, tbCliente.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCliente.Telefone, tbCliente.Email " +
                "  FROM tbCliente, tbCidade " +
                " WHERE tbCliente.CNPJ = ? and tbCliente.cidade=tbCidade.Codigo " +
                " UNION ALL " +
                "SELECT 0 as Codigo,  tbCadCli.Nome, tbCadCli.SugCred as LimitCred, tbCadCli.CNPJ, 1 as FazPedido, tbCadCli.Endereco, tbCadCli.Num, tbCadCli.Bairro, tbCidade.Nome as Cidade, tbCidade.UF, tbCadCli.Telefone, tbCadCli.Email " +
                "  FROM tbCadCli, tbCidade " +
                " WHERE  tbCadCli.CNPJ = ? and tbCadCli.cidade=tbCidade.Codigo " +
                " ) " +
                " ORDER by Nome,Cidade ";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{cnpj, cnpj});
        if (cursor != null) {
            cursor.moveToFirst();
        }
        db.close();
        return cursor;
    }

    /**
     * Returns true as soon as the cursor has any row, because the loop body returns on its first
     * pass. The result depends only on whether either table has a matching CNPJ.
     */
    public boolean verificaCNPJ(String cnpj) {
        String selectQuery;
        Cursor cursor;

        db = objConexao.getReadableDatabase();

        // cnpj is used as the LIKE pattern with no % added, so it works as an exact match except
        // that ASCII case is ignored and any % or _ in it acts as a wildcard.
        selectQuery = "SELECT CNPJ FROM tbCadCli where CNPJ like ? union all SELECT CNPJ FROM tbCliente where CNPJ like ? ";

        cursor = db.rawQuery(selectQuery, new String[]{cnpj, cnpj});

        if (cursor != null) {
            cursor.moveToFirst();

            while (cursor.isAfterLast() == false) {

                return true;
            }
        }
        db.close();
        return false;
    }

}
