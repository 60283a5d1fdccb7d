package app.fragment;

/**
 * Container fragment whose type is the quick reply drop-down type string.
 */
public class QuickReplyDropDownFragment extends FragmentContainer {
    public QuickReplyDropDownFragment() {
        super(StringFragmentType.QUICK_REPLY_DROP_DOWN.asString());
    }
}
