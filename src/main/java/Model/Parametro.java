/*
 * Holds versao, conexao, nome, repres, three Double amounts, qtdePed, diasManter, CMD and
 * bonificacao as public fields; the accessors store and return the values unchanged, with no range
 * checks.
 */
package Model;

public class Parametro {
    /**
     * versao is a double, so 1.10 and 1.1 compare equal and cannot be told apart.
     */
    public double versao;
    public int conexao;
    public String nome;
    public int repres;
    /**
     * saldoFlex, minimoPed and totalDesc are boxed Double values that read null until set, and
     * unboxing a null one in arithmetic throws NullPointerException.
     */
    public Double saldoFlex;
    public Double minimoPed;
    /**
     * qtdePed and diasManter are plain ints with no lower bound enforced, so a negative value is
     * stored as given.
     */
    public int qtdePed;
    public int diasManter;
    /**
     * CMD has only a setter; readers use the public field.
     */
    public String CMD;
    /**
     * bonificacao reads false, and the int fields read 0, until their setters run.
     */
    public boolean bonificacao;
    public Double totalDesc;

    public double getVersao() {
        return versao;
    }

    public void setVersao(double versao) {
        this.versao = versao;
    }

    public int getConexao() {
        return conexao;
    }

    public void setConexao(int conexao) {
        this.conexao = conexao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getRepres() {
        return repres;
    }

    public void setRepres(int repres) {
        this.repres = repres;
    }

    public Double getSaldoFlex() {
        return saldoFlex;
    }

    public void setSaldoFlex(Double saldoFlex) {
        this.saldoFlex = saldoFlex;
    }

    public Double getMinimoPed() {
        return minimoPed;
    }

    public void setMinimoPed(Double minimoPed) {
        this.minimoPed = minimoPed;
    }

    public int getQtdePed() {
        return qtdePed;
    }

    public void setQtdePed(int qtdePed) {
        this.qtdePed = qtdePed;
    }

    public int getDiasManter() {
        return diasManter;
    }

    public void setDiasManter(int diasManter) {
        this.diasManter = diasManter;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public boolean isBonificacao() {
        return bonificacao;
    }

    public void setBonificacao(boolean bonificacao) {
        this.bonificacao = bonificacao;
    }

    public Double getTotalDesc() {
        return totalDesc;
    }

    public void setTotalDesc(Double totalDesc) {
        this.totalDesc = totalDesc;
    }
}
