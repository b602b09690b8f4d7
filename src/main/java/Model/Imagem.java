/*
 * Bundles a float nome with two android.media.Image references, small and big; the fields are
 * public and null until set, and nothing here loads or closes the images.
 */
package Model;

import android.media.Image;

public class Imagem {
    public float nome;
    public Image small;
    public Image getBig() {
        return big;
    }

    public void setBig(Image big) {
        this.big = big;
    }

    public Image big;

    public float getNome() {
        return nome;
    }

    public void setNome(float nome) {
        this.nome = nome;
    }

    public Image getSmall() {
        return small;
    }

    public void setSmall(Image small) {
        this.small = small;
    }


}
