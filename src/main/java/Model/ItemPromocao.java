/*
 * Holds a private int CodProm, an int Item and a double Preco through getters and setters; CodProm
 * has the same int type as CondPagto.CodProm.
 */
package Model;

public class ItemPromocao {
    private int CodProm;
    private int Item;
    private double Preco;

    public int getCodProm() {
        return CodProm;
    }

    public void setCodProm(int codProm) {
        CodProm = codProm;
    }

    public int getItem() {
        return Item;
    }

    public void setItem(int item) {
        Item = item;
    }

    public double getPreco() {
        return Preco;
    }

    public void setPreco(double preco) {
        Preco = preco;
    }
}
