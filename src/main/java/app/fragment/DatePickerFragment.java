/*
 * Fragment container built only with the DATE_PICKER_FRAGMENT type string.
 */
package app.fragment;

public class DatePickerFragment extends FragmentContainer {
    public DatePickerFragment() {
        super(StringFragmentType.DATE_PICKER_FRAGMENT.asString());
    }
}
