/*
 * Holds a table name with its last code and last update time; it has getters only and no setters.
 */
package Model;

import java.util.Date;

/**
 * Table control entry; only read by ControleTabelaBLL.
 */
public class ControleTabela {

    public String nome;
    public int lastCod;
    public Date lastUpdate;

    public String getNome() {
        return nome;
    }

    public int getLastCod() {
        return lastCod;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }
}
