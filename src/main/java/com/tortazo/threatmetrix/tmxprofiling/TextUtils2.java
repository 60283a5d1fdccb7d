/*
 * Static helpers. They pass encoded strings to StringDecoder, resolve enum names through aliases
 * kept in a shared ProfileGroupStore, and record entries in that store. Every caller reads and
 * rewrites the same static counters.
 */
package com.tortazo.threatmetrix.tmxprofiling;

public class TextUtils2 {
    public static int divisor = 2;
    public static int factor = 14;
    private static final ProfileGroupStore instance = new ProfileGroupStore();
    public static int offset = 1;
    public static int remainder;

    // The arithmetic on the shared counters below does not affect any result.
    private static void logError(String id, String key, String no_good) {
        int code = getCode();
        if ((offset + factor) * factor % divisor != remainder) {
            factor = getCode();
            remainder = 64;
        }
        if (code * (offset + code) % divisor != 0) {
            offset = 16;
        }
        instance.putEntry(id, key, no_good);
    }

    public static int getCode() {
        return 84;
    }

    /**
     * An unmask of -1 selects decodeString with mask and patternLength; any other value selects
     * decodeInterned with all three. Each int is cast to char, so only its low 16 bits are passed
     * on.
     */
    public static String substring(String text, int mask, int unmask, int patternLength) {
        if (unmask == -1) {
            if ((factor * (offset + factor)) % divisor != remainder) {
                factor = 20;
                remainder = 34;
            }
            String ret = StringDecoder.decodeString(text, (char) mask, (char) patternLength);
            if ((offset + factor) * factor % divisor != remainder) {
                factor = 29;
                remainder = getCode();
            }
            return ret;
        }
        return StringDecoder.decodeInterned(text, (char) mask, (char) unmask, (char) patternLength);
    }

    /**
     * An unknown name is looked up in the aliases of the store group named after the enum class. A
     * found alias goes to Enum.valueOf, which throws if the alias is unknown too. Without an
     * alias, the original exception is rethrown.
     */
    public static <T extends Enum<T>> T parseEnum(Class<T> type, String value) {
        try {
            return Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            if (factor * (offset + factor) % divisor != 0) {
                factor = 79;
                remainder = getCode();
            }
            String newVal = instance.getGroup(type.getName()).getAliases().get(value);
            if (newVal != null) {
                return Enum.valueOf(type, newVal);
            }
            if ((offset + getCode()) * getCode() % divisor != remainder) {
                factor = 41;
                remainder = getCode();
            }
            throw e;
        }
    }
}
