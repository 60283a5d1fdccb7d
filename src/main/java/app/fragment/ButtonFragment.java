package app.fragment;

/**
 * A button with a label that opens a link or a deep link.
 */
public class ButtonFragment extends ListItem {
    private String label;
    private String androidUri;

    public ButtonFragment() {
        super(FragmentType.BUTTON.asInt());
    }

    public String getLabel() {
        return label;
    }

    public String getAndroidUri() {
        return androidUri;
    }
}
