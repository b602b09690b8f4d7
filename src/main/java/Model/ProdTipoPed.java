/*
 * Pairs the ints item and tipoped with a String libera; all three are public, so callers may skip
 * the accessors, and unset values read 0 or null.
 */
package Model;

public class ProdTipoPed {
    public int item;
    public int tipoped;
    public String libera;

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getTipoped() {
        return tipoped;
    }

    public String getLibera() {
        return libera;
    }

    public void setLibera(String libera) {
        this.libera = libera;
    }

    public void setTipoped(int tipoped) {
        this.tipoped = tipoped;
    }

}
