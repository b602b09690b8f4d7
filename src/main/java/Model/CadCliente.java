/*
 * Holds a client typed on the device before it is stored in tbCadCli. All fields are public and
 * each setter only assigns, so callers may use either one. No setter checks or normalizes its
 * input, so null or empty strings are kept as given.
 */
package Model;

/**
 * A client registered on the device (tbCadCli). setIe writes inscricao.
 * cod is never assigned and stays 0, the code used for device-registered clients.
 */
public class CadCliente {

    public int cod;
    public String razao;
    public String endereco;
    public String numero;
    public String bairro;
    public String cep;
    /**
     * A numeric city code, unlike the string fields around it; it reads 0 if setMunicipio is never
     * called.
     */
    public int municipio;
    public String cnpj;
    public String inscricao;
    public String contato;
    public String data;
    public String telefone;
    /**
     * A primitive double, so a suggestion that was never set reads 0.0 rather than null.
     */
    public double sugestaoCredito;
    public String email;
    /**
     * Kept as a String, although other classes hold client and company codes as ints.
     */
    public String repres;

    public String getCnpj() {
        return cnpj;
    }

    public void setRazao(String razao) {
        this.razao = razao;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setMunicipio(int municipio) {
        this.municipio = municipio;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setIe(String inscricao) {
        this.inscricao = inscricao;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setSugestaoCredito(double sugestaoCredito) {
        this.sugestaoCredito = sugestaoCredito;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRepres(String repres) {
        this.repres = repres;
    }
}
