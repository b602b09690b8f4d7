/*
 * A record with public fields and no methods; Valor is a boxed Double, so it can be null.
 */
package Model;

import android.media.Image;

public class ProdutosLista {

    public int Codigo;
    public String Descricao;
    public String Fornecedor;
    public Double Valor;
    public Image Imagem;
    public int CodFornecedor;
}
