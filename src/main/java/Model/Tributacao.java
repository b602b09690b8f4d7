/*
 * Groups an int codigo, two String fields uf_orig and uf_dest, and three float rates, exposed both
 * as public fields and through getter and setter pairs that assign without checks.
 */
package Model;

public class Tributacao {

    public String uf_orig;
    public int codigo;
    public String uf_dest;
    /**
     * These rates are float, unlike the double rates in Produto, so a value moved between the two
     * classes keeps float precision; for example, 0.1f widens to about 0.10000000149 as a double.
     */
    public float iva;
    public float ICMSInterestadual;
    public float ICMSInterno;

    public String getUf_orig() {
        return uf_orig;
    }

    public void setUf_orig(String uf_orig) {
        this.uf_orig = uf_orig;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getUf_dest() {
        return uf_dest;
    }

    public void setUf_dest(String uf_dest) {
        this.uf_dest = uf_dest;
    }

    public float getIva() {
        return iva;
    }

    public void setIva(float iva) {
        this.iva = iva;
    }

    public float getICMSInterestadual() {
        return ICMSInterestadual;
    }

    public void setICMSInterestadual(float ICMSInterestadual) {
        this.ICMSInterestadual = ICMSInterestadual;
    }

    public float getICMSInterno() {
        return ICMSInterno;
    }

    public void setICMSInterno(float ICMSInterno) {
        this.ICMSInterno = ICMSInterno;
    }
}
