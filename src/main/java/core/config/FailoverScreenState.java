/*
 * Holds a single process-wide mutable flag, false until code reassigns it.
 */
package core.config;

public class FailoverScreenState {

    public static boolean mNoFailoverScreen  = false;

}
