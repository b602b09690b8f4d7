/*
 * Pairs the ints cliente and tipofat with a boolean libera that reads false until set; unlike
 * CliCond and CliDocto, libera here is a primitive boolean.
 */
package Model;

public class CliTipoFat {
    public int cliente;
    public int tipofat;
    public boolean libera;

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public int getTipofat() {
        return tipofat;
    }

    public void setTipofat(int tipofat) {
        this.tipofat = tipofat;
    }

    public boolean isLibera() {
        return libera;
    }

    public void setLibera(boolean libera) {
        this.libera = libera;
    }
}
