/*
 * Holds a city's numeric code, its name and its state; setUF writes the capitalized UF field.
 */
package Model;

/**
 * A city (tbCidade).
 */
public class Cidade {

    public int codigo;
    public String nome;
    public String UF;

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setUF(String uf) {
        UF = uf;
    }
}
