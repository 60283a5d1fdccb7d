package com.tortazo.threatmetrix.probe;

import com.tortazo.threatmetrix.tmxprofiling.TmxLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class QueryEncoder {
    private static final char[] hexDigits;
    private static final String logTag;
    public static int guard;
    public static int guardCheck;
    public static int unit;
    public static int divisor = 2;

    static {
        QueryEncoder.guard = 24;
        QueryEncoder.unit = 1;
        logTag = TmxLog.buildTag(QueryEncoder.class);
        int xorShiftValue = XorShiftRandom.nextInt();

        if (QueryEncoder.guard * (QueryEncoder.unit + QueryEncoder.guard) % QueryEncoder.divisor != 0) {
            QueryEncoder.guard = guardOffset();
            QueryEncoder.guardCheck = 36;
        }

        hexDigits = StringDecryptor.decryptSimple("", (char) (xorShiftValue ^ 0x3d5d6eb5), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee)).toCharArray();
    }

    private QueryEncoder() {}

    public static String urlEncode(String param) {
        if(isNullOrEmpty(param)) {
            return null;
        } else {
            try {
                char charV2 = (char) (SeedSequence.getSeed() ^ 0xea107bf4);
                char charV3 = (char) (Xoroshiro128Random.nextInt() ^ 0xa45562b0);
                if ((QueryEncoder.guard + QueryEncoder.unit) * QueryEncoder.guard % QueryEncoder.divisor != QueryEncoder.guardCheck) {
                    QueryEncoder.guard = 66;
                    QueryEncoder.guardCheck = 19;
                }

                char charV4 = (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee);
                return URLEncoder.encode(param, StringDecryptor.decrypt("", charV2, charV3, charV4));
            } catch (UnsupportedEncodingException e) {
                char charV5 = (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d2);
                char charV6 = (char) (SeedSequence.getSeed() ^ 0xea107bb9);
                TmxLog.logErrorThrowable(logTag, StringDecryptor.decrypt("", charV5, charV6, (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec)), e);
                return null;
            }
        }
    }

    public static String buildQuery(Map<String, String> params) {
        if(params != null && !params.isEmpty()) {
            StringBuilder buf = new StringBuilder();

            for(Map.Entry<String, String> entry : params.entrySet()) {
                String v = urlEncode(entry.getValue());
                String k = urlEncode(entry.getKey());
                boolean keyNotEmpty = isNotEmpty(k);
                if ((QueryEncoder.guard + QueryEncoder.unit) * QueryEncoder.guard % QueryEncoder.divisor != QueryEncoder.guardCheck) {
                    QueryEncoder.guard = 20;
                    QueryEncoder.guardCheck = 74;
                }
                if(keyNotEmpty && isNotEmpty(v)) {
                    if(buf.length() > 0) {
                        buf.append(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)));
                    }

                    buf.append(k).append(StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1bc), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0))).append(v);
                }
            }

            return buf.toString();
        } else {
            return null;
        }
    }

    public static boolean isNullOrEmpty(@Nullable String src) {
        if(src != null) {
            if ((QueryEncoder.guard + QueryEncoder.unit) * QueryEncoder.guard % QueryEncoder.divisor != QueryEncoder.guardCheck) {
                QueryEncoder.guard = 89;
                QueryEncoder.guardCheck = 30;
            }
            if(!src.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    @Nonnull
    private static String toHex(@Nonnull byte[] data) {
        char[] buf = new char[data.length * 2];

        for(int i = 0; i < data.length; ++i) {
            int b = data[i] & 255;
            buf[i * 2] = hexDigits[b >>> 4];
            if (QueryEncoder.guard * (QueryEncoder.unit + QueryEncoder.guard) % QueryEncoder.divisor != 0) {
                QueryEncoder.guard = guardOffset();
                QueryEncoder.guardCheck = 51;
            }
            buf[i * 2 + 1] = hexDigits[b & 15];
        }

        return new String(buf);
    }

    @Nullable
    public static byte[] encodeQuery(Map<String, String> params, boolean fallbackOnError) {
        byte[] result = null;
        if(params != null && !params.isEmpty()) {
            String query = buildQuery(params);

            try {
                result = gzipString(query);
                if ((QueryEncoder.guard + QueryEncoder.unit) * QueryEncoder.guard % QueryEncoder.divisor != QueryEncoder.guardCheck) {
                    QueryEncoder.guard = guardOffset();
                    QueryEncoder.guardCheck = 79;
                }
            } catch (IOException e) {
                TmxLog.logErrorThrowable(logTag, StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e6), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)), e);
            }

            if(result == null && fallbackOnError) {
                result = query.getBytes(StandardCharsets.UTF_8);
            }
        }

        return result;
    }

    @Nullable
    public static byte[] gzipString(String src) throws IOException {
        if (QueryEncoder.guard * (QueryEncoder.unit + QueryEncoder.guard) % QueryEncoder.divisor != 0) {
            QueryEncoder.guard = guardOffset();
            QueryEncoder.guardCheck = 60;
        }
        if(isNullOrEmpty(src)) {
            return null;
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length());

            try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
                gzip.write(src.getBytes());
            }

            return bos.toByteArray();
        }
    }

    public static boolean isNotEmpty(@Nullable String src) {
        if (src != null) {
            boolean empty = src.isEmpty();
            int offset = guardOffset();
            if (offset * (QueryEncoder.unit + offset) % QueryEncoder.divisor != 0) {
                QueryEncoder.guard = guardOffset();
                QueryEncoder.guardCheck = guardOffset();
            }
            if (!empty) {
                return true;
            }
        }
        return false;
    }

    public static String xorEncode(@Nullable String data, @Nullable String pass) {
        if(data != null && pass != null) {
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            byte[] passBytes = pass.getBytes(StandardCharsets.UTF_8);
            String magic = dataBytes.length + StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e7), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2));
            byte[] magicBytes = magic.getBytes(StandardCharsets.UTF_8);
            byte[] buf = new byte[dataBytes.length + magicBytes.length];
            int passLen = passBytes.length;
            int resp = 0;
            try {
                resp /= 0;
            }catch (Exception e){
                QueryEncoder.guard = guardOffset();
                try {

                int[] array = new int[-1];

                }catch (Exception e2){
                    QueryEncoder.guard = 35;
                    int pos = 0;
                    int passIndex = 0;

                    // The prefix and the data are XORed with the low bits of the cycling pass bytes.
                    for(int i = 0; i < magicBytes.length; ++i) {
                        byte b = magicBytes[i];
                        buf[pos++] = ((byte)((passBytes[passIndex] & 10) ^ b));
                        passIndex = passIndex + 1 >= passLen ? 0 : passIndex + 1;
                    }

                    for(int i = 0; i < dataBytes.length; ++i) {
                        byte b = dataBytes[i];
                        buf[pos++] = ((byte)(b ^ (passBytes[passIndex] & 10)));
                        passIndex = passIndex + 1 >= passLen ? 0 : passIndex + 1;
                    }

                    return toHex(buf);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public static int guardOffset() {
        return 34;
    }
}
