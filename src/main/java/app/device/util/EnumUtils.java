/*
 * Helpers for enum types: building an EnumSet from a predicate over all constants, intersecting
 * two enum sets, finding a constant by name ignoring case, and reading a constant's name. The two
 * set builders return EnumSet.noneOf on an empty result because EnumSet.copyOf cannot infer the
 * enum type from an empty collection and throws IllegalArgumentException.
 */
package app.device.util;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EnumUtils {

    /**
     * Walks the constants in declaration order and keeps those for which the predicate's apply
     * returns true.
     */
    public static <T extends Enum<T>> EnumSet<T> filterEnumSet(Class<T> enumClass, Predicate2<T> predicate) {
        List<T> filtered = new ArrayList<>();
        for (T val : enumClass.getEnumConstants()) {
            if (predicate.apply(val)) {
                filtered.add(val);
            }
        }
        if (filtered.isEmpty()) {
            return EnumSet.noneOf(enumClass);
        }
        return EnumSet.copyOf(filtered);
    }

    /**
     * Linear scan returning the first constant whose name matches ignoring case, or null if none
     * does; name must be non-null, since compareToIgnoreCase throws on null.
     */
    public static <V extends Enum> V valueOfIgnoreCase(Class<V> enumType,
                                                       String name) {
        for (V enumValue : enumType.getEnumConstants()) {
            if (enumValue.name().compareToIgnoreCase(name) == 0) {
                return enumValue;
            }
        }
        return null;
    }

    /**
     * Keeps each element of set1 that set2 also contains, so with set1 {A, B} and set2 {B, C} the
     * result is {B}.
     */
    public static <T extends Enum<T>> EnumSet<T> intersectEnumSets(Class<T> cls, Set<T> set1, Set<T> set2) {
        Set<T> newSet = new HashSet<T>();
        for (T el : set1) {
            if (set2.contains(el)) {
                newSet.add(el);
            }
        }
        if (newSet.isEmpty()) {
            return EnumSet.noneOf(cls);
        }
        return EnumSet.copyOf(newSet);
    }

    public static <T extends Enum> String enumName(T val) {
        return val.name();
    }
}
