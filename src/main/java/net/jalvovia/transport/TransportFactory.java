/*
 * Creates an HttpTransport for a target port and a list of header strings.
 */
package net.jalvovia.transport;

import java.util.List;

public interface TransportFactory {
    HttpTransport create(int targetPort, List<String> headers);
}
