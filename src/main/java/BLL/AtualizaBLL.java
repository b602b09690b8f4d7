/*
 * Sends an order to a remote SOAP service through ksoap2. cadastroPedido builds an InserePedido
 * request carrying the client, order and order-item data. setEnvelope wraps that request in a SOAP
 * 1.1 envelope and creates the HTTP transport, and the reply decides the result. Request must be
 * filled before setEnvelope runs, because the envelope takes whatever Request holds at that
 * moment.
 */
package BLL;

import java.sql.ResultSet;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AtualizaBLL{
    final String URL = "http://203.0.113.10:81/Default.asmx";
    final String NAMESPACE = "http://vendas.example/";

    String SOAP_ACTION;
    SoapSerializationEnvelope soapEnvelope;
    HttpTransportSE transport;

    SoapObject Request=null,objMessages=null;

    /**
     * dotNet = true formats the envelope for ASP.NET services, and implicitTypes leaves out type
     * attributes. If anything here throws, the message is printed and the fields keep their
     * previous values.
     */
    protected void setEnvelope() {

        try {
            soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.implicitTypes = true;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            transport = new HttpTransportSE(URL);

        } catch (Exception e) {
            System.out.println("Soap Exception---->>>" + e.toString());
        }

    }
    /**
     * Any exception, including a network failure, returns false. Otherwise the result is true
     * unless the reply body is a SoapFault.
     */
    public boolean cadastroPedido(ResultSet rsCliCadastro,ResultSet rsCliPedido,ResultSet rsCliPedItem){
        SOAP_ACTION = NAMESPACE + "InserePedido";
        try {
            Request = new SoapObject(NAMESPACE, "InserePedido");
            Request.addProperty("dsCadastroCliente",rsCliCadastro);
            Request.addProperty("dsPedido", rsCliPedido);
            Request.addProperty("dsItemPedido", rsCliPedItem);

            setEnvelope();
            transport.call(SOAP_ACTION, soapEnvelope);
            return !(soapEnvelope.bodyIn instanceof SoapFault);
        } catch (Exception e) {
            return false;
        }
    }

}
