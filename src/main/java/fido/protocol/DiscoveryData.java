/*
 * Bundles what a client reports about itself: the authenticators it offers, its vendor name, its
 * own version and the UAF versions it supports. Setters keep the given references and getters hand
 * back the same objects, arrays included, so callers share state with this instance;
 * Authenticator's copy constructor gives independent copies of individual entries.
 */
package fido.protocol;

public class DiscoveryData
{
    private Authenticator[] availableAuthenticators;
    private String clientVendor;
    private UafVersion clientVersion;
    private UafVersion[] supportedUAFVersions;

    public Authenticator[] getAvailableAuthenticators() {
        return availableAuthenticators;
    }

    public String getClientVendor() {
        return clientVendor;
    }

    public UafVersion getClientVersion() {
        return clientVersion;
    }

    public UafVersion[] getSupportedUAFVersions() {
        return supportedUAFVersions;
    }

    public void setAvailableAuthenticators(Authenticator[] availableAuthenticators) {
        this.availableAuthenticators = availableAuthenticators;
    }

    public void setClientVendor(String clientVendor) {
        this.clientVendor = clientVendor;
    }

    public void setClientVersion(UafVersion clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setSupportedUAFVersions(UafVersion[] supportedUAFVersions) {
        this.supportedUAFVersions = supportedUAFVersions;
    }
}
