// Stand-in for the company's SOAP web service (ASP.NET Default.asmx, namespace http://servicos.example/),
// for runs and tests on this machine only. It answers every method the app calls from an embedded H2
// database built at start from dados.sql: DataSets as ASP.NET diffgrams, scalars as <XResult>text</XResult>.
// Run: java servidor.ServidorSoap [port] (default 8081); tests start it on a free port with new ServidorSoap(0).
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorSoap {
    private static final String NS = "http://servicos.example/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** method -> { SQL, request parameters bound to its ?s in order }. */
    private static final Map<String, String[]> CONSULTAS = new HashMap<>();

    static {
        consulta("RetornaIP", "SELECT * FROM tbConexao");
        consulta("RetornoPassRepresAndroid", "SELECT repres, senha FROM tbRepresentante WHERE repres = ?", "ValorRepres");
        consulta("RetornoConexao", "SELECT par_Conexao, par_Versao, par_CMD FROM tbParametro WHERE Valor_Do_Repres = ?", "ValorRepres");
        consulta("MudarConexao", "UPDATE tbParametro SET par_Conexao = ? WHERE Valor_Do_Repres = ?", "ValorConexao", "ValorRepres");
        String[][] doRepres = {{"RetornaParametro", "tbParametro"}, {"RetornaCidade", "tbCidade"}, {"RetornaClientes", "tbClientes"},
                {"RetornaTipoFat", "tbTipoFat"}, {"RetornaTributacao", "tbTributacao"}, {"RetornaTitulo", "tbTitulo"},
                {"RetornaCliCond", "tbCliCond"}, {"RetornaCliDocto", "tbCliDocto"}, {"RetornaCliEnt", "tbCliEnt"},
                {"RetornaAtividade", "tbAtividade"}, {"RetornaCliPreco", "tbCliPreco"}, {"RetornaContatos", "tbContatos"}};
        for (String[] m : doRepres) {
            consulta(m[0], "SELECT * FROM " + m[1] + " WHERE Valor_Do_Repres = ?", "ValorRepres");
        }
        String[][] gerais = {{"RetornaEntidades", "tbEntidades"}, {"RetornaTipoPed", "tbTipoPed"}, {"RetornaEntidadeDocto", "tbEntidadeDocto"},
                {"RetornaFornecedor", "tbFornecedor"}, {"RetornaGrupo", "tbGrupo"}, {"RetornaProduto", "tbProduto"},
                {"RetornoPromocao", "tbPromocao"}, {"RetornaCondPagto", "tbCondPagto"}, {"RetornaCondParc", "tbCondParc"},
                {"RetornaDoctoCondicao", "tbDoctoCondicao"}, {"RetornoItemPromocao", "tbItemPromocao"},
                {"RetornaProdCondicao", "tbProdCondicao"}, {"RetornaProdTipoPed", "tbProdTipoPed"},
                {"RetornaGrupoCondicao", "tbGrupoCondicao"}, {"RetornaGrupoDesconto", "tbGrupoDesconto"},
                {"RetornaTipoDocto", "tbTipoDocto"}, {"RetornaTipoFat_TipoDocto", "tbTipoFat_TipoDocto"},
                {"RetornaProdPermite", "tbProdPermite"}, {"RetornaEntidadeTipoFat", "tbEntidadeTipoFat"}};
        for (String[] m : gerais) {
            consulta(m[0], "SELECT * FROM " + m[1]);
        }
        consulta("RetornaPrecoAndroidMod", "SELECT tbPreco.* FROM tbPreco, tbPrecoRepres, tbProduto WHERE Valor_Do_Repres = ?"
                + " AND PreRep_Id = Pre_Produto AND pro_CodItem = Pre_Id AND Pre_Valor != 0 AND Pre_Id BETWEEN ? AND ?",
                "ValorRepres", "de", "ate");
        consulta("RetornoHistoricoAndroid", "SELECT * FROM tbBkpPedido WHERE BkpPed_Repres = ? ORDER BY BkpPed_Pedido", "ValorRepres");
        consulta("RetornoHistoricoItensAndroid", "SELECT * FROM tbBkpItemPedido WHERE BkpIte_Repres = ? AND BkpIte_Pedido = ?",
                "ValorRepres", "ValorPed");
        consulta("RetornoRetPed", "SELECT BkpPed_Pedido AS RetPed_Pedido, BkpPed_Situacao AS RetPed_Situacao, BkpPed_NumNota AS RetPed_NumNota,"
                + " BkpPed_ValorComissao AS RetPed_ValorComissao FROM tbBkpPedido WHERE BkpPed_Repres = ?", "ValorRepres");
        consulta("RetornoRetItemPed", "SELECT BkpIte_Pedido AS RetIte_Pedido, BkpIte_Item AS RetIte_Item, BkpIte_QtdeOk AS RetIte_QtdeOk,"
                + " BkpIte_QtdeCorte AS RetIte_QtdeCorte FROM tbBkpItemPedido WHERE BkpIte_Repres = ?", "ValorRepres");
        consulta("RetornoDoPedido", "SELECT BkpIte_Pedido AS ite_Pedido, BkpIte_Item AS ite_Item, BkpIte_QtdeOk AS ite_QtdeOk,"
                + " BkpIte_QtdeCorte AS ite_QtdeCorte FROM tbBkpItemPedido WHERE BkpIte_Repres = ?", "ValorRepres");
    }

    private static void consulta(String metodo, String sql, String... parametros) {
        String[] c = new String[parametros.length + 1];
        c[0] = sql;
        System.arraycopy(parametros, 0, c, 1, parametros.length);
        CONSULTAS.put(metodo, c);
    }

    private final HttpServer http;
    private final Connection banco;
    /** Base URL the app calls (what RetornaIP answers), e.g. http://127.0.0.1:8081 */
    public final String endereco;

    public ServidorSoap(int porta) throws Exception {
        banco = new org.h2.Driver().connect("jdbc:h2:mem:;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new Properties());
        try (InputStream dados = ServidorSoap.class.getResourceAsStream("dados.sql")) {
            RunScript.execute(banco, new InputStreamReader(dados, StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        endereco = "http://127.0.0.1:" + http.getAddress().getPort();
        executa("UPDATE tbConexao SET Con_IPdados1 = ?, Con_IPdados2 = ?", endereco, endereco);
        http.createContext("/Default.asmx", this::atende);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        ServidorSoap s = new ServidorSoap(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Stand-in do servidor da empresa em " + s.endereco + "/Default.asmx");
    }

    public void parar() throws SQLException {
        http.stop(0);
        banco.close();
    }

    /** Runs a statement with ? args on the stand-in's database (also for tests that change its data). */
    public synchronized int executa(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = banco.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.execute() ? 0 : ps.getUpdateCount();
        }
    }

    /** The first column of the first row of a query on the stand-in's database. */
    public synchronized String valor(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = banco.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private synchronized void atende(HttpExchange troca) {
        int status = 200;
        String corpo;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element env = f.newDocumentBuilder().parse(troca.getRequestBody()).getDocumentElement();
            Element metodo = null;
            for (Element e : filhos(env)) {
                if (e.getLocalName().equals("Body")) {
                    metodo = filhos(e).get(0);
                }
            }
            Map<String, String> p = new HashMap<>();
            for (Element e : filhos(metodo)) {
                p.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
            }
            String nome = metodo.getLocalName();
            corpo = "<" + nome + "Response xmlns=\"" + NS + "\">" + responde(nome, p) + "</" + nome + "Response>";
        } catch (Exception e) {
            status = 500;
            corpo = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + xml(String.valueOf(e)) + "</faultstring></soap:Fault>";
        }
        byte[] resposta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + corpo
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        try {
            troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            troca.sendResponseHeaders(status, resposta.length);
            troca.getResponseBody().write(resposta);
        } catch (Exception e) {
            // the client went away
        } finally {
            troca.close();
        }
    }

    /** The content of <metodo>Response. */
    private String responde(String metodo, Map<String, String> p) throws Exception {
        String resultado = "<" + metodo + "Result>";
        String fim = "</" + metodo + "Result>";
        if (metodo.equals("RetornoLinhasTabela")) {
            return resultado + contaLinhas(p.get("Tabela")) + fim;
        }
        if (metodo.equals("InserePedidoAndroidMod")) {
            return resultado + inserePedido(p) + fim;
        }
        String[] c = CONSULTAS.get(metodo);
        if (c == null) {
            throw new IllegalArgumentException("Metodo desconhecido: " + metodo);
        }
        try (PreparedStatement ps = banco.prepareStatement(c[0])) {
            for (int i = 1; i < c.length; i++) {
                ps.setString(i, p.get(c[i]));
            }
            if (!ps.execute()) {
                return "";
            }
            ResultSet rs = ps.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            StringBuilder linhas = new StringBuilder();
            for (int n = 1; rs.next(); n++) {
                linhas.append("<Table diffgr:id=\"Table").append(n).append("\" msdata:rowOrder=\"").append(n - 1).append("\">");
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String v = rs.getString(i);
                    String col = md.getColumnLabel(i);
                    if (v != null) {
                        linhas.append(v.isEmpty() ? "<" + col + "/>" : "<" + col + ">" + xml(v) + "</" + col + ">");
                    }
                }
                linhas.append("</Table>");
            }
            String diffgram = "diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";
            return resultado + "<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>"
                    + (linhas.length() == 0 ? "<" + diffgram + "/>"
                    : "<" + diffgram + "><NewDataSet xmlns=\"\">" + linhas + "</NewDataSet></diffgr:diffgram>") + fim;
        }
    }

    private static final Pattern EXPRESSAO = Pattern.compile("(?is)\\s*(\\w+(?:\\s*,\\s*\\w+)*)\\s*(?:WHERE\\s+(.*?))?\\s*");
    private static final Pattern CONDICAO = Pattern.compile("(?i)(\\w+)\\s*(?:(=|!=)\\s*(\\w+)|\\s+BETWEEN\\s+(\\w+)\\s+AND\\s+(\\w+))(\\s+AND\\s+|$)");

    /** RetornoLinhasTabela: counts the rows of "tables [WHERE a = b AND c != d AND e BETWEEN f AND g]". */
    private String contaLinhas(String expressao) throws SQLException {
        Matcher m = EXPRESSAO.matcher(expressao);
        if (!m.matches()) {
            throw new IllegalArgumentException("Expressao invalida: " + expressao);
        }
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(m.group(1));
        List<Object> args = new ArrayList<>();
        if (m.group(2) != null) {
            sql.append(" WHERE ");
            Matcher c = CONDICAO.matcher(m.group(2));
            int pos = 0;
            while (pos < m.group(2).length()) {
                if (!c.find(pos) || c.start() != pos) {
                    throw new IllegalArgumentException("Condicao invalida: " + m.group(2));
                }
                sql.append(c.group(1));
                if (c.group(2) != null) {
                    sql.append(' ').append(c.group(2)).append(' ').append(operando(c.group(3), args));
                } else {
                    sql.append(" BETWEEN ").append(operando(c.group(4), args)).append(" AND ").append(operando(c.group(5), args));
                }
                sql.append(c.group(6).isEmpty() ? "" : " AND ");
                pos = c.end();
            }
        }
        return valor(sql.toString(), args.toArray());
    }

    /** A number becomes a parameter, anything else is a column name. */
    private static String operando(String s, List<Object> args) {
        if (s.matches("-?\\d+")) {
            args.add(Long.parseLong(s));
            return "?";
        }
        return s;
    }

    /**
     * InserePedidoAndroidMod: stores the registrations (by CNPJ), the order (by representative and number,
     * "Ü...Ü" with or without the record's trailing "±") and its items; "1" when stored.
     */
    private String inserePedido(Map<String, String> p) throws SQLException {
        banco.setAutoCommit(false);
        try {
            for (String[] c : registros(p.get("CadastroCliente"))) {
                executa("MERGE INTO tbCadCliente (cad_Nome, cad_Endereco, cad_Num, cad_Bairro, cad_CEP, cad_Cidade, cad_CNPJ, cad_IE, cad_Contato,"
                        + " cad_DataNasc, cad_Telefone, cad_Email, cad_SugCred, cad_Repres) KEY (cad_CNPJ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        (Object[]) Arrays.copyOf(c, 14));
            }
            for (String[] ped : registros(p.get("Pedido"))) {
                executa("MERGE INTO tbBkpPedido (BkpPed_Repres, BkpPed_Pedido, BkpPed_CodCliente, BkpPed_CodCondicao, BkpPed_TipoDocto, BkpPed_Data,"
                        + " BkpPed_TipoPed, BkpPed_Obs, BkpPed_Entidade, BkpPed_TipoFatur, BkpPed_Enviado, BkpPed_Situacao, BkpPed_NumNota,"
                        + " BkpPed_ValorComissao) KEY (BkpPed_Repres, BkpPed_Pedido) VALUES (?,?,?,?,?,?,?,?,?,?,'1','Pendente','','0')",
                        (Object[]) Arrays.copyOf(ped, 10));
                executa("DELETE FROM tbBkpItemPedido WHERE BkpIte_Repres = ? AND BkpIte_Pedido = ?", ped[0], ped[1]);
            }
            for (String[] it : registros(p.get("ItemPedido"))) {
                executa("INSERT INTO tbBkpItemPedido VALUES (?,?,?,?,?,?,?,?,?,0)", it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[3]);
            }
            banco.commit();
        } catch (SQLException | RuntimeException e) {
            banco.rollback();
            throw e;
        } finally {
            banco.setAutoCommit(true);
        }
        return "1";
    }

    /** "Ü" + records ending in "±" + "Ü" (the last "±" may be missing), fields ending in "☻". */
    private static List<String[]> registros(String lista) {
        List<String[]> r = new ArrayList<>();
        String s = lista == null ? "" : lista.replaceAll("^\u00dc|\u00dc$", "");
        for (String registro : s.split("\u00b1")) {
            if (!registro.isEmpty()) {
                r.add(registro.split("\u263b", -1));
            }
        }
        return r;
    }

    private static List<Element> filhos(Node pai) {
        List<Element> l = new ArrayList<>();
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
