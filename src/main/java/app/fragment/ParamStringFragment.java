/*
 * A FragmentContainer whose type string comes from the caller instead of a fixed
 * StringFragmentType, and is passed straight to the superclass.
 */
package app.fragment;

public class ParamStringFragment extends FragmentContainer {

  public ParamStringFragment(String value) {
    super(value);
  }
}
