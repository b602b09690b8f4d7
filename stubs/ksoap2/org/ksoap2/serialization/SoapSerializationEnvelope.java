// Stand-in for ksoap2-android (not served by any registry here): only the members this app calls.
// Writes the request SoapObject as SOAP 1.1 XML and reads the answer into bodyIn
// (SoapObject / SoapPrimitive tree, or a SoapFault). Uses only JDK/Android DOM, so it runs on both.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Method element written with xmlns="namespace", so its children are qualified too (ASP.NET). */
    public boolean dotNet;
    /** When true, no i:type attributes are written. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The single child of the answer's body element (a SoapPrimitive for a text result);
     * null when it has none, a Vector when it has several. Throws the fault if the answer was one.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        return new Vector<Object>(body.propertyValues);
    }

    // ---- used by HttpTransportSE (not called by the app) ----

    /** The request envelope as UTF-8 bytes. Throws RuntimeException("Cannot serialize: ...") for unsupported values. */
    public byte[] writeRequest() {
        if (!(bodyOut instanceof SoapObject)) {
            throw new RuntimeException("Cannot serialize: " + bodyOut);
        }
        SoapObject req = (SoapObject) bodyOut;
        StringBuilder x = new StringBuilder();
        x.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
        x.append("<v:Header /><v:Body>");
        boolean hasNs = req.namespace != null && req.namespace.length() > 0;
        String method = (hasNs && !dotNet) ? "n0:" + req.name : req.name;
        x.append('<').append(method);
        if (hasNs) {
            x.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(req.namespace, true)).append('"');
        }
        x.append(" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < req.propertyValues.size(); i++) {
            String name = req.propertyNames.get(i);
            Object value = req.propertyValues.get(i);
            x.append('<').append(name);
            if (value == null) {
                x.append(" i:nil=\"true\" />");
                continue;
            }
            String type;
            if (value instanceof String) {
                type = "string";
            } else if (value instanceof Integer) {
                type = "int";
            } else if (value instanceof Long) {
                type = "long";
            } else if (value instanceof Boolean) {
                type = "boolean";
            } else {
                throw new RuntimeException("Cannot serialize: " + value);
            }
            if (!implicitTypes) {
                x.append(" i:type=\"d:").append(type).append('"');
            }
            x.append('>').append(escape(value.toString(), false)).append("</").append(name).append('>');
        }
        x.append("</").append(method).append("></v:Body></v:Envelope>");
        try {
            return x.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Parses an answer envelope into bodyIn. Throws IOException if it is not well-formed SOAP. */
    public void parseResponse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setCoalescing(true);
            f.setIgnoringComments(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // not supported by this parser
            }
            DocumentBuilder b = f.newDocumentBuilder();
            doc = b.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Malformed SOAP answer: " + e, e);
        }
        Element env = doc.getDocumentElement();
        if (!ENV.equals(env.getNamespaceURI()) || !"Envelope".equals(localName(env))) {
            throw new IOException("Not a SOAP 1.1 envelope: " + env.getNodeName());
        }
        Element body = null;
        for (Element e : children(env)) {
            if (ENV.equals(e.getNamespaceURI()) && "Body".equals(localName(e))) {
                body = e;
            }
        }
        if (body == null) {
            throw new IOException("SOAP envelope without Body");
        }
        List<Element> content = children(body);
        if (content.isEmpty()) {
            bodyIn = null;
            return;
        }
        Element first = content.get(0);
        if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(localName(first))) {
            SoapFault fault = new SoapFault();
            for (Element e : children(first)) {
                String n = localName(e);
                if ("faultcode".equals(n)) {
                    fault.faultcode = e.getTextContent();
                } else if ("faultstring".equals(n)) {
                    fault.faultstring = e.getTextContent();
                } else if ("faultactor".equals(n)) {
                    fault.faultactor = e.getTextContent();
                } else if ("detail".equals(n)) {
                    fault.detail = e.getTextContent();
                }
            }
            bodyIn = fault;
            return;
        }
        SoapObject top = new SoapObject(first.getNamespaceURI(), localName(first));
        for (Element e : children(first)) {
            top.addProperty(localName(e), read(e));
        }
        bodyIn = top;
    }

    /**
     * Element with children: SoapObject whose properties are the children (by local name).
     * Text only: SoapPrimitive. Nothing: empty SoapObject (prints "anyType{}"). xsi:nil="true": null.
     * Untyped elements are named "anyType"; an xsi:type names them after the type.
     */
    private static Object read(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        String typeNs = XSD;
        String typeName = "anyType";
        String type = e.getAttributeNS(XSI, "type");
        if (type != null && type.length() > 0) {
            int colon = type.indexOf(':');
            typeName = type.substring(colon + 1);
            typeNs = e.lookupNamespaceURI(colon < 0 ? null : type.substring(0, colon));
        }
        List<Element> kids = children(e);
        if (kids.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                    text.append(n.getNodeValue());
                }
            }
            if (text.length() > 0) {
                return new SoapPrimitive(typeNs, typeName, text.toString());
            }
        }
        SoapObject so = new SoapObject(typeNs, typeName);
        for (Element k : kids) {
            so.addProperty(localName(k), read(k));
        }
        return so;
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static String escape(String s, boolean attribute) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '\r': b.append("&#13;"); break;
                case '"': b.append(attribute ? "&quot;" : "\""); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
