/*
 * A plain data holder for one product record, with public fields plus getter and setter pairs that
 * read and write those same fields without validating, converting or copying anything. Because the
 * fields are public, callers can skip the accessors entirely, so an accessor is never the only way
 * a value changes. The image is held by reference, and numeric values are stored exactly as given,
 * with no rounding or range checks.
 */
package Model;

import android.media.Image;

public class Produto {

    public String descricao;
    public Image imagem;
    public double Valor;
    public double iva;
    public double ICMSinterestadual;
    public double ICMSinterno;
    public int codigo;
    public String unidade;
    public int qtdeVenda;
    public int QtdeFechada;
    public double DescMaximo;
    public double AcresMaximo;
    public String fornecedor;
    public double Comissao;
    public int CodTrib;
    public String UnidFechada;
    public boolean estoque;
    /**
     * codEmbalagem and controleEstoque have no getter or setter, so code outside reaches them only
     * through the public field.
     */
    public int codEmbalagem;
    public boolean controleEstoque;
    public int familia;
    /**
     * Returns the stored Image reference itself, so changes made through it are seen by every
     * holder of this Produto.
     */
    public Image getImagem() {
        return imagem;
    }

    public void setImagem(Image imagem) {
        this.imagem = imagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getValor() {
        return Valor;
    }

    /**
     * The parameter is lowercase, so the unqualified assignment targets the capitalised field;
     * giving both the same name would turn this into a self-assignment that leaves the field at 0.
     */
    public void setValor(double valor) {
        Valor = valor;
    }

    public double getIva() {
        return iva;
    }

    public void setIva(double iva) {
        this.iva = iva;
    }

    /**
     * The accessor spells ICMSInterestadual while the field is ICMSinterestadual, so lookups by
     * accessor name and by field name see different spellings.
     */
    public double getICMSInterestadual() {
        return ICMSinterestadual;
    }

    public void setICMSInterestadual(double ICMSinterestadual) {
        this.ICMSinterestadual = ICMSinterestadual;
    }

    public double getICMSInterno() {
        return ICMSinterno;
    }

    public void setICMSInterno(double ICMSinterno) {
        this.ICMSinterno = ICMSinterno;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public int getQtdeVenda() {
        return qtdeVenda;
    }

    public void setQtdeVenda(int qtdeVenda) {
        this.qtdeVenda = qtdeVenda;
    }

    public int getQtdeFechada() {
        return QtdeFechada;
    }

    /**
     * This works only because qtdeFechada and QtdeFechada differ in case; the same holds for the
     * other setters here that assign without this.
     */
    public void setQtdeFechada(int qtdeFechada) {
        QtdeFechada = qtdeFechada;
    }

    public double getDescMaximo() {
        return DescMaximo;
    }

    public void setDescMaximo(double descMaximo) {
        DescMaximo = descMaximo;
    }

    public double getAcresMaximo() {
        return AcresMaximo;
    }

    public void setAcresMaximo(double acresMaximo) {
        AcresMaximo = acresMaximo;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public double getComissao() {
        return Comissao;
    }

    public void setComissao(double comissao) {
        Comissao = comissao;
    }

    public int getCodTrib() {
        return CodTrib;
    }

    public void setCodTrib(int codTrib) {
        CodTrib = codTrib;
    }

    public String getUnidFechada() {
        return UnidFechada;
    }

    public void setUnidFechada(String unidFechada) {
        UnidFechada = unidFechada;
    }

    /**
     * Returns the primitive field, so it is false until setEstoque(true) is called.
     */
    public boolean isEstoque() {
        return estoque;
    }

    public void setEstoque(boolean estoque) {
        this.estoque = estoque;
    }

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }
}
