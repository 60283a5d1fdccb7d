/*
 * Helpers for collections and maps that tolerate null input: equality checks, hashing, display,
 * element access, map lookup with a default, and fold, filter and transform. filter and transform
 * build their result through createEmptyLike, which gives an ArrayList for List input and a
 * HashSet otherwise. For empty input they return the immutable empty collections from emptyOf.
 * containsAnyOf is built on fold with an Accumulator. Null and empty input usually produce null,
 * an empty value or a default instead of an exception.
 */
package app.device.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import brinoria.g51743671.se3c65e91.reflection.ThrowingFunction;

public final class CollectionUtils {

    public static <E> void addAllIfPresent(Collection<E> targetCollection, Collection<? extends E> sourceCollection) {
        if (sourceCollection != null) {
            targetCollection.addAll(sourceCollection);
        }
    }

    /**
     * Two nulls, or two empty collections, are equal even when the collection types differ, so an
     * empty list equals an empty set. Otherwise the sizes are compared and then the collections'
     * own equals decides.
     */
    public static <D> boolean areEqual(Collection<D> collection1, Collection<D> collection2) {
        if (collection1 == null && collection2 == null) {
            return true;
        }
        if (collection1 == null || collection2 == null) {
            return false;
        }
        if (collection1.isEmpty() && collection2.isEmpty()) {
            return true;
        }
        if (collection1.size() != collection2.size()) {
            return false;
        }

        return collection1.equals(collection2);
    }

    /**
     * Compares element by element in iteration order using Objects.equals. A List and a Set
     * holding the same items in the same order therefore compare equal, which areEqual would not
     * report.
     */
    public static <D> boolean elementsEqual(Collection<D> collection1, Collection<D> collection2) {
        if (collection1 == null && collection2 == null) {
            return true;
        }
        if (collection1 == null || collection2 == null) {
            return false;
        }
        if (collection1.isEmpty() && collection2.isEmpty()) {
            return true;
        }
        if (collection1.size() != collection2.size()) {
            return false;
        }
        Iterator<D> iterator1 = collection1.iterator();
        Iterator<D> iterator2 = collection2.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            if (!Objects.equals(iterator1.next(), iterator2.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same 31-based formula as List.hashCode, with each null element contributing 0. A
     * null collection hashes to 0 and an empty one to 1.
     */
    public static int computeHash(Collection collection) {
        if (collection == null) {
            return 0;
        }
        int result = 1;
        for (Object element : collection) {
            result = 31 * result + (element == null ? 0 : element.hashCode());
        }
        return result;
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns a mutable ArrayList for any List and a HashSet for everything else, including null.
     * Duplicates in non-list input therefore collapse in results built here.
     */
    public static <D> Collection<D> createEmptyLike(Collection collection) {
        if (collection instanceof List) {
            return new ArrayList<>();
        }
        return new HashSet<>();
    }

    /**
     * Null and empty collections give an empty string with no brackets. Otherwise the trailing ",
     * " is cut off, so a and b print as [a, b].
     */
    public static String toDisplayString(Collection collection) {
        if (isNullOrEmpty(collection)) {
            return "";
        }
        StringBuilder builder = new StringBuilder("[");
        for (Object object : collection) {
            builder.append(object).append(", ");
        }
        builder.delete(builder.length() - 2, builder.length()).append("]");
        return builder.toString();
    }


    /**
     * True when any element appears in wordsToSearch. Because fold returns null for a null or
     * empty collection, the result in that case is null, not false.
     */
    public static Boolean containsAnyOf(Collection<String> collection, List<String> wordsToSearch) {
        return fold(collection, new Accumulator<String, Boolean>() {
            @Override
            public Boolean accumulate(Boolean accumulated, String element) {
                return accumulated || (!isNullOrEmpty(wordsToSearch) && wordsToSearch.contains(element));
            }
        }, false);
    }

    public static <S> S firstNonNull(Collection<S> collection) {
        if (isNullOrEmpty(collection)) {
            return null;
        }
        for (S t : collection) {
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Walks the whole collection, so a null final element yields null.
     */
    public static <S> S lastElement(Collection<S> collection) {
        if (isNullOrEmpty(collection)) {
            return null;
        }
        S result = null;
        Iterator<S> iter = collection.iterator();
        while (iter.hasNext()) {
            result = iter.next();
        }
        return result;
    }

    /**
     * These empty collections are immutable, so an empty result from filter or transform cannot be
     * added to.
     */
    public static <D> Collection<D> emptyOf(Collection collection) {
        if (collection instanceof List) {
            return Collections.<D>emptyList();
        }
        return Collections.<D>emptySet();
    }

    public static <S> S lastOrNull(List<S> collection) {
        return isNullOrEmpty(collection) ? null : collection.get(collection.size() - 1);
    }

    /**
     * Keeps the non-null elements the predicate accepts. Null elements are dropped without being
     * passed to the predicate.
     */
    public static <S> Collection<S> filter(Collection<S> collection, Predicate2<S> predicate) {
        if (collection == null) {
            return null;
        } else if (collection.isEmpty()) {
            return emptyOf(collection);
        }
        Collection<S> result = createEmptyLike(collection);
        for (S s : collection) {
            if (s != null && predicate.apply(s)) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * A null last element counts as missing and yields defaultValue, just like an empty or null
     * list.
     */
    public static <S> S lastOrDefault(List<S> collection, S defaultValue) {
        return isNullOrEmpty(collection) || collection.get(collection.size() - 1) == null
                ? defaultValue : collection.get(collection.size() - 1);
    }

    public static <S> S firstOrNull(List<S> collection) {
        return isNullOrEmpty(collection) ? null : collection.get(0);
    }

    public static <S> S firstOrDefault(List<S> collection, S defaultValue) {
        return isNullOrEmpty(collection) || collection.get(0) == null
                ? defaultValue : collection.get(0);
    }

    /**
     * A missing key or a null stored value falls back to defaultValue. The cast is unchecked, so a
     * stored value of the wrong type fails with ClassCastException at the caller's use rather than
     * here.
     */
    public static <T> T getMapValue(Map<String, Object> map, String key, T defaultValue) {
        if (key != null && !isNullOrEmpty(map)) {
            Object value = map.get(key);
            if (value != null) {
                defaultValue = (T) value;
            }
        }
        return defaultValue;
    }

    public static boolean isNullOrEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Passes the running value through the accumulator in iteration order. For example, summing
     * string lengths of [ab, c] from 0 goes 0, 2, 3. A null or empty collection or a null
     * accumulator yields null even when initialValue is not null.
     */
    public static <S, D> D fold(Collection<S> collection, Accumulator<S, D> accumulator, D initialValue) {
        if (isNullOrEmpty(collection) || accumulator == null) {
            return null;
        }
        D accumulatedValue = initialValue;
        for (S element : collection) {
            accumulatedValue = accumulator.accumulate(accumulatedValue, element);
        }
        return accumulatedValue;
    }

    /**
     * Applies transformer to each non-null element. An exception from the transformer, or a null
     * result, silently drops that element, so the result can be smaller than the input.
     */
    public static <S, D> Collection<D> transform(Collection<S> collection, ThrowingFunction<S, D> transformer) {
        if (collection == null) {
            return null;
        } else if (collection.isEmpty()) {
            return emptyOf(collection);
        }
        D transformedValue;
        Collection<D> result = createEmptyLike(collection);
        for (S s : collection) {
            if (s != null) {
                // Reset on every pass so that a failed call never reuses the previous element's
                // value.
                transformedValue = null;
                try {
                    transformedValue = transformer.apply(s);
                } catch (Exception ignore) {
                }
                if (transformedValue != null) {
                    result.add(transformedValue);
                }
            }
        }
        return result;
    }
}
