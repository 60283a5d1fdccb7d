/*
 * Builds the parameter string sent with a profile as a HashMap of names to values. The put helpers
 * skip blank values and can record a per-key length limit. toQueryString joins the non-empty
 * entries as key=value pairs with url-encoded values, cutting each one to its limit. toBytes gzips
 * that string and falls back to its plain bytes. Key order follows HashMap iteration, so it is not
 * fixed.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class QueryStringMap extends HashMap<String, String> {

    private final static String logTag = TmxLog.buildTag(QueryStringMap.class);

    /**
     * Per-key limits set by putWithMaxLength. A value of -1 means no cut, and keys absent here
     * fall back to maxValueLength.
     */
    @Nonnull
    private final HashMap<String, Integer> maxLengths = new HashMap<>();

    /**
     * Map-wide cap for keys without their own limit; 0 turns it off.
     */
    private int maxValueLength = 0;

    @Nonnull
    public QueryStringMap putValue(String key, @Nullable String value, boolean lowerCase) {
        // Blank values are not stored, and any value already under the key is left as it was.
        if (StringUtils.isBlank(value)) {
            return this;
        }
        put(key, lowerCase ? value.toLowerCase(Locale.US) : value);
        return this;
    }

    @Nonnull
    public QueryStringMap putRaw(String key, @Nullable String value) {
        return putValue(key, value, false);
    }

    @Nonnull
    public QueryStringMap putWithMaxLength(String key, @Nullable String value, Integer maxLength) {
        // The limit is recorded even when the value is blank and therefore not stored.
        maxLengths.put(key, maxLength);
        return putRaw(key, value);
    }

    public Integer getMaxLength(String key) {
        return maxLengths.get(key);
    }

    public void setMaxValueLength(int maxValueLength) {
        this.maxValueLength = maxValueLength;
    }

    public int getMaxValueLength() {
        return maxValueLength;
    }

    @Nonnull
    public QueryStringMap putAllParams(Map<String, String> queryParams) {
        // Copying from another QueryStringMap carries over its per-key limits and drops blank
        // values. A plain map is copied as is, and toQueryString later skips only null or empty
        // values.
        if (queryParams instanceof QueryStringMap) {
            for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                Integer maxLength = ((QueryStringMap) queryParams).getMaxLength(queryParam.getKey());
                if (maxLength != null) {
                    putWithMaxLength(queryParam.getKey(), queryParam.getValue(), maxLength);
                } else {
                    putRaw(queryParam.getKey(), queryParam.getValue());
                }
            }
        } else {
            putAll(queryParams);
        }
        return this;
    }

    @Nonnull
    public String toQueryString() {
        final StringBuilder builder = new StringBuilder();
        for (String paramKey : keySet()) {
            String paramValue = get(paramKey);
            if (paramValue == null || paramValue.isEmpty()) {
                continue;
            }

            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(paramKey);

            Integer len = maxLengths.get(paramKey);
            // Example: limit 5 and value abcdefgh give abcde. The cut happens before url encoding,
            // so the encoded part can be longer than the limit.
            if (len != null && len != -1 && paramValue.length() > len) {
                paramValue = paramValue.substring(0, len);
            }

            // Only keys with no limit of their own use the map-wide cap. With cap 3, abcdef
            // becomes abc, while values of 3 characters or fewer get len 0 and are not cut.
            if ((len == null) && (this.maxValueLength != 0)) {
                len = paramValue.length() > this.maxValueLength ? this.maxValueLength : 0;
                if (len != 0) {
                    paramValue = paramValue.substring(0, len);
                }
            }

            builder.append("=").append(StringUtils.urlEncode(paramValue));
        }
        return builder.toString();
    }

    private static byte[] gzip(String data) throws IOException {
        // The buffer starts at the string length, and getBytes uses the platform default charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length());
        try (GZIPOutputStream gzipOut = new GZIPOutputStream(baos)) {
            gzipOut.write(data.getBytes());
        }
        return baos.toByteArray();
    }

    public byte[] toBytes() {
        final String queryString = toQueryString();

        byte[] bytes = null;
        try {
            bytes = gzip(queryString);
        } catch (IOException e) {
            TmxLog.logErrorThrowable(logTag, "Cannot compress!", e);
        }

        // If compression fails, the uncompressed bytes are returned, so the result alone does not
        // show which form it is.
        if (bytes == null) {
            bytes = queryString.getBytes();
        }
        return bytes;
    }
}
