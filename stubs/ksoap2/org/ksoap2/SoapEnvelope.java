// Stand-in for ksoap2-android (not served by any registry here): only the members this app calls.
// SOAP 1.1 envelope holder: the request object (bodyOut) and the parsed answer (bodyIn).
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version this app uses. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    /** After a call: the body's first element (a SoapObject), or a SoapFault. */
    public Object bodyIn;
    /** The request object written into the body. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
