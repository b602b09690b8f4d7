/*
 * Holds one record: int codigo, PrazoMedio, CodProm and QtdeParc, a String descricao, and the
 * Double values ValMinimo and percentual, each set on its own with no check between them.
 */
package Model;

/**
 * Callers read these public fields directly; the setters are used by the sync.
 */
public class CondPagto {
    public int codigo;
    public String descricao;
    public int PrazoMedio;
    public int CodProm;
    /**
     * ValMinimo and percentual are boxed, so they read null until set; their setters take a
     * primitive double and autobox it.
     */
    public Double ValMinimo;
    public Double percentual;
    public int QtdeParc;

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPercentual(double percentual) {
        this.percentual = percentual;
    }

    public void setQtdeParc(int qtdeParc) {
        QtdeParc = qtdeParc;
    }

    public void setPrazoMedio(int prazoMedio) {
        PrazoMedio = prazoMedio;
    }

    public void setValMinimo(double valMinimo) {
        ValMinimo = valMinimo;
    }

    public void setCodProm(int codProm) {
        CodProm = codProm;
    }
}
