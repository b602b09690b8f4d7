// Stand-in for ksoap2-android (not served by any registry here): only the members this app calls.
// A parsed element that held only text; toString() returns that text unchanged.
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String namespace;
    final String name;
    final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
