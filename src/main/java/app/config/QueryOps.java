package app.config;

import java.util.Collection;

import app.report.payload.DeviceInfo;

/**
 * The operators of the device filter: logical ones that join queries, and the comparisons of one
 * device field with a configured value.
 */
public final class QueryOps {

    public enum Operator {
        and, or
    }

    public enum Operation {
        /** The field equals the value, as text or as a version. */
        equals {
            @Override
            public boolean apply(Object value, Object actual) {
                return actual != null && value != null && compare(value, actual) == 0;
            }
        },
        /** The field equals one of the listed values. */
        in {
            @Override
            public boolean apply(Object value, Object actual) {
                if (value instanceof Collection) {
                    for (Object one : (Collection<?>) value) {
                        if (equals.apply(one, actual)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        },
        /** The field's text holds the value's text. */
        contains {
            @Override
            public boolean apply(Object value, Object actual) {
                return actual != null && value != null && String.valueOf(actual).contains(String.valueOf(value));
            }
        },
        greaterThan {
            @Override
            public boolean apply(Object value, Object actual) {
                return actual != null && value != null && compare(value, actual) > 0;
            }
        },
        lessThan {
            @Override
            public boolean apply(Object value, Object actual) {
                return actual != null && value != null && compare(value, actual) < 0;
            }
        };

        public abstract boolean apply(Object value, Object actual);
    }

    private QueryOps() {
    }

    /**
     * The device's value for the field, looked up without regard to case; null when it has none.
     */
    public static Object fieldValue(DeviceInfo deviceInfo, String field) {
        return deviceInfo.getValues().get(field);
    }

    /**
     * Compares the device's value with the configured one: versions and numbers part by part,
     * anything else as text.
     */
    static int compare(Object value, Object actual) {
        if (actual instanceof Version || actual instanceof Number) {
            try {
                Version actualVersion = actual instanceof Version ? (Version) actual : new Version((Number) actual);
                return actualVersion.compare(new Version(String.valueOf(value)));
            } catch (RuntimeException e) {
                // not a version: compared as text below
            }
        }
        return String.valueOf(actual).compareToIgnoreCase(String.valueOf(value));
    }
}
