/*
 * Holds a private String Produto and an int Permite, reached only through getters and setters;
 * Permite reads 0 until set.
 */
package Model;

public class ProdPermite {
    private String Produto;
    private int Permite;

    public String getProduto() {
        return Produto;
    }

    public void setProduto(String produto) {
        Produto = produto;
    }

    public int getPermite() {
        return Permite;
    }

    public void setPermite(int permite) {
        Permite = permite;
    }
}
