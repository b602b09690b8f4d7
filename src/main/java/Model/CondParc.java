/*
 * Holds one row keyed by the ints condPagto and parcela, carrying an int DiasParcela and a float
 * PercPed, each with a plain getter and setter.
 */
package Model;

public class CondParc {
    public int condPagto;
    public int parcela;
    public int DiasParcela;
    /**
     * PercPed is a float with about seven significant digits, so widening it to double later keeps
     * any rounding already made.
     */
    public float PercPed;

    public int getCondPagto() {
        return condPagto;
    }

    public void setCondPagto(int condPagto) {
        this.condPagto = condPagto;
    }

    public int getParcela() {
        return parcela;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public int getDiasParcela() {
        return DiasParcela;
    }

    public void setDiasParcela(int diasParcela) {
        DiasParcela = diasParcela;
    }

    public float getPercPed() {
        return PercPed;
    }

    public void setPercPed(float percPed) {
        PercPed = percPed;
    }
}
