package app.json.parser;

import org.json.JSONException;

/**
 * Exception that is thrown when the parser hits an EOF.
 */
public class JsonEofException extends JSONException {

    public final int position;

    /**
     * @param position The offset of the first key of the object being parsed, plus one.
     */
    public JsonEofException(int position) {
        super("Json Parse EOF Exception");
        // Holds the parser's firstKeyOffset plus one, so it is never below 1.
        this.position = position;
    }

}
