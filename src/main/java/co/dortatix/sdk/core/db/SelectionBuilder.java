/*
 * Builds the text of a SQL-style condition plus its positional arguments, one condition per call.
 * Both `and` and `or` go through `add`, which joins the new condition to earlier ones with the
 * given connective. Null values turn into null tests, numbers and booleans are written straight
 * into the text, and any other value becomes a "?" whose string form is queued in `selectionArgs`.
 * `getSelection` and `getSelectionArgs` read back the accumulated state.
 */
package co.dortatix.sdk.core.db;

import app.strings.StringDecoder;

import java.util.LinkedList;
import java.util.List;

public class SelectionBuilder {
    private static final String TAG = "TableSelectionBuilder";

    private List<String> selectionArgs = new LinkedList<String>();
    private StringBuilder selection = new StringBuilder();

    public void and(String column, String operator, Object value) {
        add("AND", column, operator, value);
    }

    public void or(String column, String operator, Object value) {
        add("OR", column, operator, value);
    }

    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        // Returns null instead of an empty array when no placeholder was ever added.
        return (selectionArgs.isEmpty())? null : selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    protected void add(String opergand, String column, String operator, Object value) {
        // Skipped for the first condition, so the connective passed with the first call never
        // appears.
        if (selection.length() > 0) {
            selection.append(StringDecoder.decryptStringChecked("3496")).append(opergand).append(StringDecoder.decryptStringChecked("3496"));
        }
        selection.append(column).append(StringDecoder.decryptStringChecked("3496"));

        if (value == null) {
            // With a null value only "=" gives "is null"; any other operator, such as "<", gives
            // "is not null".
            if (operator.equals("=")) {
                selection.append("is null");
            } else {
                selection.append("is not null");
            }
        } else {
            selection.append(operator).append(StringDecoder.decryptStringChecked("3496"));

            Class<?> clazz = value.getClass();

            // Numbers go into the text with no argument, so and("age", ">", 30) adds the column,
            // ">" and 30 but nothing to `selectionArgs`.
            if (Byte.class.equals(clazz) || byte.class.equals(clazz) ||
                    Short.class.equals(clazz) || short.class.equals(clazz) ||
                    Integer.class.equals(clazz) || int.class.equals(clazz) ||
                    Long.class.equals(clazz) || long.class.equals(clazz) ||
                    Float.class.equals(clazz) || float.class.equals(clazz) ||
                    Double.class.equals(clazz) || double.class.equals(clazz)) {

                selection.append(String.valueOf(value));
            } else if (Boolean.class.equals(clazz) || boolean.class.equals(clazz)) {
                selection.append(((Boolean) value).booleanValue() ? StringDecoder.decryptStringChecked("3497") : "0");
            } else {
                // Any other type, such as String, binds through a placeholder; args are appended
                // in the same order the "?" marks appear, which keeps them matched.
                selection.append("?");
                selectionArgs.add(String.valueOf(value));
            }
        }
    }
}
