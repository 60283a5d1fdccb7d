package core.config;

/**
 * Custom R file
 */
public final class R {

    private R() {
        // prevent instantiation
    }

    public static final class BuildResources{

        public static int renbedex_buildnumber = 2132017680;
        public static int renbedex_versionCode = 2132017772;
        public static int renbedex_versionName = 2132017773;

        private BuildResources(){

        }

    }
}
