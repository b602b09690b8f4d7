/*
 * Holds a billing type whose code is a String rather than an int, together with a letter.
 */
package Model;

/**
 * A billing type.
 */
public class TipoFat {

    public String codigo;
    public String letra;

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }
}
