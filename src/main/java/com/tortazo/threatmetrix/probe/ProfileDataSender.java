/*
 * Implements DataSink by turning a map of collected values into an HTTP POST described by a
 * ProfilingSettings object. sendData reads a key from config.attributes, joins the map with
 * QueryEncoder.buildQuery and encodes the result with that key through xorEncode. It then adds the
 * encoded text to a copy of the attributes, turns the copy into body bytes, sets three headers in
 * config.options (the last being the body length) and passes everything to
 * config.connectionsCallback. If any step yields null, the send stops; the failures of buildQuery
 * and xorEncode are logged. RequestCallback logs only responses that did not succeed.
 */
package com.tortazo.threatmetrix.probe;

import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface;
import com.tortazo.threatmetrix.tmxprofiling.TmxLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import app.bravobex.DataSink;

public class ProfileDataSender
   implements DataSink
{
    public static int increment = 1;
    public static int modulus;
    public static int counter;
    public static int expected;
    private static final String TAG;
    /**
     * Holds the attributes, the header map (options), the endpoint and the connection callback. A
     * null value here makes sendData do nothing.
     */
    private ProfilingSettings config;

    static
    {
        ProfileDataSender.counter = 22;
        modulus = 2;
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        // State check; with the initial values the condition does not hold.
        int counter = ProfileDataSender.counter;
        // With counter 22, increment 1 and modulus 2, 22 * 23 % 2 is 0, so the branch is skipped
        // and expected keeps its default of 0.
        if (counter * (increment + counter) % modulus != 0)
        {
            ProfileDataSender.counter = 96;
            expected = constantTwentyThree();
        }
        // Built once when the class loads. sendData uses it directly, while RequestCallback
        // reaches it through getTag.
        TAG = TmxLog.buildTag(ProfileDataSender.class);
    }

    /*
     * Constructor.
     * @param p_config The settings to use when sending a profile request.
     */
    public ProfileDataSender(final ProfilingSettings p_config)
    {
        // The settings are kept by reference, so later changes to their maps show up in the next
        // send. sendData also writes headers straight into config.options.
        config = p_config;
    }

    public static String getTag()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        String tag = ProfileDataSender.TAG;
        int counter = ProfileDataSender.counter;
        // (1 + 22) * 22 % 2 is 0, which equals expected's default, so the tag is returned and no
        // field changes.
        if ((increment + counter) * counter % modulus != expected)
        {
            ProfileDataSender.counter = constantTwentyThree();
            expected = 56;
        }
        return tag;
    }

    public static int constantTwentyThree()
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        return 23;
    }

    /*
     * Data receiver callback.
     * @param p_data The data to send.
     */
    @Override
    public void sendData(final Map<String, String> p_data)
    {
        if (1 == 0)
        {
            int unused = 1 & 1;
        }
        if (config == null)
        {
            return;
        }
        // Null or empty data produces no request and no log entry.
        if (p_data != null && !p_data.isEmpty())
        {
            // The value is looked up by a fixed attribute name. It appears in the debug message
            // and is also the key for xorEncode.
            String key = config.attributes.get(StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea2), (char) (SeedSequence.getSeed() ^ 0xea107b6d),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)));
            // A null result means the map could not be joined, so an error is logged and nothing
            // is sent.
            String joined = QueryEncoder.buildQuery(p_data);
            if (joined == null)
            {
                TmxLog.logError(ProfileDataSender.TAG,
                        StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cd),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5)));
                return;
            }
            String tag = ProfileDataSender.TAG;
            TmxLog.TmxLogWrapper.debug(tag,
                    StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ac), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556265),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0c)) + key + StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ff), (char) (SplitMixGenerator.nextInt() ^ 0x11aec16f),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1)) + joined);
            // A null result here is logged and stops the send before any header is touched.
            String encoded = QueryEncoder.xorEncode(joined, key);
            if (encoded == null)
            {
                TmxLog.logError(tag,
                        StringDecryptor.decrypt("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ed), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e53),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)));
                return;
            }
            // Copies the attributes so that adding the encoded payload leaves config.attributes
            // unchanged.
            Map body = new HashMap<>(config.attributes);
            body.put(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b77),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7)), encoded);
            // A null result here ends the call without logging.
            byte[] bytes = QueryEncoder.encodeQuery(body, true);
            if (bytes == null)
            {
                return;
            }
            // This is the shared options map, not a copy, so the headers set below remain in
            // config between calls. Each send replaces them under the same names.
            Map<String, String> headers = config.options;
            int counter = ProfileDataSender.counter;
            if (counter * (increment + counter) % modulus != 0)
            {
                ProfileDataSender.counter = constantTwentyThree();
                increment = 19;
            }
            headers.put(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e9b),
                    (char) (SeedSequence.getSeed() ^ 0xea107b04)),
                    StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7), (char) (SeedSequence.getSeed() ^ 0xea107ba6),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9)));
            headers.put(StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebf), (char) (SplitMixGenerator.nextInt() ^ 0x11aec17d),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b)),
                    StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a7),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)));
            // The body length is sent as a decimal string; for example, a 128-byte body gives
            // "128".
            headers.put(StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a5), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)),
                    Integer.toString(bytes.length));
            // Each request gets its own RequestCallback, which handles the reply.
            config.connectionsCallback.httpRequest(TMXProfilingConnectionsInterface.HttpMethod.POST,
                    config.endpoint, headers, bytes, new RequestCallback());
        }
    }

    /*
     * Logs failed profile requests.
     */
    private static class RequestCallback implements TMXProfilingConnectionsInterface.TMXCallback
    {
        /**
         * Used only by the check in onComplete. (1 + 62) * 62 % 2 is 0, so with these values the
         * branch is skipped.
         */
        public static int counter = 62;
        public static int increment = 1;

        public RequestCallback()
        {
            if (1 == 0)
            {
                int unused = 1 & 1;
            }
        }

        public static int constantThirtyThree()
        {
            if (1 == 0)
            {
                int unused = 1 & 1;
            }
            return 33;
        }

        public static int constantTwo()
        {
            if (1 == 0)
            {
                int unused = 1 & 1;
            }
            return 2;
        }

        public static int constantZero()
        {
            if (1 == 0)
            {
                int unused = 1 & 1;
            }
            return 0;
        }

        @Override
        public boolean onComplete(@Nonnull TMXProfilingConnectionsInterface.TMXHttpResponseCode code,
                @Nullable InputStream stream)
        {
            if (1 == 0)
            {
                int unused = 1 & 1;
            }
            // Only unsuccessful codes are logged, with the code appended to a fixed message. The
            // stream is never read.
            if (!code.succeeded())
            {
                String tag = ProfileDataSender.getTag();
                StringBuilder builder = new StringBuilder();
                int mask = SplitMixGenerator.nextInt() ^ 0x11aec1eb;
                int counter = RequestCallback.counter;
                if ((increment + counter) * counter % constantTwo() != constantZero())
                {
                    RequestCallback.counter = 57;
                    increment = constantThirtyThree();
                }
                TmxLog.logError(tag,
                        builder.append(StringDecryptor.decryptSimple("",
                        (char) mask, (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f))).append(code).toString());
            }
            // Returns true whether or not the request succeeded.
            return true;
        }
    }
}
