package brinoria.r960c017c.m21339b33.k95b3d496.model.feedback;

/**
 * One star of the satisfaction rating and the word shown for it.
 */
public class RatingOption {
    private final int value;
    private final String label;

    public RatingOption(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
