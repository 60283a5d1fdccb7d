package app.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.device.util.EnumUtils;
import app.device.util.JsonUtils;
import app.device.util.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON or map filter tree into queries. Nodes with a logicalOperator become NestedQuery,
 * and every other node is a ValueFilter.
 */
public class FilterParser implements QueryFactory {

    public static final String FILTER_KEY = "filter";
    public static final String LOGICAL_OPERATOR_KEY = "logicalOperator";
    public static final String OPERANDS_KEY = "operands";
    public static final String VALUES_KEY = "values";
    public static final String VALUE_KEY = "value";

    public final boolean isNegated(String operation) {
        return operation.startsWith("!");
    }

    /**
     * Recurses into nested operands, so the tree depth follows the input.
     */
    public final Collection<Query2> parseAll(List<Object> operands) {
        List<Query2> result = new ArrayList<>();
        for (Map<String, Object> operand : (List<Map<String, Object>>) (List) operands) {
            if (hasLogicalOperator(operand)) {
                NestedQuery nestedFilter = new NestedQuery(getLogicalOperator(operand), parseAll(getOperands(operand)));
                result.add(nestedFilter);
            } else {
                result.add(parseCondition(operand));
            }
        }
        return result;
    }

    public final boolean hasLogicalOperator(Map<String, Object> filter) {
        return filter.containsKey(LOGICAL_OPERATOR_KEY);
    }

    /**
     * A missing logicalOperator defaults to "and". Matching is case-insensitive.
     */
    public final QueryOps.Operator getLogicalOperator(Map<String, Object> filter) {
        String operator = CollectionUtils.getMapValue(filter, LOGICAL_OPERATOR_KEY, QueryOps.Operator.and.name());
        return EnumUtils.valueOfIgnoreCase(QueryOps.Operator.class, operator);
    }

    public final List<Object> getOperands(Map<String, Object> filter) {
        return (List<Object>) filter.get(OPERANDS_KEY);
    }

    /**
     * Requires an operation and a field. When both values and value are present, values wins, and
     * a present key with a null value is accepted.
     */
    public final ValueFilter parseCondition(Map<String, Object> condition) {
        String operText = (String) condition.get("operation");
        if (TextUtils.isEmpty(operText)) {
            throw new IllegalArgumentException("Expecting operation value");
        }

        QueryOps.Operation operation;
        boolean isNegated = false;
        if (isNegated(operText)) {
            // "!equals" splits into "" and "equals". Text after a second "!" is dropped, e.g.
            // "!a!b" gives "a".
            operation = EnumUtils.valueOfIgnoreCase(QueryOps.Operation.class, operText.split("!")[1]);
            isNegated = true;
        } else {
            operation = EnumUtils.valueOfIgnoreCase(QueryOps.Operation.class, operText);
        }

        if (operation == null) {
            throw new IllegalArgumentException(String.format("invalid operation, filter operation %s not recognized", operText));
        }

        String field = (String) condition.get("field");

        if (field == null) {
            throw new IllegalArgumentException("Expecting filter value");
        }
        if (condition.containsKey(VALUES_KEY)) {
            return new ValueFilter(field, operation, condition.get(VALUES_KEY), isNegated);
        }
        if (condition.containsKey(VALUE_KEY)) {
            return new ValueFilter(field, operation, condition.get(VALUE_KEY), isNegated);
        }
        throw new IllegalArgumentException("expecting operand to have either value or values fields");
    }

    @Override
    public Query2 parse(String expression) throws JSONException {
        return fromJson(new JSONObject(expression));
    }

    /**
     * Expects the tree under a top-level "filter" key. The root is always a NestedQuery, even with
     * one operand.
     */
    @Override
    public Query2 fromMap(Map<String, Object> map) {
        Map<String, Object> filter = (Map<String, Object>) map.get(FILTER_KEY);
        QueryOps.Operator logical = getLogicalOperator(filter);
        List<Object> objects = (List<Object>) filter.get(OPERANDS_KEY);
        return new NestedQuery(logical, parseAll(objects));
    }

    @Override
    public Query2 fromJson(JSONObject json) throws JSONException {
        return fromMap(JsonUtils.toMap(json));
    }
}
