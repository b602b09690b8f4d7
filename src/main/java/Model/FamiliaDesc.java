/*
 * Holds two private strings, DeDesc and ParaDesc, through getters and setters; GrupoDesconto has
 * the same shape.
 */
package Model;

public class FamiliaDesc {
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
