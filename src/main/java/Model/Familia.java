/*
 * Holds a product family's numeric code and its description; the setters only assign.
 */
package Model;

/**
 * A product family/group (tbFamilia).
 */
public class Familia {

    public int codigo;
    public String descricao;

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
