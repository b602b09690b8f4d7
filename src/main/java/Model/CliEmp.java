package Model;

/**
 * Which companies a client may buy from (tbCliEmpresa).
 */
public class CliEmp {

    public int cliente;
    public int empresa;
    public String libera;

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public void setLibera(String libera) {
        this.libera = libera;
    }
}
