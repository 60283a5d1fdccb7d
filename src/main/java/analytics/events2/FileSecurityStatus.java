package analytics.events2;

/**
 * The state of a file's security scan on the server: only a clean file is downloaded at once.
 */
enum FileSecurityStatus {
    CLEAN, PENDING, INFECTED;

    static FileSecurityStatus fromString(String status) {
        for (FileSecurityStatus value : values()) {
            if (value.name().equalsIgnoreCase(status)) {
                return value;
            }
        }
        return PENDING;
    }

    boolean isRestricted() {
        return this != CLEAN;
    }
}
