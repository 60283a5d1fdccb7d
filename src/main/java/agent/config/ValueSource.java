package agent.config;

/**
 * Implementations report one int; the constants name the values 0 and 1.
 */
public interface ValueSource {
    int DEFAULT_VALUE = 0;
    int ALTERNATE_VALUE = 1;

    default int getValue() {
        return restartIfExpired();
    }

    default int getState() {
        return getValue();
    }

    /** 1 when the session had expired and was restarted, 0 otherwise. */
    int restartIfExpired();

    boolean isSessionActive();
}
