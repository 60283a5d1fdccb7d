package app.capture;

/**
 * Object that represents the conditions that a node
 * must meet in order to match the view
 */
public class NodeMatch {
    /**
     * Kept lowercase because SelectorBuilderSettings lowercases configured anchor names before
     * comparing them with these.
     */
    public static final String ID_ATTRIBUTE = "id";
    public static final String HINT_ATTRIBUTE = "hint";
    public static final String CONTENT_DESCRIPTION_ATTRIBUTE = "content_description";
    public static final String CLASS_NAME_ATTRIBUTE = "class_name";

    public final String name;
    public final String value;
    /**
     * All fields are final, so a match cannot change after it is built and can be shared freely.
     */
    public final int index;
    public final boolean exact;

    /**
     * @param name  the name of the anchor
     * @param value the value that the anchor must have
     * @param index the index of the node
     * @param exact if it must be an exact match or not
     */
    public NodeMatch(String name, String value, int index, boolean exact) {
        this.name = name;
        this.value = value;
        this.index = index;
        this.exact = exact;
    }

    /**
     * @return the index of the node
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the value to be found
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the name of the anchor
     */
    public String getName() {
        return name;
    }

    /**
     * @return if must be an exact match or not
     */
    public boolean isExact() {
        return exact;
    }
}
