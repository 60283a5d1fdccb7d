package app.message.model;

/**
 * A placeholder in a message's text ({{name}}), with the value that stands in for it.
 */
public class PlaceHolderMeta {
    private String placeholder;
    private String value;

    public String getPlaceholder() {
        return placeholder;
    }

    public String getValue() {
        return value;
    }
}
