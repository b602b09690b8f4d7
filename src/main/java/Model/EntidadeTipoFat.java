/*
 * Pairs an int empresa with the Strings tipofat and libera; tipofat is a String here, while
 * CliTipoFat.tipofat and Preco.TipoFat are ints.
 */
package Model;

public class EntidadeTipoFat {
    public int empresa;
    public String tipofat;
    public String libera;

    public int getEmpresa() {
        return empresa;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public String getTipofat() {
        return tipofat;
    }

    public void setTipofat(String tipofat) {
        this.tipofat = tipofat;
    }

    public String getLibera() {
        return libera;
    }

    public void setLibera(String libera) {
        this.libera = libera;
    }
}
