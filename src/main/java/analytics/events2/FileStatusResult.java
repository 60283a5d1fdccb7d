package analytics.events2;

/**
 * Where a file of the conversation can be downloaded and the state of its security scan.
 */
class FileStatusResult {
    private final String url;
    private final String securityStatus;

    FileStatusResult(String url, String securityStatus) {
        this.url = url;
        this.securityStatus = securityStatus;
    }

    String getUrl() {
        return url;
    }

    String getSecurityStatus() {
        return securityStatus;
    }
}
