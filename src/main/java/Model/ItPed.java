/*
 * Holds one entry of the list kept in Pedido.lstPed. It carries a Pedido string and a Repres int
 * of the same types as Pedido's own fields, the Item and quantity ints, five double values, a
 * String concluido and several controleEstoque fields. Every field is public, and each setter
 * stores its argument unchanged, so no relation between the fields is checked.
 */
package Model;

public class ItPed {
    public String Pedido;
    public int Repres;
    public int Item;
    /**
     * Qtde, QtdeOk, QtdeCorte and qtdeFechada are independent ints; no setter checks the sign or
     * that QtdeOk plus QtdeCorte stays within Qtde.
     */
    public int Qtde;
    /**
     * These five values are binary doubles, so sums can drift, as 0.1 + 0.2 gives
     * 0.30000000000000004, and totals need rounding before display or comparison.
     */
    public double PercDesc;
    public double ValorUnitar;
    public double ValorTab;
    public double PrecoST;
    public double PrecoPromocao;
    public int Familia;
    public int QtdeOk;
    public int QtdeCorte;
    /**
     * concluido is a String, while Pedido.Concluido is a boolean, so moving the value between them
     * needs an explicit conversion.
     */
    public String concluido;
    /**
     * The boolean controleEstoque and the ints controleEstoqueFIM and controleEstoqueINT are
     * separate fields: setting one never updates the others, and controleEstoqueINT has the same
     * int type as Preco.controleEstoque.
     */
    public boolean controleEstoque;
    public int codEmbalagem;
    public int controleEstoqueFIM;
    public int qtdeFechada;
    public int controleEstoqueINT;

    public int getControleEstoqueINT() {
        return controleEstoqueINT;
    }

    public void setControleEstoqueINT(int controleEstoqueINT) {
        this.controleEstoqueINT = controleEstoqueINT;
    }

    public int getQtdeFechada() {
        return qtdeFechada;
    }

    public void setQtdeFechada(int qtdeFechada) {
        this.qtdeFechada = qtdeFechada;
    }

    public int getControleEstoqueFIM() {
        return controleEstoqueFIM;
    }

    public void setControleEstoqueFIM(int controleEstoqueFIM) {
        this.controleEstoqueFIM = controleEstoqueFIM;
    }

    public int getCodEmbalagem() {
        return codEmbalagem;
    }

    public void setCodEmbalagem(int codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public boolean isControleEstoque() {
        return controleEstoque;
    }

    public void setControleEstoque(boolean controleEstoque) {
        this.controleEstoque = controleEstoque;
    }

    public String getConcluido() {
        return concluido;
    }

    public void setConcluido(String concluido) {
        this.concluido = concluido;
    }

    public int getRepres() {
        return Repres;
    }

    public void setRepres(int repres) {
        Repres = repres;
    }

    public String getPedido() {
        return Pedido;
    }

    public void setPedido(String pedido) {
        Pedido = pedido;
    }

    public int getItem() {
        return Item;
    }

    public void setItem(int item) {
        Item = item;
    }

    public int getQtde() {
        return Qtde;
    }

    public void setQtde(int qtde) {
        Qtde = qtde;
    }

    public double getPercDesc() {
        return PercDesc;
    }

    public void setPercDesc(double percDesc) {
        PercDesc = percDesc;
    }

    public double getValorUnitar() {
        return ValorUnitar;
    }

    public void setValorUnitar(double valorUnitar) {
        ValorUnitar = valorUnitar;
    }

    public double getValorTab() {
        return ValorTab;
    }

    public void setValorTab(double valorTab) {
        ValorTab = valorTab;
    }

    public double getPrecoST() {
        return PrecoST;
    }

    public void setPrecoST(double precoST) {
        PrecoST = precoST;
    }

    public double getPrecoPromocao() {
        return PrecoPromocao;
    }

    public void setPrecoPromocao(double precoPromocao) {
        PrecoPromocao = precoPromocao;
    }

    public int getFamilia() {
        return Familia;
    }

    public void setFamilia(int familia) {
        Familia = familia;
    }

    public int getQtdeOk() {
        return QtdeOk;
    }

    public void setQtdeOk(int qtdeOk) {
        QtdeOk = qtdeOk;
    }

    public int getQtdeCorte() {
        return QtdeCorte;
    }

    public void setQtdeCorte(int qtdeCorte) {
        QtdeCorte = qtdeCorte;
    }

}
