package app.capture;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import app.device.util.ByteUtils;
import app.device.util.CollectionUtils;
import app.json.parser.JsonEofException;
import app.json.parser.JsonStreamParser;
import app.json.parser.JsonListener;
import app.json.parser.JsonParser;
import app.json.parser.NotJsonObjectException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import http.capture.HttpPayload;

/**
 * Masks the values of selected fields in JSON payloads.
 */
public class FinalResponseProcessor {
    public static final Logger logger = LoggerFactory.getLogger(FinalResponseProcessor.class);
    /**
     * Offsets of matching keys whose values have not yet been reported. This field is reused by
     * each call on the same instance and is cleared at the start of every call.
     */
    public final ArrayList<Integer> matchOffsets = new ArrayList<>();
    /**
     * Masking overwrites bytes in place, so the body length never changes.
     */
    public static final byte MASK_BYTE = '0';

    /**
     * Masks the values of JSON fields whose keys contain one of the given byte patterns
     *
     * @param payload, payload to mask
     * @param regexps, byte patterns to look for in the keys
     */
    public HttpPayload maskPayload(HttpPayload payload, final Collection<byte[]> regexps) {
        try {
            matchOffsets.clear();
            // skip processing if there are no patterns or no body
            if (!CollectionUtils.isNullOrEmpty(regexps) && payload != null && payload.getBody() != null) {
                final ArrayList<Pair<Integer, Integer>> fieldRanges = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                try {
                    jsonParser.parse(payload.getBody(), 0, new JsonListener() {
                        @Override
                        public void onMember(JsonStreamParser.Type token, byte[] bytes, int keyStart, int keyLength,
                                             int valueStart, int valueLength) {
                            // check if key match one of the patterns on the list and mask the value it refers to
                            if (containsPattern(keyStart, payload, keyLength, regexps)) {
                                // The end of the range is exclusive, as Arrays.fill expects.
                                fieldRanges.add(new Pair<>(valueStart, valueStart + valueLength));
                                // The value is complete, so this key no longer needs the
                                // end-of-input fallback.
                                matchOffsets.remove(Integer.valueOf(keyStart));
                            }
                        }

                        @Override
                        public void onValue(JsonStreamParser.Type token, byte[] bytes, int offset, int valueStart, int length) {

                        }

                        @Override
                        public void onKey(byte[] bytes, int keyStart, int length) {
                            // remember the offset of a matching key until its value is reported
                            if (containsPattern(keyStart, payload, length, regexps)) {
                                matchOffsets.add(keyStart);
                            }
                        }
                    });
                } catch (JsonEofException err) {
                    if (!matchOffsets.isEmpty()) {
                        // Keys are added in parse order, so this is the earliest matching key
                        // whose value never ended. For the body {"pwd":"ab the colon is at 6, and
                        // bytes 7 to 9 become 000.
                        int closestPosition = matchOffsets.get(0);
                        if (closestPosition != -1) {
                            // the matched field's value is not closed; mask everything after its colon
                            int valueOffset = ByteUtils.indexOfRange(payload.getBody(), ":".getBytes(), closestPosition,
                                                          payload.getBody().length);
                            // The pre-increment skips past the colon. If the colon is the last
                            // byte, there is nothing to mask.
                            if (valueOffset != -1 && payload.getBody().length > ++valueOffset) {
                                fieldRanges.add(new Pair<>(valueOffset, payload.getBody().length));
                            }
                        }
                    }
                }

                // reset collected values to masked bytes
                if (!fieldRanges.isEmpty()) {
                    for (Pair<Integer, Integer> range : fieldRanges) {
                        // This writes into the body array itself, so the returned payload is the
                        // same object, now modified.
                        Arrays.fill(payload.getBody(), range.first, range.second, MASK_BYTE);
                    }
                }
            }
        } catch (NotJsonObjectException e) {
            logger.log('e', "Error, cannot apply masking on String response body! ", e);
        } catch (Exception e) {
            logger.log('e', "Error while attempting to apply mask on payload fields values ", e);
            // Any other failure replaces the body with an error text. Headers, content length and
            // the truncation flag are kept.
            return new HttpPayload(payload.getHeaders(), String.format(
                    "Error while attempting to apply mask on payload fields values %s", e.getMessage()).getBytes(),
                                      payload.getContentLength(), payload.isTruncated(), -1);
        }
        return payload;
    }

    /**
     * Checks whether any of the patterns occurs in the key at the given offset and length of the payload body
     *
     * @param keyOffset : byte offset of the key within the payload body
     * @param payload : the payload whose body is searched
     * @param keyLength : the length of the key within the payload body
     * @param regexps: patterns to check
     * @return true if a match is found within the key, or false otherwise
     */
    public final boolean containsPattern(final int keyOffset, final HttpPayload payload, final int keyLength,
                                    final Collection<byte[]> regexps) {
        for(byte[] regexp : regexps) {
            // The search is bounded to the key's bytes, so a pattern that appears only in a value
            // does not match.
            if (ByteUtils.indexOfRange(payload.getBody(), regexp, keyOffset, keyOffset + keyLength) != -1) {
                return true;
            }
        }
        return false;
    }
}
