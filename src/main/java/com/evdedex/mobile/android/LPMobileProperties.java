package com.evdedex.mobile.android;

/**
 * Where the chat library finds its servers: a visit host and a chat host each for production and
 * for the sandbox (staging). The app sets them (setHosts) before the visit service starts; a host
 * given as "host:port" works too.
 */
public final class LPMobileProperties {
    private static String productionHost;
    private static String sandboxHost;
    private static String productionServerUrl;
    private static String stagingServerUrl;

    private LPMobileProperties() {
    }

    public static void setHosts(String productionVisitHost, String sandboxVisitHost,
                                String productionChatHost, String stagingChatHost) {
        productionHost = productionVisitHost;
        sandboxHost = sandboxVisitHost;
        productionServerUrl = productionChatHost;
        stagingServerUrl = stagingChatHost;
    }

    public static String getProductionHost() {
        return productionHost;
    }

    public static String getSandboxHost() {
        return sandboxHost;
    }

    public static String getProductionServerUrl() {
        return productionServerUrl;
    }

    public static String getStagingServerUrl() {
        return stagingServerUrl;
    }
}
