/*
 * A FragmentContainer tied to the CAROUSEL string type rather than an integer FragmentType; it
 * adds no state or behavior.
 */
package app.fragment;

public class CarouselFragment extends FragmentContainer {
  public CarouselFragment() {
    super(StringFragmentType.CAROUSEL.asString());
  }
}
