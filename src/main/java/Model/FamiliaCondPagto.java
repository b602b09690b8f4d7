/*
 * Pairs the ints familia and condPagto with a boolean libera that reads false until set; the
 * fields are public and each has a plain getter and setter.
 */
package Model;

public class FamiliaCondPagto {
    public int familia;
    public boolean libera;
    public int condPagto;

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public boolean isLibera() {
        return libera;
    }

    public void setLibera(boolean libera) {
        this.libera = libera;
    }

    public int getCondPagto() {
        return condPagto;
    }

    public void setCondPagto(int condPagto) {
        this.condPagto = condPagto;
    }

}
