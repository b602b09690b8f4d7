/*
 * Carries one synced client row with its address, contact and credit data. Every field is public
 * and each accessor only reads or assigns, so no conversion happens here. The city is stored
 * twice, as the numeric cidade and the display name cidadeS. These are set separately, so nothing
 * keeps the two in agreement.
 */
package Model;

/**
 * A synced client (tbCliente). cidade is the city code, cidadeS the city name.
 * regiao is never assigned.
 */
public class Cliente {

    public int codigo;
    public String razao;
    public String endereco;
    public String numero;
    public String bairro;
    public String cep;
    /**
     * There is no getter for this field or for cep, so readers use the public fields directly.
     */
    public int cidade;
    public String cidadeS;
    public String uf;
    public String cnpj;
    public String telefone;
    /**
     * A primitive double: a limit that was never set reads 0.0, the same as a real zero limit.
     */
    public double limiteCredito;
    /**
     * Both flags are false until they are set; permiteParc has a setter but no getter.
     */
    public boolean fazPedido;
    public boolean permiteParc;
    public String email;
    /**
     * There is no accessor, so it is read or written only through the public field.
     */
    public String regiao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getRazao() {
        return razao;
    }

    public void setRazao(String razao) {
        this.razao = razao;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setCidade(int cidade) {
        this.cidade = cidade;
    }

    public String getCidadeS() {
        return cidadeS;
    }

    public void setCidadeS(String cidadeS) {
        this.cidadeS = cidadeS;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getLimiteCredito() {
        return limiteCredito;
    }

    public void setLimiteCredito(double limiteCredito) {
        this.limiteCredito = limiteCredito;
    }

    public boolean isFazPedido() {
        return fazPedido;
    }

    public void setFazPedido(boolean fazPedido) {
        this.fazPedido = fazPedido;
    }

    public void setPermiteParc(boolean permiteParc) {
        this.permiteParc = permiteParc;
    }
}
