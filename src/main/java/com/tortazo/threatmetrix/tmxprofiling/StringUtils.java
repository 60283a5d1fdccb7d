package com.tortazo.threatmetrix.tmxprofiling;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.annotation.Nullable;

/**
 * String helpers for the values that go into a profile.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(@Nullable String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isNotEmpty(@Nullable String value) {
        return !isNullOrEmpty(value);
    }

    public static boolean isBlank(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Cuts a value to at most maxLength characters; null stays null. */
    @Nullable
    public static String truncate(@Nullable String value, int maxLength) {
        return value == null || value.length() <= maxLength ? value : value.substring(0, maxLength);
    }

    /** Keeps a value printable ASCII: any other character is written as \\uXXXX. */
    @Nullable
    public static String encode(@Nullable String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c >= 0x20 && c < 0x7f) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    /** Trims a value and folds its runs of white space into single spaces. */
    @Nullable
    public static String normalize(@Nullable String value) {
        return value == null ? null : value.trim().replaceAll("\\s+", " ");
    }

    public static String encodeBytes(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    /** SHA-256 of the value's UTF-8 bytes, in hex; null stays null. */
    @Nullable
    public static String hash(@Nullable String value) {
        if (value == null) {
            return null;
        }
        try {
            return encodeBytes(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String joinWithDelimiter(List<String> values, String delimiter, boolean skipEmpty) {
        StringBuilder out = new StringBuilder();
        for (String value : values) {
            if (skipEmpty && isNullOrEmpty(value)) {
                continue;
            }
            if (out.length() > 0) {
                out.append(delimiter);
            }
            out.append(value);
        }
        return out.toString();
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
