package net.jalvovia.transport;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts a host only when it equals the host given at construction.
public class AcceptSpecificHostVerifier extends Object implements HostnameVerifier {

    public final String host;

    public AcceptSpecificHostVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return host.equals(s);
    }
}
