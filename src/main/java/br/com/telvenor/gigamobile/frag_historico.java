/*
 * Builds the history fragment's view: it inflates frag_histrico, finds the orders ListView and
 * gives it a transparent cache color hint. A gHistoricoBLL instance is created on each
 * onCreateView and kept in a field.
 */
package br.com.telvenor.gigamobile;

import BLL.ClienteBLL;
import BLL.gHistoricoBLL;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class frag_historico extends Fragment {
    public View Tela;
    //Declaração de objetos
    private gHistoricoBLL objHistPedido;
    private ListView lvHistPedido;
    private ClienteBLL objcli;


    // Criação da tela
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        objHistPedido     =  new gHistoricoBLL(getContext());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        Tela = inflater.inflate(R.layout.frag_histrico, container, false);

        lvHistPedido = (ListView)Tela.findViewById(R.id.lvPedidos);
        lvHistPedido.setCacheColorHint(Color.TRANSPARENT);

        return Tela;
    }
}
