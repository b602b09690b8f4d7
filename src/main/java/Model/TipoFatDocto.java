/*
 * Holds three private String values that can be reached only through the getter and setter pairs;
 * the setters accept any string, including null, without checks.
 */
package Model;

public class TipoFatDocto {
    private String TipoDocto;
    private String Libera;
    private String TipoFatura;

    public String getTipoDocto() {
        return TipoDocto;
    }

    public void setTipoDocto(String tipoDocto) {
        // The parameter name differs from the field only in case, so this unqualified assignment
        // writes the field.
        TipoDocto = tipoDocto;
    }

    public String getLibera() {
        return Libera;
    }

    public void setLibera(String libera) {
        Libera = libera;
    }

    public String getTipoFatura() {
        return TipoFatura;
    }

    public void setTipoFatura(String tipoFatura) {
        TipoFatura = tipoFatura;
    }
}
