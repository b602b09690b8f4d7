/*
 * Pairs an int cliente with the Strings docto and libera; all three fields are public, so the
 * accessors and direct access reach the same values, and unset strings read null.
 */
package Model;

public class CliDocto {
    public int cliente;
    public String docto;
    public String libera;

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public String getDocto() {
        return docto;
    }

    public void setDocto(String docto) {
        this.docto = docto;
    }

    public String getLibera() {
        return libera;
    }

    public void setLibera(String libera) {
        this.libera = libera;
    }
}
