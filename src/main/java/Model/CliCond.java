/*
 * Pairs an int cliente and an int condpagto with a String libera; the fields are public, so the
 * accessors are optional, and unset values read as 0 or null.
 */
package Model;

public class CliCond {
    public int cliente;
    public int condpagto;
    public String libera;

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public String getLibera() {
        return libera;
    }

    public void setLibera(String libera) {
        this.libera = libera;
    }

    public int getCondpagto() {
        return condpagto;
    }

    public void setCondpagto(int condpagto) {
        this.condpagto = condpagto;
    }
}
