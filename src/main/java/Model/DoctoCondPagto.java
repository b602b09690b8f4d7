/*
 * Pairs an int condpagto with the Strings docto and libera; the fields are public, so the
 * accessors and direct access see the same values, and unset strings read null.
 */
package Model;

public class DoctoCondPagto {
        public int condpagto;
        public String docto;
        public String libera;

        public int getCondpagto() {
            return condpagto;
        }

        public void setCondpagto(int CondPagto) {
            this.condpagto = CondPagto;
        }

        public String getDocto() {
            return docto;
        }
        public String getLibera() {
            return libera;
        }

        public void setLibera(String libera) {
            this.libera = libera;
        }

        public void setDocto(String docto) {
            this.docto = docto;
        }

}
