/*
 * Network target that pairs a host and port with a provider that supplies the challenge key.
 */
package net.jalvovia.transport;

import app.config.ChallengeKeyProvider;

public class Endpoint {
    public final String host;
    public final int port;
    public final ChallengeKeyProvider token;

    public Endpoint(String host, int port, ChallengeKeyProvider token) {
        this.host = host;
        this.port = port;
        this.token = token;
    }

    public String getTokenValue() {
        // Asks the provider on each call rather than caching the key.
        return token.getChallengeKey();
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }
}
