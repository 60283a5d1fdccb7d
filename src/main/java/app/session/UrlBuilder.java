/*
 * Declares how upload URLs and paths are composed from host, session, app and certificate
 * identifiers, with and without a port number.
 */
package app.session;

public interface UrlBuilder {
    String resolveUrl(String agentHost, String uploadUrl);

    String buildUrl(String rrws, String sessionName,
                    String appId, String certId);

    String buildUrlWithPort(String rrws, String sessionName,
                            String appId, String certId, int port);

    String buildPath(String nodeName, String appName);

    String buildPathWithPort(String rrws, String sessionName, String appId,
                             String certId, int port);
}
