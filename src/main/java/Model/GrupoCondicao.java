/*
 * Holds three private strings, Codigo, codCondicao and Libera, reached only through getters and
 * setters; codCondicao is a String here, unlike the int codigo in CondPagto.
 */
package Model;

public class GrupoCondicao {
    private String Codigo;
    private String codCondicao;
    private String Libera;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getCodCondicao() {
        return codCondicao;
    }

    public void setCodCondicao(String codCondicao) {
        this.codCondicao = codCondicao;
    }

    public String getLibera() {
        return Libera;
    }

    public void setLibera(String libera) {
        Libera = libera;
    }

}
