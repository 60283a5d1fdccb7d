/*
 * Chooses a Logger per class: a TestLogger when JUnit frames are detected, else one from an
 * externally loaded factory, else a ReporterLogger sharing one RemoteLogger. The choice rests on
 * static flags set once at class load.
 */
package app.logging2;

import java.util.Locale;

import app.logging.RemoteLogger;
import app.device.util.StackTraces;
import app.reflect2.ReflectUtils;

@SuppressWarnings("WeakerAccess")
public final class LoggerFactory {
    public static final String TAG_PREFIX = "agent";
    public static boolean junitPresent;
    public static ExternalLoggerFactory externalFactory;
    public static boolean externalAvailable;
    public static RemoteLogger reporter;

    static {
        try {
            junitPresent = StackTraces.hasClassFrame("org.junit.");
            Class<?> classExternal = ReflectUtils.forName("com.soltefen.mobile.logger.ExternalLoggerFactory");
            // the external factory is only used when log4j and its Android configurator are present too
            ReflectUtils.forName("org.apache.log4j.Logger");
            ReflectUtils.forName("de.mindpipe.android.logging.log4j.LogConfigurator");
            // Any exception from the lookups, the instantiation or the cast lands in the catch and
            // disables the external path.
            externalFactory = (ExternalLoggerFactory) classExternal.newInstance();
            externalAvailable = true;
        } catch (Exception e) {
            externalAvailable = false;
        }
        // Outside the try, so the shared reporter exists even when the external lookup fails.
        reporter = new RemoteLogger(Locale.US, false);
    }

    public static RemoteLogger getLogReporter() {
        return reporter;
    }

    public static Logger getLogger(Class<?> clazz) {
        // e.g. AnrDetector gives "agent.AnrDetector"; the external factory receives the class, not
        // this tag.
        String tag = TAG_PREFIX + '.' + clazz.getSimpleName();
        if (junitPresent) {
            return new TestLogger(tag);
        }
        if (externalAvailable) {
            try {
                return externalFactory.getLogger(clazz);
            } catch (Throwable t) {
                // One failure turns the external path off for every later getLogger call, since
                // the flag is static.
                externalAvailable = false;
            }
        }
        return new ReporterLogger(reporter, tag);
    }
}
