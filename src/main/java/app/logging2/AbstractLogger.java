/*
 * Base logger that hands every log call to a shared RemoteLogger and, depending on the overload
 * and the debug flag, to writeLog under the subclass's getTag. The hierarchy, view-tree and timing
 * helpers all go through the log overloads, so each line they produce also reaches the reporter.
 */
package app.logging2;

import android.view.View;

import java.util.Locale;

import app.logging.RemoteLogger;
import app.logging.ViewTreeLogger;
import brinoria.g51743671.se3c65e91.viewpager.TraversalFactory;

/**
 * A class that can bind different formatting method and provide different logging methods.
 */
public abstract class AbstractLogger implements Logger {
    public static final Locale LOCALE = Locale.US;
    /**
     * Starts false and is shared by every instance; isDebugEnabled reads it directly.
     */
    public static boolean debugEnabled;
    public final RemoteLogger reporter;

    static {
        try {
            debugEnabled = false;
        } catch (Throwable e) {
            //no debug mode enabled
        }
    }

    /**
     * Per-instance start time set by logTimeStampBefore and read by logTimeStampAfter, so those
     * calls must be paired, in that order, on the same logger.
     */
    public long lastTimestamp;

    public AbstractLogger(RemoteLogger reporter) {
        this.reporter = reporter;
    }

    @Override
    public void log(char l, String message, Throwable e, Object... o) {
        reporter.log(l, message, e, o);
        // The reporter receives every call, even with debug off or a null message; only local
        // writing is skipped.
        if (!isDebugEnabled()) {
            return;
        }
        if (message != null) {
            writeLog(l, message, e, o);
        }
    }

    @Override
    public void log(char l, String message, Object... o) {
        reporter.log(l, message, null, o);
        // Unlike the throwable overload, this reaches writeLog whatever debugEnabled is.
        writeLog(l, message, null, o);
    }

    public abstract String getTag();

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public void logClassHierarchy(Class<?> clazz) {
        if (clazz == null) {
            log('w', "Can't log class Hierarchy for null class");
            return;
        }
        log('d', "==============");
        StringBuilder builder = new StringBuilder();
        Class<?> superClass = clazz;
        // getSuperclass returns null past Object and for interfaces and primitives; e.g.
        // String.class yields "-> java.lang.Object", while an interface yields an empty chain.
        while ((superClass = superClass.getSuperclass()) != null) {
            builder.append("-> ").append(superClass.getName());
        }
        log('d', "Class %s super classes %s", clazz.getName(), builder.toString());
        log('d', "==============");
    }

    @Override
    public void logTimeStampAfter(String msg) {
        // If no Before call came first, lastTimestamp is still 0 and the printed duration equals
        // the current epoch milliseconds.
        log('d', "Processing end for action %s and took %d", msg, System.currentTimeMillis() - lastTimestamp);
    }

    @Override
    public void logTimeStampBefore(String msg) {
        lastTimestamp = System.currentTimeMillis();
        log('d', "Processing start for action %s at %d", msg, lastTimestamp);
    }

    @Override
    public void logViewHierarchy(View v) {
        if (v == null) {
            log('w', "Can't log view Hierarchy for null view");
            return;
        }
        log('d', "==============");
        log('d', "logging view Hierarchy for view %s", v.getClass().getName());
        TraversalFactory.getInstance().depthFirst().traverse(v, new ViewTreeLogger(this));
    }

    @Override
    public String toString(byte[] data) {
        if (!isDebugEnabled()) { //safeguard to performance
            return "";
        }
        if (data != null) {
            new String(data);
        }
        return null;
    }

    public void writeLog(char level, String message, Throwable e, Object... o) {
        if (o != null && o.length > 0) {
            message = String.format(LOCALE, message, o);
        }
        String tag = getTag();
    }
}
