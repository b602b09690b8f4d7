package Model;

/**
 * There are no accessors, so callers read and write these public fields directly.
 */
public class CondPagto {
    public int codigo;
    public String descricao;
    public int PrazoMedio;
    public int CodProm;
    /**
     * Boxed and null until assigned; unboxing a null here throws NullPointerException.
     */
    public Double ValMinimo;
    public Double percentual;
    public int QtdeParc;
}
