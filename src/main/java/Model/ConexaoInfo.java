/*
 * Holds six private strings, IPdados1, IPdados2, IPimg1, IPimg2, Suporte and UltConexao, each with
 * a getter and setter that store and return the value unchanged, with no format check.
 */
package Model;

public class ConexaoInfo {
    private String IPdados1;
    private String IPdados2;
    private String IPimg1;
    private String IPimg2;
    private String Suporte;
    /**
     * UltConexao is a plain String, so no date parsing or ordering happens here, and the text that
     * was set is returned as is.
     */
    private String UltConexao;
    public String getIPdados1() {
        return IPdados1;
    }
    public void setIPdados1(String IPdados1) {
        this.IPdados1 = IPdados1;
    }
    public String getIPdados2() {
        return IPdados2;
    }
    public void setIPdados2(String IPdados2) {
        this.IPdados2 = IPdados2;
    }
    public String getIPimg1() {
        return IPimg1;
    }
    public void setIPimg1(String IPimg1) {
        this.IPimg1 = IPimg1;
    }
    public String getIPimg2() {
        return IPimg2;
    }
    public void setIPimg2(String IPimg2) {
        this.IPimg2 = IPimg2;
    }
    public String getSuporte() {
        return Suporte;
    }
    public void setSuporte(String suporte) {
        this.Suporte = suporte;
    }
    public String getUltConexao() {
        return UltConexao;
    }
    public void setUltConexao(String ultConexao) {
        this.UltConexao = ultConexao;
    }


}
