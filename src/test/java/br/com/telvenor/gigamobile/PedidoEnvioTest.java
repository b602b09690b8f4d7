/*
 * Sends an order to the company server from actPedidos and checks both ends: the order row on the
 * device and the backup tables the server stores. The test first syncs representative 101, then
 * takes two orders, one for an existing customer and one for a customer registered on the device
 * and identified by its CNPJ. fazPedido plays the representative's taps, escolhe picks spinner
 * entries by their text, and responde waits for a dialog with a given question before pressing its
 * button. Each dialog answer depends on the one before it, so the order of the responde calls
 * follows the app's prompts.
 */
package br.com.telvenor.gigamobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import Model.Produto;

/** actPedidos' Finalizar as an order: the order goes to the company server stand-in and its item return comes back. */
@RunWith(RobolectricTestRunner.class)
public class PedidoEnvioTest extends ServidorTeste {
    @Test
    public void finalizarEnviaOPedidoEODeClienteNovoVaiComOCadastro() throws Exception {
        // The sync must come first: it fills the company, price and customer data that the order
        // screen's spinners and product list need.
        SincronizacaoTest.sincroniza(SincronizacaoTest.entra("101", "ana2024"), 120);

        // from actClientes: an existing customer
        fazPedido(new Intent(RuntimeEnvironment.getApplication(), actPedidos.class).putExtra("codCliente", "1001"), 3);
        // Enviado 1 shows the order was sent; the server's backup tables then hold the header
        // under the customer code and the item with quantity 3.
        assertEquals("1", local("SELECT Enviado FROM tbPedido WHERE Pedido = 3"));
        assertEquals("1001", servidor.valor("SELECT BkpPed_CodCliente FROM tbBkpPedido WHERE BkpPed_Repres = 101 AND BkpPed_Pedido = 3"));
        assertEquals("3", servidor.valor("SELECT BkpIte_Qtde FROM tbBkpItemPedido WHERE BkpIte_Pedido = 3 AND BkpIte_Item = 501"));
        // QtdeOk on the device matches the 3 units ordered, which is the item return coming back
        // from the server after the send.
        assertEquals("3", local("SELECT QtdeOk FROM tbItPed WHERE Pedido = 3 AND Item = 501"));

        // from actCadCliente: a customer just registered on the device, ordered by its CNPJ
        SQLiteDatabase db = banco();
        // A registration row written directly into tbCadCli as 14 positional values, so this
        // statement depends on the table's column order.
        db.execSQL("INSERT INTO tbCadCli VALUES ('Mercearia Nova', 'Rua Nova', '10', 'Centro', '01010-100', 1, '01987654000113', '123456',"
                + " 'Carla', 'Mon Jan 01 00:00:00 BRT 1990', '1130001000', 500, 'carla@nova.example', 101)");
        db.close();
        // Customer code "0" together with a cnpj extra is how the screen is opened for a customer
        // registered on the device.
        fazPedido(new Intent(RuntimeEnvironment.getApplication(), actPedidos.class).putExtra("codCliente", "0")
                .putExtra("cnpj", "01987654000113"), 2);
        assertEquals("1", local("SELECT Enviado FROM tbPedido WHERE Pedido = 4"));
        // For a device-registered customer the CNPJ takes the place of the customer code on the
        // server, and the registration travels with the order into tbCadCliente.
        assertEquals("01987654000113", servidor.valor("SELECT BkpPed_CodCliente FROM tbBkpPedido WHERE BkpPed_Pedido = 4"));
        assertEquals("Mercearia Nova", servidor.valor("SELECT cad_Nome FROM tbCadCliente WHERE cad_CNPJ = '01987654000113'"));
        assertEquals("Sao Paulo", servidor.valor("SELECT cad_Cidade FROM tbCadCliente WHERE cad_CNPJ = '01987654000113'"));
    }

    /** Takes an order of product 501 (unit) as the representative does and sends it when asked. */
    private static void fazPedido(Intent abre, int quantidade) throws Exception {
        // The header spinners are filled in from top to bottom because each choice fills or
        // unlocks the next one.
        final actPedidos pedido = Robolectric.buildActivity(actPedidos.class, abre).setup().get();
        escolhe(pedido, R.id.lstEmpresa, "Distribuidora Exemplo");
        escolhe(pedido, R.id.lstTipoPed, "Venda");
        escolhe(pedido, R.id.lstTipoFat, "V");
        escolhe(pedido, R.id.lstDocto, "Boleto");
        escolhe(pedido, R.id.lstCondPagto, "A vista");

        TabHost abas = pedido.findViewById(R.id.TabHost01);
        abas.setCurrentTab(1);
        idle();
        ListView produtos = pedido.findViewById(R.id.lstDados);
        // populateItems makes the list create its rows so that getItemAtPosition and
        // performItemClick work on a list that has not been laid out.
        shadowOf(produtos).populateItems();
        for (int i = 0; i < produtos.getCount(); i++) {
            Produto p = (Produto) produtos.getItemAtPosition(i);
            // controleEstoque true picks the unit entry of product 501 rather than its box entry.
            if (p.codigo == 501 && p.controleEstoque) {
                shadowOf(produtos).performItemClick(i);
            }
        }
        idle();
        // The quantity is typed into the view of the dialog opened by the product click, and
        // btnConcluir saves the item.
        View item = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) item.findViewById(R.id.txtQuantidade)).setText("" + quantidade);
        item.findViewById(R.id.btnConcluir).performClick();
        abas.setCurrentTab(2);
        idle();

        // The prompts come in a fixed order: order kind, save, header confirmation, send, then the
        // e-mail copy, which is declined.
        pedido.findViewById(R.id.btnFinalizarAba3).performClick();
        responde("Qual tipo de pedido deseja criar", DialogInterface.BUTTON_POSITIVE);
        responde("Deseja salvar o Pedido?", DialogInterface.BUTTON_POSITIVE);
        responde("Confirmação do Cabeçalho", DialogInterface.BUTTON_POSITIVE);
        responde("Deseja enviar o pedido ?", DialogInterface.BUTTON_POSITIVE);
        responde("Deseja enviar uma copia do pedido por e-mail", DialogInterface.BUTTON_NEGATIVE);
        // The screen finishes itself once the send is done; the test waits until it has.
        espera(5, pedido::isFinishing);
    }

    private static void escolhe(actPedidos pedido, int spinner, String texto) {
        Spinner s = pedido.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // Compares each entry's toString with the text; if several match, the last one is
            // selected, and if none does, nothing changes and no error is raised.
            if (texto.equals(s.getItemAtPosition(i).toString())) {
                s.setSelection(i);
            }
        }
        idle();
    }

    private static void responde(String pergunta, int botao) throws Exception {
        // Waits for the dialog asking this question before clicking, since the send prompts can
        // appear after background work.
        esperaAlerta(30, pergunta).getButton(botao).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
