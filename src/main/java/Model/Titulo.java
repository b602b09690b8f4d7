/*
 * Holds one open receivable for a client, keyed by its number and instalment. The issue and due
 * dates are kept as Strings, alongside the amount and the remaining balance.
 */
package Model;

/**
 * An open receivable (tbTitulo). valor is boxed and null until set.
 */
public class Titulo {

    public int cliente;
    public int numero;
    public int parcela;
    public String emissao;
    public String vencimento;
    /**
     * setValor takes a primitive and autoboxes it. Because there is no getter, readers use this
     * field directly and must handle null.
     */
    public Double valor;
    /**
     * A primitive, unlike valor, so a saldo that was never set reads 0.0 instead of null.
     */
    public double saldo;
    public String docto;
    public String nome;

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public int getParcela() {
        return parcela;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public String getEmissao() {
        return emissao;
    }

    public void setEmissao(String emissao) {
        this.emissao = emissao;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    public String getDocto() {
        return docto;
    }

    public void setDocto(String docto) {
        this.docto = docto;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
