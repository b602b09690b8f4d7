/*
 * Holds one Pedido with its header values and, in lstPed, its ItPed entries. Most header fields,
 * including Cliente, CondPagto, Empresa, TipoFat, Data and the totals, are public Strings, while
 * notaFiscal and comissao are private and reachable only through their accessors. Every setter
 * stores its argument unchanged, with no parsing or checks.
 */
package Model;

import java.util.List;

public class Pedido {
    /**
     * This field shares the class name; in setPedido the simple name resolves to the field,
     * because Java looks up variables before types in an expression.
     */
    public String Pedido;
    public int Repres;
    public String Cliente;
    /**
     * CondPagto and TipoFat are Strings here, while CondPagto.codigo and CliTipoFat.tipofat are
     * ints, so matching them needs Integer.parseInt or String.valueOf.
     */
    public String CondPagto;
    public String Docto;
    public String Data;
    public String TipoPed;
    public String Situacao;
    public String Obs;
    public String Empresa;
    public String TipoFat;
    public String Enviado;
    /**
     * TotalPed and TotalST are text, so arithmetic on them needs parsing first, and a value that
     * does not parse throws NumberFormatException.
     */
    public String TotalPed;
    public String TotalST;
    /**
     * Concluido is a boolean that defaults to false, unlike the String concluido kept on each
     * ItPed.
     */
    public boolean Concluido;
    private String notaFiscal;
    private String comissao;
    public List<ItPed> lstPed;

    public String getComissao() {
        return comissao;
    }

    public void setComissao(String comissao) {
        this.comissao = comissao;
    }

    public String getNotaFiscal() {
        return notaFiscal;
    }

    public void setNotaFiscal(String notaFiscal) {
        this.notaFiscal = notaFiscal;
    }

    public String getPedido() {
        return Pedido;
    }

    public void setPedido(String pedido) {
        Pedido = pedido;
    }

    public int getRepres() {
        return Repres;
    }

    public void setRepres(int repres) {
        Repres = repres;
    }

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public String getCondPagto() {
        return CondPagto;
    }

    public void setCondPagto(String condPagto) {
        CondPagto = condPagto;
    }

    public String getDocto() {
        return Docto;
    }
    public void setDocto(String docto) {
        Docto = docto;
    }
    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getTipoPed() {
        return TipoPed;
    }

    public void setTipoPed(String tipoPed) {
        TipoPed = tipoPed;
    }

    public String getObs() {
        return Obs;
    }

    public void setObs(String obs) {
        Obs = obs;
    }

    public String getEmpresa() {
        return Empresa;
    }

    public void setEmpresa(String empresa) {
        Empresa = empresa;
    }

    public String getTipoFat() {
        return TipoFat;
    }

    public void setTipoFat(String tipoFat) {
        TipoFat = tipoFat;
    }

    public String getEnviado() {
        return Enviado;
    }

    public void setEnviado(String enviado) {
        Enviado = enviado;
    }

    public String getTotalPed() {
        return TotalPed;
    }

    public void setTotalPed(String totalPed) {
        TotalPed = totalPed;
    }

    public String getTotalST() {
        return TotalST;
    }

    public void setTotalST(String totalST) {
        TotalST = totalST;
    }

    public String getSituacao() {
        return Situacao;
    }

    public void setSituacao(String situacao) {
        Situacao = situacao;
    }

    public List<ItPed> getLstPed() {
        return lstPed;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getLstPed; lstPed reads null until set.
     */
    public void setLstPed(List<ItPed> lstPed) {
        this.lstPed = lstPed;
    }

    public boolean isConcluido() {
        return Concluido;
    }

    public void setConcluido(boolean concluido) {
        Concluido = concluido;
    }
}
