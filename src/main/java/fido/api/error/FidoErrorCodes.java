/*
 * Numeric status codes as short constants: completion, internal server error, retry.
 */
package fido.api.error;

public class FidoErrorCodes {
    public static final short OPERATION_COMPLETED = 1200;

    public static final short INTERNAL_SERVER_ERROR = 1500;

    public static final short ERROR_RETRY = 1501;
}
