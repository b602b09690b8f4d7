/*
 * Holds three public strings, Codigo, Descricao and Libera, each also reachable through a getter
 * and setter, all reading null until set.
 */
package Model;

public class Docto {
    public String Codigo;
    public String Descricao;
    public String Libera;

    public String getLibera() {
        return Libera;
    }

    public void setLibera(String libera) {
        Libera = libera;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        this.Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String Descricao) {
        this.Descricao = Descricao;
    }
}
