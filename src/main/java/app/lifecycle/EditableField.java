/*
 * Contract for a field with a settable name and clearable text.
 */
package app.lifecycle;

public interface EditableField {
    String getFieldName();
    void setFieldName(String fieldName);
    void clearText();
}
