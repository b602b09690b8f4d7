/*
 * Holds two private strings, Codigo and Descricao, read and written only through their getter and
 * setter pairs.
 */
package Model;

public class Atividade {
    private String Codigo;
    private String Descricao;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        this.Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        this.Descricao = descricao;
    }
}
