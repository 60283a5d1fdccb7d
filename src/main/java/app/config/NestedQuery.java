/*
 * Combines child queries with an and/or operator, evaluating them in order and stopping at the
 * first one that decides the outcome. The outcome of the last evaluated child stays in the result
 * field between calls. Any operator other than and or or throws on the first child.
 */
package app.config;

import java.util.Collection;
import java.util.Locale;

import app.report.payload.DeviceInfo;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class NestedQuery implements Query2 {
    public static final Logger LOG = LoggerFactory.getLogger(NestedQuery.class);
    public Collection<Query2> queryOperands;
    public QueryOps.Operator filterOperand;
    public boolean result = false;

    public NestedQuery(QueryOps.Operator operator, Collection<Query2> operands) {
        // Both arguments are required; a null either way throws before any field is set.
        if (operator == null || operands == null) {
            throw new NullPointerException("filterOperand and queryOperands can't be null");
        }
        filterOperand = operator;
        queryOperands = operands;
    }

    @Override
    public boolean matches(DeviceInfo deviceInfo, Collection<String> permissions) {
        // The and operator stops at the first false and the or operator at the first true.
        // Otherwise the last child's result is returned: or over [false, false] gives false, and
        // over [true, true] gives true.
        for (Query2 query : queryOperands) {
            result = query.matches(deviceInfo, permissions);
            LOG.log('d', "Executed query %s. result %b, number of operans=%d, filterOperand=%s", query, result, queryOperands.size(), filterOperand);
            switch (filterOperand) {
                case and:
                    if (!result) {
                        return false;
                    }
                    break;
                case or:
                    if (result) {
                        return true;
                    }
                    break;
                default:
                    throw new UnsupportedOperationException(String.format("Operation %s not supported", filterOperand));
            }
        }
        // With no operands the loop never runs, and the current field is returned: false on a
        // fresh instance, otherwise the outcome of the previous call.
        LOG.log('d', "return %b", result);
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "Nested query with %d operands", queryOperands.size());
    }
}
