package com.ralnevan.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static logging helpers that write to logcat and append the same entries to a file on external
 * storage. Nothing is written to the file while external storage is not mounted.
 */
public class Logger{
	/**
	 * Opened lazily on the executor thread and never closed, so it stays open for the life of the
	 * process. Only the executor thread touches it.
	 */
	static BufferedWriter writer = null;

	/**
	 * Counts writes since the last explicit flush. Only the executor thread touches it.
	 */
	static int writeCount = 0;
/**
 * Ralnevan log events
 */
	public enum LogEvent {
		RALNEVAN_REG, RALNEVAN_REG_UPDATE, RALNEVAN_LOC_UPDATE, RALNEVAN_SEND_METRICS,
		RALNEVAN_ADD_METRICS, APP_FIRST_OPEN, DEVICE_BOOT_COMPLETE, C2DM_REG,
		C2DM_ERROR, C2DM_MSG
	}
	
	/**
	 * A single thread runs the submitted writes one at a time, in order. This is why writer and
	 * writeCount need no locking.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * Saves entry to the log file (when external storage exist)
	 * 
	 * @param priority
	 *           the priority/type of the message
	 * @param tag
	 *           Used to identify the source of a log message
	 * @param message
	 *           The message you would like logged.
	 */
	public static void logToFile(final int priority, final String tag, final String message) {
		Date date = new Date();
		// Taken on the caller's thread, so a queued entry keeps the time it was logged. Event
		// lines (222) format their own time when written instead.
		final String dateFormatted = DateFormat.getDateTimeInstance().format(date);
		
		//write message on a single background thread which is thread safe (and non blocking
		//any other thread that calls logger)
		executor.submit(new Runnable() {
					
					@Override
					public void run() {
						try {
							// When storage is not mounted the entry is dropped and writeCount is
							// left unchanged.
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								if (writer == null) {
									// The second argument true opens the file in append mode, so
									// entries accumulate across process restarts.
									writer = new BufferedWriter(new FileWriter(new File(
											Environment.getExternalStorageDirectory()
											+ "/ralnevan-android-sdk.log"), true));
								}
								writeCount++;
								// A priority outside these cases still raises writeCount but
								// writes nothing.
								switch (priority) {
									case Log.INFO:
										writer.write(dateFormatted + " INFO    / " + tag + " "
												+ message);
										writer.newLine();
										break;
									case Log.ERROR:
										writer.write(dateFormatted + " ERROR   / " + tag + " "
												+ message);
										writer.newLine();
										break;
									case Log.WARN:
										writer.write(dateFormatted + " WARN    / " + tag + " "
												+ message);
										writer.newLine();
										break;
									case Log.DEBUG:
										writer.write(dateFormatted + " DEBUG   / " + tag + " "
												+ message);
										writer.newLine();
										break;
									case Log.VERBOSE:
										writer.write(dateFormatted + " VERBOSE / " + tag + " "
												+ message);
										writer.newLine();
										break;
									// Marker value that logEvent passes in. It selects a
									// comma-separated event line instead of a priority line.
									case 222:
										SimpleDateFormat dt = new SimpleDateFormat(
												"yyyy/MM/dd HH:mm:ss");
										writer.write("event, " + dt.format(new Date()) + " , " + tag
												+ " , " + message);
										writer.newLine();
										break;
								}
								// Flushes when writeCount reaches 11, so up to 10 entries can sit
								// in the buffer unflushed if the process dies.
								if (writeCount > 10) {
									writeCount = 0;
									writer.flush();
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
							Log.e("Error", "~~~~~ while saving to file !" + e.getMessage());
						}
						
					}
				});
		
	}
	
/**
	 * Logs ralnevan events
	 * 
	 * @param event
	 *           log event
	 */
	public static void logEvent(LogEvent event, String content) {
		logToFile(222, event.toString(), content);
	}

	public static void logEventWithDetail(LogEvent event, String pExtras, String results) {
		// Example: pExtras "a=1", results "ok" gives content a=1, "ok". Quotes inside results are
		// not escaped.
		logEvent(event, (pExtras + ", \"" + results + "\""));
	}
	
/**
	 * Logs DEBUG messages
	 * 
	 * @param tag
	 *           Used to identify the source of a log message
	 * @param message
	 *           The message you would like logged.
	 */
	public static void a(String tag, String message) {
		logDebug(tag, message);
	}

	public static void a(String tag, String message, Throwable throwable) {
		logException(tag, message, throwable);
	}

	public static void a(LogEvent event, String pExtras, String results) {
		logEventWithDetail(event, pExtras, results);
	}

	public static void b(String tag, String message) {
		logError(tag, message);
	}

	public static void c(String tag, String message) {
		logInfo(tag, message);
	}

	public static void logDebug(String tag, String message) {
		Log.d("RalnevanSDK 2.3.2.1 : " + tag, message);
		logToFile(Log.DEBUG, "RalnevanSDK 2.3.2.1 : " + tag, message);
	}
	
	/**
	 * Logs exceptions and stack traces
	 * 
	 * @param tag
	 *           Used to identify the source of a log message
	 * @param message
	 *           The message you would like logged.
	 * @param throwable
	 *           An exception to log
	 */
	public static void logException(String tag, String message, Throwable throwable) {
		Log.e("RalnevanSDK 2.3.2.1 : " + tag, message, throwable);
		// throwable must be non-null. The file gets only its toString(), not the stack trace that
		// logcat receives.
		logToFile(Log.ERROR, "RalnevanSDK 2.3.2.1 : " + tag, message + " / "
				+ throwable.toString());
	}
	
	/**
	 * Logs Error messages
	 * 
	 * @param tag
	 *           Used to identify the source of a log message
	 * @param message
	 *           The message you would like logged.
	 */
	public static void logError(String tag, String message) {
		Log.e("RalnevanSDK 2.3.2.1 : " + tag, message);
		logToFile(Log.ERROR, "RalnevanSDK 2.3.2.1 : " + tag, message);
	}
	
	/**
	 * Logs INFO messages
	 * 
	 * @param tag
	 *           Used to identify the source of a log message
	 * @param message
	 *           The message you would like logged.
	 */
	public static void logInfo(String tag, String message) {
		Log.i("RalnevanSDK 2.3.2.1 : " + tag, message);
		logToFile(Log.INFO, "RalnevanSDK 2.3.2.1 : " + tag, message);
	}
	
	/**
	 * Logs Warning messages
	 * 
	 * @param tag
	 *           Used to identify the source of a log message
	 * @param message
	 *           The message you would like logged.
	 */
	public static void logWarning(String tag, String message) {
		Log.w("RalnevanSDK 2.3.2.1 : " + tag, message);
		logToFile(Log.WARN, "RalnevanSDK 2.3.2.1 : " + tag, message);
	}
}
