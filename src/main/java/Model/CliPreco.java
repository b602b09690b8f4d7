/*
 * Pairs a client code with a price table identifier kept as a String; the accessors only read and
 * assign.
 */
package Model;

/**
 * The price table per client.
 */
public class CliPreco {

    public int cliente;
    public String preco;

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }
}
