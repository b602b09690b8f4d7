/*
 * Holds two private strings, DeDesc and ParaDesc, reached only through getters and setters, the
 * same shape as FamiliaDesc.
 */
package Model;

public class GrupoDesconto {
    private String DeDesc;
    private String ParaDesc;

    public String getDeDesc() {
        return DeDesc;
    }

    public void setDeDesc(String deDesc) {
        DeDesc = deDesc;
    }

    public String getParaDesc() {
        return ParaDesc;
    }

    public void setParaDesc(String paraDesc) {
        ParaDesc = paraDesc;
    }
}
