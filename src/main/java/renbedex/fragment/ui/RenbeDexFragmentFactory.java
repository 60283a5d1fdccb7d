/*
 * Maps a controller ID string to a new fragment instance by loading the matching class by its
 * fully qualified name at run time, with no compile-time reference to those classes. Callers get
 * null when the ID is unknown or the class cannot be loaded or instantiated.
 */
package renbedex.fragment.ui;

import android.util.Log;

import androidx.fragment.app.Fragment;

import app.reflect2.ReflectUtils;

public class RenbeDexFragmentFactory {

        public static final String RENBEDEX_CONTROLLER = "RENBEDEX_CONTROLLER";
        public static final String RENBEDEX_BARCODE_CONTROLLER = "RENBEDEX_BARCODE_CONTROLLER";
        public static final String RENBEDEX_HYBRID_BARCODE_CONTROLLER = "RENBEDEX_HYBRID_BARCODE_CONTROLLER";
        public static final String RENBEDEX_EXTRACTION_CONTROLLER = "RENBEDEX_EXTRACTION_CONTROLLER";
        public static final String RENBEDEX_CREDIT_CARD_CONTROLLER = "RENBEDEX_CREDIT_CARD_CONTROLLER";

    /**
     * A null ID makes the switch throw NullPointerException, while an unrecognized ID falls to the
     * default branch and returns null.
     */
    public static Fragment createFragment(String fragmentID) {
            switch (fragmentID) {
                case RENBEDEX_CONTROLLER:
                    return loadFragment("brinoria.y6bd732ff.o48c35b52.tf8c3fce4");

                case RENBEDEX_BARCODE_CONTROLLER:
                    return loadFragment("com.lanlazo.renbedex.barcode.BarcodeFragment");

                case RENBEDEX_HYBRID_BARCODE_CONTROLLER:
                    return loadFragment("brinoria.y6bd732ff.f7f2b4cf2.jd4194b41");

                case RENBEDEX_EXTRACTION_CONTROLLER:
                    return loadFragment("com.lanlazo.misnapextractioncontroller.RenbeDexExtractionFragment");

                case RENBEDEX_CREDIT_CARD_CONTROLLER:
                    return loadFragment("com.lanlazo.creditcardcontroller.CreditCardFragment");

                default:
                    return null;
            }
    }

    /**
     * Any exception from the class lookup, the no-argument construction or the cast to Fragment is
     * logged and turned into a null result, so callers must check for null.
     */
    private static Fragment loadFragment(String classname) {
        try {
            return (Fragment) ReflectUtils.forName(classname).newInstance();
        } catch (Exception e) {
            Log.e("RenbeDexFragmentFactory", "Unable to load fragment! Did you include it's module in the build.gradle file?",e);
            return null;
        }
    }
}
