// Stand-in for ksoap2-android (not served by any registry here): only the members this app calls.
// A SOAP 1.1 <Fault> read from the answer; it lands in envelope.bodyIn.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** Text of the &lt;detail&gt; element, or null. */
    public String detail;

    public SoapFault() {
        super();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
