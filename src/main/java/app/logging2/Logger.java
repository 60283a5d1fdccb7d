package app.logging2;

import android.view.View;

/**
 * A agentLog providing methods to log data.
 */
public interface Logger {
     /**
      * Logs given message and supplied arguments , each element in arguments corresponds to a body
     *                 in the message.<br/>
      * Example: "We can't define %s method", methdoName<br/>
      * @param level log level:
      *                   (d)ebug,(e)error,(i)nfo,....
      * @param message message to log.
      * @param throwable exception to add to the agentLog.
      * @param arguments elements
      */
     void log(char level, String message, Throwable throwable, Object... arguments);

     /**
      * Logs given message and supplied arguments , each element in arguments corresponds to body
      *                 in the message.<br/>
      * Example: "We can't define %s method", methdoName<br/>
      * @param level log level
      * @param message message to log
      * @param arguments elements
      */
     void log(char level, String message, Object... arguments);

    /**
     * Is current context debug mode. <b>Note:</b> this is an agentLog
     * not related build variant, you should consider it in performance
     * while using it as a check
     * for using this agentLog or not.*/
     boolean isDebugEnabled();

    /**
     * fully log super classes for general odd case this agentLog is called on with primitive type.
     * @param theClass The class to log
     */
     void logClassHierarchy(Class<?> theClass);

    /**
     * prints time taken since {@link #logTimeStampBefore(String)}<br/>
     * @param message an short and descriptive name of the task
     */
     void logTimeStampAfter(String message);

    /**
     * prints time when begins<br/>
     * @param message an short and descriptive name of the task
     */
     void logTimeStampBefore(String message);

    /**
     * Log a {@link View}'s structured hierarchy
     * @param view A view to log
     */
     void logViewHierarchy(View view);

    /**
     * Try to convert given byte array data into {@link String}. Then returns the result
     * @param data byte array representation of String data
     * @return The string representation of given byte array
     */
     String toString(byte[] data);
}
