/*
 * A FragmentContainer fixed to the TIME_PICKER_FRAGMENT string type, with no state of its own.
 */
package app.fragment;

public class TimePickerFragment extends FragmentContainer {
  
  public TimePickerFragment() {
    super(StringFragmentType.TIME_PICKER_FRAGMENT.asString());
  }

}
