/*
 * Holds one price entry in private fields that can be reached only through getter and setter
 * pairs, with an int Codigo, a double Preco, text fields and a boxed stock-control flag.
 */
package Model;

public class gPreco {

    private int Codigo;
    private String Produto;
    private double Preco;
    private String TipoFat;
    private String fornecedor;
    /**
     * An int that stays 0 until setCodEmbalagem is called, so 0 cannot be told apart from never
     * set.
     */
    private int CodEmbalagem;
    /**
     * Boxed Boolean, so it starts as null and isControleEstoque can return null; using the result
     * directly, as in if (p.isControleEstoque()), throws NullPointerException until the setter has
     * been called.
     */
    private Boolean ControleEstoque;

    public Boolean isControleEstoque() {
        return ControleEstoque;
    }

    public void setControleEstoque(Boolean controleEstoque) {
        ControleEstoque = controleEstoque;
    }

    public int getCodEmbalagem() {
        return CodEmbalagem;
    }

    public void setCodEmbalagem(int codEmbalagem) {
        CodEmbalagem = codEmbalagem;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public String getTipoFat() {
        return TipoFat;
    }

    public void setTipoFat(String TipoFat) {
        this.TipoFat = TipoFat;
    }

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int Codigo) {
        this.Codigo = Codigo;
    }

    public String getProduto() {
        return Produto;
    }

    public void setProduto(String Produto) {
        this.Produto = Produto;
    }

    public double getPreco() {
        return Preco;
    }

    public void setPreco(double preco) {
        this.Preco = preco;
    }


}
