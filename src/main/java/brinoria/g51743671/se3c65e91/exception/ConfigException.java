package brinoria.g51743671.se3c65e91.exception;

import app.error.AgentException;

/**
 * The agent can't start with the settings or state it was given. The code tells which check
 * failed; only code 1 (an unsupported newer SDK level) lets the start go on.
 */
public class ConfigException extends AgentException {
    public final int code;

    public ConfigException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
