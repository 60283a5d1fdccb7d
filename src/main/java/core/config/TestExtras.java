package core.config;

/**
 * TestExtras list test-only extras functionality.
 */
public class TestExtras {
    /**
     * Test science mode, one of "ONE_ASSET", "ONE_DRAWABLE", "REPLAY", "CAPTURE".
     */
    public static final String EXTRA_TEST_SCIENCE_MODE = "EXTRA_TEST_SCIENCE_MODE";
    /**
     * The session name is read only when passed in. When it is absent, the getter returns an empty
     * string.
     */
    public static final String EXTRA_TEST_SCIENCE_SESSION_NAME = "EXTRA_TEST_SCIENCE_SESSION_NAME";
    public static final String EXTRA_TEST_GLARE_DISALLOWED = "EXTRA_TEST_GLARE_DISALLOWED";
    public static final String TEST_SCIENCE_MODE_ONE_ASSET = "ONE_ASSET";
    public static final String TEST_SCIENCE_MODE_ONE_DRAWABLE = "ONE_DRAWABLE";
    /**
     * REPLAY and CAPTURE have their own checks. Any other non-empty mode still counts as test
     * science mode.
     */
    public static final String TEST_SCIENCE_MODE_REPLAY = "REPLAY";
    public static final String TEST_SCIENCE_MODE_CAPTURE = "CAPTURE";
}
