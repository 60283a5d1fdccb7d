package app.config;

import java.util.Collection;

import app.report.payload.DeviceInfo;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Leaf filter comparing one device field with a configured value, optionally negated.
 */
public class ValueFilter<T> implements Query2 {

    public static final Logger LOGGER = LoggerFactory.getLogger(ValueFilter.class);
    public String field;
    public QueryOps.Operation operation;
    public boolean negated;
    public T value;

    /**
     * Filter made of a field, an operation and a value to compare the field's value with.
     */
    public ValueFilter(String field, QueryOps.Operation operation, T value, boolean negated) {
        this.field = field;
        this.operation = operation;
        this.negated = negated;
        this.value = value;
    }

    /**
     * Leaves value null.
     */
    public ValueFilter(String field, QueryOps.Operation operation, boolean negated) {
        this.field = field;
        this.operation = operation;
        this.negated = negated;
    }

    @Override
    public boolean matches(DeviceInfo deviceInfo, Collection<String> excludeList) {
        // An excluded field counts as a match before negation is applied, so exclusion never makes
        // a filter fail.
        if (excludeList.contains(field)) {
            LOGGER.log('d', "filter exclude=%s", field);
            return true;
        }
        Object resolved = QueryOps.fieldValue(deviceInfo, field);
        // The configured value is passed first and the resolved device value second.
        boolean result = operation.apply(value, resolved);
        if (negated) {
            result = !result;
        }
        return result;
    }

    @Override
    public String toString() {
        return String.format("[field : %s; value : %s; operation : %s; isNot : %b]", field, value, operation, negated);
    }
}
