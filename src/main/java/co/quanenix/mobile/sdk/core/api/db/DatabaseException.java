/*
 * Unchecked failure type for database code: since it extends RuntimeException, callers may throw
 * or propagate it without a throws clause.
 */
package co.quanenix.mobile.sdk.core.api.db;

public class DatabaseException extends RuntimeException {

    /**
     * Leaves both message and cause null.
     */
    public DatabaseException() { }

    public DatabaseException(String s) {
		super(s);
	}

    public DatabaseException(String s, Throwable cause) {
        super(s, cause);
    }

    public DatabaseException(Throwable cause) {
        super(cause);
    }

    public DatabaseException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
