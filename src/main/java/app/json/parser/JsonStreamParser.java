package app.json.parser;

import org.json.JSONException;

/**
 * Reads JSON bytes in one pass and reports each key and value, with its place in the buffer, to a
 * listener, without building objects.
 */
public interface JsonStreamParser {

    /** The kinds of JSON values. */
    enum Type {
        STRING, OBJECT, ARRAY, BOOL, NULL, NUMBER
    }

    void parse(byte[] buff, int offset, JsonListener listener) throws JSONException;
}
