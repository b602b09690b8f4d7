/*
 * Wraps two non-static inner record classes: gHistoricoItens, whose fields are public, and
 * gHistoricoPedidos, whose fields are private and reached only through its accessors. Because
 * neither inner class is static, an instance can only be created through an existing gHistorico
 * object, as in outer.new gHistoricoItens(), and each instance keeps a reference to that outer
 * object. Apart from Pedido and id in gHistoricoItens, every value is a String, including
 * quantities, prices and totals, so callers must parse and format these values themselves; nothing
 * here converts or validates them.
 */
package Model;

public class gHistorico {
    /**
     * Every field is public, so the getters and setters are optional; a direct write to a field
     * bypasses them.
     */
    public class gHistoricoItens {
        public String Nome;
        /**
         * Quantities and prices are text, so arithmetic needs parsing first; for example,
         * Double.parseDouble("2,5") throws, because only a dot is accepted as the decimal
         * separator.
         */
        public String Quantidade;
        public String ValVenda;
        public String ValTab;
        public String Repres;
        public String PrecoST;
        public String PrecoPromocao;
        /**
         * Familia is a String here while Produto.familia is an int, so comparing the two needs a
         * conversion.
         */
        public String Familia;
        public String QuantOK;
        public String QuantCorte;
        /**
         * Pedido is an int here but a String in gHistoricoPedidos, so matching an item to its
         * order header needs Integer.parseInt or String.valueOf, and parseInt throws
         * NumberFormatException on non-numeric text.
         */
        public int Pedido;
        public String PercDesc;
        public int id;
        public String Fornecedor;
        /**
         * codEmbalagem is text here but an int in Produto and gPreco, so comparing it with either
         * needs a conversion.
         */
        public String codEmbalagem;

        public String getCodEmbalagem() {
            return codEmbalagem;
        }

        public void setCodEmbalagem(String codEmbalagem) {
            this.codEmbalagem = codEmbalagem;
        }

        public String getFornecedor() {
            return Fornecedor;
        }

        /**
         * The parameter repeats the field name, so this. is required; without it the assignment
         * would only change the parameter and leave the field null.
         */
        public void setFornecedor(String Fornecedor) {
            this.Fornecedor = Fornecedor;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPercDesc() {
            return PercDesc;
        }

        public void setPercDesc(String PercDesc) {
            this.PercDesc = PercDesc;
        }

        public int getPedido() {
            return Pedido;
        }

        public void setPedido(int Pedido) {
            this.Pedido = Pedido;
        }

        public String getFamilia() {
            return Familia;
        }

        public void setFamilia(String Familia) {
            this.Familia = Familia;
        }

        public String getPrecoPromocao() {
            return PrecoPromocao;
        }

        public void setPrecoPromocao(String PrecoPromocao) {
            this.PrecoPromocao = PrecoPromocao;
        }

        public String getPrecoST() {
            return PrecoST;
        }

        public void setPrecoST(String PrecoST) {
            this.PrecoST = PrecoST;
        }

        public String getRepres() {
            return Repres;
        }

        public void setRepres(String Repres) {
            this.Repres = Repres;
        }

        public String getNome() {
            return Nome;
        }

        public void setNome(String Nome) {
            this.Nome = Nome;
        }

        public String getQuantidade() {
            return Quantidade;
        }

        public void setQuantidade(String Quantidade) {
            this.Quantidade = Quantidade;
        }

        public String getValVenda() {
            return ValVenda;
        }

        public void setValVenda(String ValVenda) {
            this.ValVenda = ValVenda;
        }

        public String getValTab() {
            return ValTab;
        }

        public void setValTab(String ValTab) {
            this.ValTab = ValTab;
        }

        public String getQuantOK() {
            return QuantOK;
        }

        public void setQuantOK(String QuantOK) {
            this.QuantOK = QuantOK;
        }

        public String getQuantCorte() {
            return QuantCorte;
        }

        public void setQuantCorte(String QuantCorte) {
            this.QuantCorte = QuantCorte;
        }
    }

    /**
     * Holds one header record in private String fields, so these getters and setters are the only
     * way in or out; every field starts as null.
     */
    public class gHistoricoPedidos {

        private String Comissao;
        private String DebFlex;
        /**
         * nome starts with a lowercase letter while the other fields are capitalised, and getNome
         * and setNome map onto it.
         */
        private String nome;
        private String credito;
        private String NotaFiscal;
        /**
         * DataHora is stored as plain text, so whoever fills it sets its format, and sorting by it
         * is lexical, not chronological.
         */
        private String DataHora;
        private String Obs;
        private String Empresa;
        private String Enviado;
        private String Situacao;
        private String Repres;
        private String Cliente;
        private String Pedido;
        private String CondPagto;
        private String TipoDocto;
        private String TipoPed;
        private String TipoFat;
        /**
         * Totals are strings as well, so summing them needs parsing, and an unset total is null
         * rather than zero.
         */
        private String TotalPed;
        private String TotalST;

        public String getComissao() {
            return Comissao;
        }

        /**
         * The parameter comissao differs from the field Comissao in case, so this unqualified
         * assignment still writes the field.
         */
        public void setComissao(String comissao) {
            Comissao = comissao;
        }

        public String getDebFlex() {
            return DebFlex;
        }

        public void setDebFlex(String debFlex) {
            DebFlex = debFlex;
        }

        public String getNome() {
            return nome;
        }

        /**
         * this. is needed here because the parameter has exactly the field's name.
         */
        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getCredito() {
            return credito;
        }

        public void setCredito(String credito) {
            this.credito = credito;
        }

        public String getNotaFiscal() {
            return NotaFiscal;
        }

        public void setNotaFiscal(String NotaFiscal) {
            this.NotaFiscal = NotaFiscal;
        }

        public String getDataHora() {
            return DataHora;
        }

        public void setDataHora(String DataHora) {
            this.DataHora = DataHora;
        }

        public String getObs() {
            return Obs;
        }

        public void setObs(String Obs) {
            this.Obs = Obs;
        }

        public String getEmpresa() {
            return Empresa;
        }

        public void setEmpresa(String Empresa) {
            this.Empresa = Empresa;
        }

        public String getEnviado() {
            return Enviado;
        }

        public void setEnviado(String Enviado) {
            this.Enviado = Enviado;
        }

        public String getSituacao() {
            return Situacao;
        }

        public void setSituacao(String Situacao) {
            this.Situacao = Situacao;
        }

        public String getRepres() {
            return Repres;
        }

        public void setRepres(String Repres) {
            this.Repres = Repres;
        }

        public String getCliente() {
            return Cliente;
        }

        public void setCliente(String Cliente) {
            this.Cliente = Cliente;
        }

        public String getPedido() {
            return Pedido;
        }

        public void setPedido(String Pedido) {
            this.Pedido = Pedido;
        }

        public String getCondPagto() {
            return CondPagto;
        }

        public void setCondPagto(String CondPagto) {
            this.CondPagto = CondPagto;
        }

        public String getTipoDocto() {
            return TipoDocto;
        }

        public void setTipoDocto(String TipoDocto) {
            this.TipoDocto = TipoDocto;
        }

        public String getTipoPed() {
            return TipoPed;
        }

        public void setTipoPed(String TipoPed) {
            this.TipoPed = TipoPed;
        }

        public String getTipoFat() {
            return TipoFat;
        }

        public void setTipoFat(String TipoFat) {
            this.TipoFat = TipoFat;
        }

        public String getTotalPed() {
            return TotalPed;
        }

        public void setTotalPed(String TotalPed) {
            this.TotalPed = TotalPed;
        }

        public String getTotalST() {
            return TotalST;
        }

        public void setTotalST(String TotalST) {
            this.TotalST = TotalST;
        }
    }
}
