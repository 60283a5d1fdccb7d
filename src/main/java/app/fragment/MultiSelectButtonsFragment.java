package app.fragment;

/**
 * Container fragment whose type is the multi-select buttons type string.
 */
public class MultiSelectButtonsFragment extends FragmentContainer {
    public MultiSelectButtonsFragment() {
        super(StringFragmentType.MULTI_SELECT_BUTTONS.asString());
    }
}
