package app.json.parser;

import org.json.JSONException;

/**
 * Exception indicating that the first byte of the input does not start a JSON value.
 */
public class NotJsonObjectException extends JSONException {
    /**
     * JsonParser throws this only for an unrecognised first byte at index zero.
     */
    public NotJsonObjectException() {
        super("Not a JsonObject");
    }
}
