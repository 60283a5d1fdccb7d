package app.json.parser;

/**
 * Defines the callback interface for {@link JsonParser}.
 */
public interface JsonListener {

    /**
     * Called when the parser encounters a Key.
     */
    void onKey(byte[] buffer, int position, int length);

    /**
     * Called when the parser encounters a Member value.
     */
    void onMember(JsonStreamParser.Type type, byte[] buffer, int keyPosition, int keyLength, int position, int length);

    /**
     * Called when the parser encounters a member in an array value.
     */
    void onValue(JsonStreamParser.Type type, byte[] buffer, int position, int length, int depth);
}
