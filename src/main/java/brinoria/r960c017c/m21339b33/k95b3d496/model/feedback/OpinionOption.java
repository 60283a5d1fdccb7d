package brinoria.r960c017c.m21339b33.k95b3d496.model.feedback;

/**
 * One answer the user can pick in a feedback question, and whether it is picked.
 */
public class OpinionOption {
    private final String label;
    private final boolean selected;

    public OpinionOption(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
