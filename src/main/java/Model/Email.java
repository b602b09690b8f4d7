/*
 * Holds one mail message as stored in tbEmail: sender, subject, body, date, read flag and
 * attachment data. The date is kept as a String, and the attachments both as a count and as one
 * String, so callers decide their format.
 */
package Model;

/**
 * A mail message stored in tbEmail. email holds the message content (a String or a multipart).
 */
public class Email {

    public int numero;
    public String from;
    public String titulo;
    public String mensagem;
    public String data;
    public boolean lido;
    /**
     * The attachment count is set apart from anexos, so nothing here keeps the two consistent.
     */
    public int nAnexos;
    public String anexos;
    /**
     * It has no accessor, so callers use the public field and must check its runtime type
     * themselves.
     */
    public Object email;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isLido() {
        return lido;
    }

    public void setLido(boolean lido) {
        this.lido = lido;
    }

    public int getnAnexos() {
        return nAnexos;
    }

    public void setnAnexos(int nAnexos) {
        this.nAnexos = nAnexos;
    }

    public String getAnexos() {
        return anexos;
    }

    public void setAnexos(String anexos) {
        this.anexos = anexos;
    }
}
