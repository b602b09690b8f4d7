/*
 * Pairs the ints produto and condpagto with a String libera; the fields are public, the accessors
 * store and return them unchanged, and unset values read 0 or null.
 */
package Model;

public class ProdCondicao {
    public int produto;
    public int condpagto;
    public String libera;

    public String getLibera() {
        return libera;
    }

    public void setLibera(String libera) {
        this.libera = libera;
    }

    public int getProduto() {
        return produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }

    public int getCondpagto() {
        return condpagto;
    }

    public void setCondpagto(int CondPagto) {
        this.condpagto = CondPagto;
    }

}
