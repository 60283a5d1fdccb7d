/*
 * Fragment container built only with the CAROUSEL_READ_ONLY type string.
 */
package app.fragment;

public class CarouselReadOnlyFragment extends FragmentContainer {
    public CarouselReadOnlyFragment() {
        super(StringFragmentType.CAROUSEL_READ_ONLY.asString());
    }
}
