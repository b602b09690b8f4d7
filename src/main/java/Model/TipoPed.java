/*
 * Holds an order type: a code, a description, three boolean flags and a minimum order value. The
 * setters only assign, and the unset primitives read false and 0.0.
 */
package Model;

/**
 * An order type.
 */
public class TipoPed {

    public int codigo;
    public String descricao;
    public boolean debFlex;
    public boolean permiteParc;
    /**
     * The minimum order value; it is 0.0 when never set, which callers cannot tell apart from no
     * minimum.
     */
    public double minimoped;
    public boolean tipo;

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDebFlex(boolean debFlex) {
        this.debFlex = debFlex;
    }

    public void setPermiteParc(boolean permiteParc) {
        this.permiteParc = permiteParc;
    }

    public void setMinimoped(double minimoped) {
        this.minimoped = minimoped;
    }

    public void setTipo(boolean tipo) {
        this.tipo = tipo;
    }
}
