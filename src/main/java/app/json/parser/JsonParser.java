package app.json.parser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Implementation of a fast stream based JSON parser.
 */
public class JsonParser implements JsonStreamParser {

    /**
     * skipNumber accepts any run of these bytes, so forms like "1-2" pass as one NUMBER without
     * validation.
     */
    public static final Set<Byte> NUMBER_CHARS;

    static {
        Set<Byte> numChars = new HashSet<>();
        Collections.addAll(numChars, (byte) '0', (byte) '1', (byte) '2', (byte) '3',
                           (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',
                           (byte) '-', (byte) '+', (byte) 'e', (byte) 'E', (byte) '.');
        NUMBER_CHARS = Collections.unmodifiableSet(numChars);
    }

    public JsonListener listener;

    public byte[] buffer;
    public int position;
    /**
     * parse resets these at the start of each call on one instance. firstKeyOffset
     * holds the start of the outermost key whose member is being read.
     */
    public int firstKeyOffset = 0;
    public boolean expectingFirstKey = true;

    @Override
    public void parse(byte[] buff, int offset, JsonListener l) throws JSONException {
        try {
            // Reset state.
            listener = l;
            position = offset;
            firstKeyOffset = 0;
            expectingFirstKey = true;

            this.buffer = buff;

            skipWhitespace();

            readValue(0);
        } finally {
            buffer = null;
            listener = null;
        }
    }

    /**
     * Reads an Array in the following format:
     * LeftSquareBracket value RightSquareBracket
     */
    public final void readArray(int depth) throws JSONException {
        // Read the left square bracket.
        expectChar('[');
        position++;

        skipWhitespace();

        // Peek at the next character to see if this is an empty array.
        if (buffer[position] == ']') {
            position++;
            return;
        }

        // Otherwise, parse the first value
        int valueStartPosition = position;

        // Containers inside the array get depth + 1 from readValue; onValue receives the array's
        // own depth.
        Type type = readValue(depth);

        int currentPosition = position;

        skipWhitespace();

        // Length is taken before the whitespace skip, so trailing spaces are excluded. For strings
        // the span includes the quotes, unlike onMember.
        listener.onValue(type, buffer, valueStartPosition, currentPosition - valueStartPosition, depth);

        // After the value there is either a comma or a right square bracket and additional values.
        while (ensureAvailable(0) && buffer[position] == ',') {
            position++;

            skipWhitespace();
            valueStartPosition = position;

            type = readValue(depth);

            // Notify listener.
            currentPosition = position;
            listener.onValue(type, buffer, valueStartPosition, currentPosition - valueStartPosition, depth);

            skipWhitespace();
        }

        // Read the closing right square bracket.
        expectChar(']');
        position++;
    }

    /**
     * Reads an Object value in the following format:
     * LeftCurlyBracket [space] String [space] Colon [space] value [space] (More [space] String [space] Colon [space] value [space])* RightCurlyBracket
     */
    public final void readObject(int depth) throws JSONException {

        // Read the left curly bracket.
        expectChar('{');
        position++;

        // Now we expect a close bracket or start of a string.
        skipWhitespace();

        ensureAvailable(0);

        // Peek at the next character to see if this is an empty object.
        if (buffer[position] == '}') {
            position++;
            return;
        }

        byte currentChar;
        // Then expect a string, colon, and value.
        do {
            skipWhitespace();

            int startPosition = position;
            // Only the first key seen while the flag is set is recorded; keys of objects nested in
            // that member leave it alone.
            if (expectingFirstKey) {
                expectingFirstKey = false;
                firstKeyOffset = startPosition;
            }
            readString();
            // Key offsets exclude the quotes: "ab" starting at index 10 ends at 14 and is reported
            // as position 11, length 2.
            int endPosition = position;

            // Notify the listener that we've seen a new key.
            listener.onKey(buffer, startPosition + 1, endPosition - startPosition - 2);

            skipWhitespace();

            // Parse the colon.
            expectChar(':');
            position++;

            skipWhitespace();
            int startValuePosition = position;

            // Read the value, the new depth is the current depth + 1
            Type type = readValue(depth);

            int endValuePosition = position;

            // Notify the listener about the value.
            // If the type is a string, read inside the double quotes.
            if (type == Type.STRING) {
                listener.onMember(type, buffer, startPosition+1, endPosition - startPosition - 2, startValuePosition + 1,
                                  endValuePosition - startValuePosition - 2);
            }
            else {
                listener.onMember(type, buffer, startPosition+1, endPosition - startPosition - 2, startValuePosition,
                                  endValuePosition - startValuePosition);
            }

            // If we got a first key, we must have parsed an entire value.  Reset the flag.
            if (firstKeyOffset == startPosition) {
                expectingFirstKey = true;
            }

            // skipWhitespace always leaves position inside the buffer, so the read below is in
            // range.
            skipWhitespace();

            // After a value we expect either a comma or a close brace.
            currentChar = buffer[position];
            position++;
        } while (currentChar == ',');

        // The byte after the last member, already consumed by the loop, must be '}'.
        matchByte(currentChar, '}');
    }

    /**
     * Reads a JSON value, {@link JsonStreamParser.Type}.
     */
    public final Type readValue(int depth) throws JSONException {
        int loopDepth = depth + 1;
        // Peek at the next character.
        ensureAvailable(0);
        int startPosition = position;
        byte currentByte = buffer[position];
        switch (currentByte) {
            case '"':
                readString();
                return Type.STRING;
            case '{':
                readObject(loopDepth);
                return Type.OBJECT;
            case '[':
                readArray(loopDepth);
                return Type.ARRAY;
            case 't':
            // Literals accept any mix of case, such as TrUe or NULL.
            case 'T':
                readTrue();
                return Type.BOOL;
            case 'f':
            case 'F':
                readFalse();
                return Type.BOOL;
            case 'n':
            case 'N':
                readNull();
                return Type.NULL;
            case '-':
            case '.':
                skipNumber();
                return Type.NUMBER;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                skipNumber();
                return Type.NUMBER;
        }

        // NotJsonObjectException is thrown only when the top-level value starts at buffer index 0.
        // With a nonzero offset, the plain exception is thrown instead.
        if (loopDepth == 1 && startPosition == 0) {
            throw new NotJsonObjectException();
        }
        else {
            throw new JSONException("JSON Parse Exception");
        }
    }

    /**
     * Scans the buffer from the current position and increments the position past the number.
     */
    public final void skipNumber() throws JsonEofException {
        while (ensureAvailable(0) && NUMBER_CHARS.contains(buffer[position])) {
            position++;
        }
    }

    /**
     * Reads a string starting at {@code position }.
     */
    public final void readString() throws JSONException {
        // Expect a quotation mark.
        expectChar('\"');
        position++;

        // Then parse the string.
        while (ensureAvailable(0) && buffer[position] != '\"') {
            // If this is the escape character, skip the escaped character.
            int increment = (buffer[position] == '\\') ? 2 : 1;
            // A backslash skips the next byte, so an escaped quote does not end the string. UTF-8
            // continuation bytes never equal a quote or a backslash, so multibyte text passes
            // through unchanged.
            position += increment;
        }

        // Consume the last quotation mark.
        position++;
    }

    public final void readNull() throws JSONException
    {
        expectEither(0, 'n', 'N');
        expectEither(1, 'u', 'U');
        expectEither(2, 'l', 'L');
        expectEither(3, 'l', 'L');
        position += 4;
    }

    public final void readTrue() throws JSONException
    {
        expectEither(0, 't', 'T');
        expectEither(1, 'r', 'R');
        expectEither(2, 'u', 'U');
        expectEither(3, 'e', 'E');
        position += 4;
    }

    public final void readFalse() throws JSONException
    {
        expectEither(0, 'f', 'F');
        expectEither(1, 'a', 'A');
        expectEither(2, 'l', 'L');
        expectEither(3, 's', 'S');
        expectEither(4, 'e', 'E');
        position += 5;
    }

    public final void skipWhitespace() throws JsonEofException
    {
        while (ensureAvailable(0) && Character.isWhitespace((char)buffer[position])) {
            position++;
        }
    }

    /**
     * Throws instead of returning false, so every loop guarded by this ends in JsonEofException
     * when input runs out. For example, a bare number that fills the buffer to its end throws.
     */
    public final boolean ensureAvailable(final int extra) throws JsonEofException {
        if (buffer.length <= position + extra) {
            throw new JsonEofException(firstKeyOffset + 1);
        }

        return true;
    }

    public final boolean hasMoreInput() throws JsonEofException {
        return ensureAvailable(0);
    }

    public final boolean isAtEnd() {
        return position == buffer.length - 1;
    }

    public final void expectChar(char c) throws JSONException
    {
        ensureAvailable(0);
        // This writes into the caller's buffer, and the caller then advances past that byte as if
        // it matched.
        if (isAtEnd() && buffer[position] == -1) {
            buffer[position] = (byte) ' '; // treat a trailing 0xFF byte as whitespace
            return;
        }
        if (buffer[position] != c) {
            throw new JSONException("JSON Parse Exception");
        }
    }

    public final void expectEither(int offset, char c1, char c2) throws JSONException
    {
        ensureAvailable(offset);

        byte currentByte = buffer[position + offset];

        if (currentByte != c1 && currentByte != c2)
        {
            throw new JSONException("JSON Parse Exception");
        }
    }

    public final void matchByte(byte charVal, char c) throws JSONException
    {
        if (charVal != c)
        {
            throw new JSONException("JSON Parse Exception");
        }
    }
}
