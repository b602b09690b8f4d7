/*
 * Pairs an email address with a user name; the accessors only read and assign the public fields.
 */
package Model;

/**
 * A contact.
 */
public class Contatos {

    public String email;
    public String usuario;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
