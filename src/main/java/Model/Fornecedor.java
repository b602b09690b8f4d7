/*
 * Holds a supplier code and name; setNome writes the capitalized Nome field.
 */
package Model;

/**
 * A supplier.
 */
public class Fornecedor {

    public int codigo;
    public String Nome;

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        Nome = nome;
    }
}
