/*
 * Parses dotted version strings into integer parts and orders them numerically, treating missing
 * trailing parts as zero, so "1.2" equals "1.2.0". compareTo, equals and hashCode all follow that
 * rule. isCompatible looks only at the major part.
 */
package app.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version implements Comparable {
    public final static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]+");

    public final String original;
    public Integer[] parts;

    public Version(Number version) {
        this(version.toString());
    }

    public Version(String versionString) {
        // Pattern.quote is needed because split takes a regular expression.
        String[] parts = versionString.split(Pattern.quote("."));
        original = versionString;
        this.parts = new Integer[parts.length];
        if (parts.length == 1) {
            // A single segment must be a plain integer, so "1a" throws NumberFormatException.
            // Multi-segment input is more lenient: "1.2b.x" becomes [1, 2, 0].
            this.parts[0] = Integer.parseInt(parts[0]);
        } else {
            Matcher m;
            for (int i = 0; i < parts.length; i++) {
                m = NUMBER_PATTERN.matcher(parts[i]);
                while (m.find()) {
                    try {
                        // Takes the first digit run that fits an int; a run too large for int is
                        // skipped and the next run tried. For example, "rc10" gives 10.
                        this.parts[i] = Integer.parseInt(m.group(0));
                        break;
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                }
                if (this.parts[i] == null) {
                    this.parts[i] = 0;
                }
            }
        }
    }

    public int compare(Version o) {
        int diff;

        Integer[] version1 = parts;
        Integer[] version2 = o.parts;

        // version1 is the shorter array. diff is the answer when the shared prefix is equal and
        // the longer side has a nonzero tail: -1 if this version is shorter, 1 otherwise.
        if (version1.length < version2.length) {
            diff = -1;
        } else if (version1.length > version2.length) {
            version1 = o.parts;
            version2 = parts;
            diff = 1;
        } else {
            version1 = parts;
            version2 = o.parts;
            diff = 1;
        }

        int i = 0;
        for (; i < version1.length; i++) {
            // Indices below the shorter length exist in both arrays.
            if (parts[i] > o.parts[i]) {
                return 1;
            } else if (parts[i] < o.parts[i]) {
                return -1;
            }
        }

        for (; i < version2.length; i++) {
            if (version2[i] != 0) {
                return diff;
            }
        }

        return 0;
    }

    public boolean isCompatible(Version o) {
        if (parts.length < 1 || o.parts.length < 1) {
            return false;
        }

        int myMajor = parts[0];
        int otherMajor = o.parts[0];
        // True when this major is at most the other's: 2.x is compatible with 3.0 but not with
        // 1.9.
        return myMajor <= otherMajor;
    }

    @Override
    public int compareTo(Object object) {
        // A non-Version argument throws ClassCastException.
        return this.compare((Version) object);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Version && this.compare((Version) object) == 0;
    }

    @Override
    public int hashCode() {
        int length = parts.length;
        // Trailing zeros are dropped so that equal versions hash alike: 1.2.0 and 1.2 both hash
        // [1, 2].
        while (length > 0 && parts[length - 1] == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, length));
    }

    public String getOriginal() {
        return original;
    }

    public static Version of(Object version) {
        // Any non-string must be a Number or a ClassCastException follows. A Double 2.0 becomes
        // "2.0", so [2, 0], which equals 2.
        return version instanceof String ? new Version((String) version) : new Version(((Number)version).toString());
    }

    public static Collection<Version> parseAll(Collection<?> versions) {
        final Collection<Version> ret = new ArrayList<>();
        // One element that cannot be parsed aborts the whole call with its exception.
        for (Object version : versions) {
            ret.add(of(version));
        }
        return ret;
    }

}
