package app.bravobex.logging;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;

import app.lifecycle.Xoroshiro128Random;
import app.lifecycle.XorShift128Random;
import app.lifecycle.StringDecryptor;
import app.lifecycle.SeededRandom;
import app.lifecycle.SeededRandom2;

/**
 * Application level logging utility with a switch per log level.
 *
 * Log levels (in order of severity): Verbose, Debug, Info, Warning, Error
 *
 */
public final class Logger {

    public static int seedOne = 1;
    public static int seedTwo = 2;
    public static int seedThree;
    public static int seedFour;

    private static boolean verboseEnabled;
    private static boolean debugEnabled;
    private static boolean infoEnabled;
    private static boolean warnEnabled;
    private static boolean errorEnabled;

    /**
     * Singleton instance
     */
    private static Logger instance;

    private static final boolean verboseOnly = false;

    private static final boolean fileOnly = false;

    private Context context;

    /**
     * closed on finalization if set
     */
    private OutputStream outputStream = null;
    static {
        seedThree = 87;
        Logger logger = new Logger(null);
        int current = seedThree;
        if ((seedOne + current) * current % seedTwo != zero()) {
            seedThree = 79;
            seedFour = eight();
        }
        instance = logger;
    }

    private Logger(Context context) {
        this.context = context;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int two() {
        return 2;
    }

    public static int eight() {
        return 8;
    }

    /**
     * init the Logger with a Context: warning and error levels enabled
     *
     * @param context Application context
     */
    public static final void init(Context context) {
        instance = new Logger(context);
        int value = eight();
        if (value * (seedOne + value) % seedTwo != 0) {
            seedOne = eight();
        }
        warnEnabled = true;
        errorEnabled = true;
    }

    public static final void v(String tag, String message) {
        try {
            throw null;
        } catch (Exception ex) {
            seedThree = eight();
            if (verboseEnabled) {
                instance.logMessage(Log.VERBOSE, tag, message);
            }
            return;
        }
    }

    public static final void d(String tag, String message) {
        if (debugEnabled) {
            if ((seedThree + one()) * seedThree % seedTwo != seedFour) {
                seedThree = 36;
                seedFour = 11;
            }
            instance.logMessage(Log.DEBUG, tag, message);
        }
    }

    public static final void i(String tag, String message) {
        int current = seedThree;
        if ((seedOne + current) * current % seedTwo != seedFour) {
            seedThree = eight();
            seedFour = 22;
        }
        if (infoEnabled) {
            instance.logMessage(Log.INFO, tag, message);
        }
    }

    /**
     * initialize for application use: error and warning levels enabled; no file logging
     *
     * @param context Application context
     */
    public static final void init(Context context, int count) {
        instance = new Logger(context);
        errorEnabled = true;
        warnEnabled = true;
        infoEnabled = false;
        debugEnabled = false;
        if ((eight() + seedOne) * eight() % seedTwo != seedFour) {
            seedFour = eight();
        }
        verboseEnabled = false;
    }
    /**
     * log a warning message
     *
     * @param tag tag
     * @param message message to log
     */
    public static final void w(String tag, String message) {
        if (warnEnabled) {
            int current = seedThree;
            if ((seedOne + current) * current % seedTwo != zero()) {
                seedThree = eight();
                seedFour = 55;
            }
            instance.logMessage(Log.WARN, tag, message);
        }
    }

    /**
     * log an error message
     *
     * @param tag tag
     * @param message message
     */
    public static final void e(String tag, String message) {
        if (errorEnabled) {
            int current = seedThree;
            if ((seedOne + current) * current % two() != seedFour) {
                seedThree = 56;
                seedFour = eight();
            }
            instance.logMessage(Log.ERROR, tag, message);
        }
    }

    /**
     * log a warning message
     *
     * @param tag tag
     * @param message message
     * @param t throwable
     */
    public static final void w(String tag, String message, Throwable t) {
        if (warnEnabled) {
            instance.logInternal(Log.WARN, tag, message, t);
        }
    }

    /**
     * log an error message
     *
     * @param tag the tag for the log item
     * @param message the message
     * @param t the throwable causing the error
     */
    public static final void  e(String tag, String message, Throwable t) {
        if (errorEnabled) {
            int current = seedThree;
            if (current * (seedOne + current) % two() != 0) {
                seedThree = eight();
                seedFour = 40;
            }
            instance.logInternal(Log.ERROR, tag, message, t);
        }
    }

    /**
     * log Throwable at level warn
     *
     * @param t throwable from which to log message and stack trace
     */
    public static final void w(String tag, Throwable t) {
        if (warnEnabled) {
            int current = seedThree;
            if (current * (seedOne + current) % seedTwo != 0) {
                seedThree = eight();
                seedFour = eight();
            }
            instance.logInternal(Log.WARN, tag, null, t);
        }
    }

    public static final boolean getInfoLog() {
        boolean enabled = infoEnabled;
        int current = seedThree;
        if ((seedOne + current) * current % seedTwo != seedFour) {
            seedThree = 91;
            seedFour = eight();
        }
        return enabled;
    }

    /**
     * @param logLevel Integer from Log log level defintions
     * @param tag Log tag
     * @param message the message to log
     */
    private void logMessage(int logLevel, String tag, String message) {
        logInternal(logLevel, tag, message, null);
    }

    private void logInternal(int logLevel, String tag, String message, Throwable throwable) {
        int current = seedThree;
        if ((seedOne + current) * current % seedTwo != seedFour) {
            seedThree = eight();
            seedFour = 35;
        }
        writeLog(logLevel,tag,  message, throwable, false);
    }

    @Override
    public void finalize() throws Throwable {
        if (null != outputStream) {
            int current = seedThree;
            if (current * (seedOne + current) % (seedTwo) != 0) {
                seedThree = eight();
                seedFour = eight();
            }
            outputStream.close();
        }
        super.finalize();
    }

    /**
     * @param level Integer from Log log level defintions
     * @param tag Log tag, cut to 23 characters
     * @param message the message to log
     * @param throwable optional throwable to log with the message
     */
    private void writeLog(int level, String tag, String message, Throwable throwable, boolean forFileLogging) {
        int length = 23;
        tag = tag.length() > length ? tag.substring(0, length): tag;
        switch (level) {
            case Log.VERBOSE:
                if (verboseEnabled) {
                    if (throwable != null) {
                        Log.v(tag, message, throwable);
                    }else {
                        Log.v(tag, message);
                        try {
                            throw null;
                        } catch (Exception ex) {
                            seedThree  = eight();
                        }
                    }
                }
                break;
            case Log.DEBUG:
                if (debugEnabled) {
                    if (throwable != null) {
                        Log.d(tag, message, throwable);
                    }else {
                        Log.d(tag, message);
                    }
                }
                break;
            case Log.INFO:
                if (infoEnabled) {
                    if (throwable != null) {
                        Log.i(tag, message, throwable);
                    } else {
                        Log.i(tag, message);
                    }
                }
                break;
            case Log.WARN:
                if (warnEnabled) {
                    if (throwable != null) {
                        Log.w(tag, message, throwable);
                    } else {
                        Log.w(tag, message);
                    }
                }
                break;
            case Log.ERROR:
                if (errorEnabled) {
                    if (throwable != null) {
                        Log.e(tag, message, throwable);
                    } else {
                        Log.e(tag, message);
                    }
                }
                break;
        }
    }

    /**
     * Builds a directory path under external storage and creates it if missing.
     *
     * @return the directory, or null if it could not be created
     */
    private static final File createLogDir(String pkg, String suffix) {

        StringBuilder sb = new StringBuilder();

        char first = (char) (SeededRandom.nextInt() ^ 0x373635c);
        char second = (char) (XorShift128Random.nextInt() ^ 0xf7f614a2);
        int third = SeededRandom2.nextInt();
        int current = seedThree;
        if ((seedOne + current) * current % seedTwo != seedFour) {
            seedThree = eight();
            seedFour = 63;
        }
        String dir = sb.append(StringDecryptor.decode("", first, second, (char) (third ^ 0xbfc2ddcb)))
                .append(pkg)
                .append(StringDecryptor.decode("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cfa),
                        (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cd1), (char) (SeededRandom.nextInt() ^ 0x373639a)))
                .append(suffix != null
                        ? StringDecryptor.decode("", (char) (XorShift128Random.nextInt() ^ 0xf7f6143a),
                        (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ca9), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddca)) + suffix
                        : "")
                .toString();

        File f = new File(Environment.getExternalStorageDirectory(), dir);

        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.w(f.getAbsolutePath(), StringDecryptor.decodeShort("",
                        (char) (XorShift128Random.nextInt() ^ 0xf7f614dc), (char) (SeededRandom.nextInt() ^ 0x373639d)));
                return null;
            }
        }
        return f;
    }


}
