/*
 * Holds the ints TipoFat, item, embalagem, regiao and controleEstoque with two Double values,
 * valor and valorGrup; every field is public and each accessor stores or returns it unchanged.
 */
package Model;

public class Preco {
    public int TipoFat;
    public int item;
    public int embalagem;
    public int regiao;
    /**
     * valor and valorGrup are boxed, so getValor and getValorGrup return null until set, and
     * unboxing that null in arithmetic throws NullPointerException.
     */
    public Double valor;
    public Double valorGrup;
    /**
     * controleEstoque is an int here but a boolean on ItPed, whose int counterpart is
     * controleEstoqueINT.
     */
    public int controleEstoque;

    public int getControleEstoque() {
        return controleEstoque;
    }

    public void setControleEstoque(int controleEstoque) {
        this.controleEstoque = controleEstoque;
    }

    public int getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(int embalagem) {
        this.embalagem = embalagem;
    }

    public int getTipoFat() {
        return TipoFat;
    }

    public void setTipoFat(int tipoFat) {
        TipoFat = tipoFat;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getRegiao() {
        return regiao;
    }

    public void setRegiao(int regiao) {
        this.regiao = regiao;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getValorGrup() {
        return valorGrup;
    }

    public void setValorGrup(Double valorGrup) {
        this.valorGrup = valorGrup;
    }
}
