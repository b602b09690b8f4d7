/*
 * Pairs an int codigo with a float percentual through plain getters and setters, with no range
 * check on either value.
 */
package Model;

public class Promocao {

    public int codigo;
    public float percentual;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public float getPercentual() {
        return percentual;
    }

    public void setPercentual(float percentual) {
        this.percentual = percentual;
    }
}
