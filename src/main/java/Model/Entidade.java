/*
 * Holds an int Codigo and a String Descricao, both public and also reachable through plain getters
 * and setters.
 */
package Model;

public class Entidade {
    public int Codigo;
    public String Descricao;

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        this.Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String Descricao) {
        this.Descricao = Descricao;
    }
}
