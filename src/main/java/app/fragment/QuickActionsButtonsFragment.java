package app.fragment;

/**
 * Container fragment whose type is the quick actions buttons type string.
 */
public class QuickActionsButtonsFragment extends FragmentContainer {
    public QuickActionsButtonsFragment() {
        super(StringFragmentType.QUICK_ACTIONS_BUTTONS.asString());
    }
}
