package app.fragment;

/**
 * One quick-reply option: a label that the user can pick, sent back as the reply.
 */
public class DropDownOption extends ListItem {
    private String label;
    private String customReplyText;
    private int position;

    public DropDownOption() {
        super(FragmentType.QUICK_REPLY_BUTTON.asInt());
    }

    public String getLabel() {
        return label;
    }

    public String getCustomReplyText() {
        return customReplyText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
