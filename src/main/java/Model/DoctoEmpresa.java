/*
 * Pairs an int empresa and a String docto with a boolean libera that reads false until set; all
 * fields are public and have matching accessors.
 */
package Model;

public class DoctoEmpresa {
    public int empresa;
    public String docto;
    public boolean libera;

    public int getEmpresa() {
        return empresa;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public String getDocto() {
        return docto;
    }

    public void setDocto(String docto) {
        this.docto = docto;
    }

    public boolean isLibera() {
        return libera;
    }

    public void setLibera(boolean libera) {
        this.libera = libera;
    }
}
