/*
 * Keeps the application Context in a static weak reference, so other code can reach it without
 * keeping it alive. getContext throws NullPointerException when nothing was set or the context has
 * been collected, so callers can check isContextUnavailable first. setContext ignores null, and
 * clearContext empties the reference without replacing it.
 */
package glassbox.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {
    public static WeakReference<Context> contextRef;

    public static Context getContext() {
        Context context;
        if( contextRef != null ) {
            context = contextRef.get();
        } else {
            context = null;
        }

        if( context == null ) {
            throw new NullPointerException("Application Context isn\'t available at this time");
        } else {
            return context;
        }
    }

    public static boolean isContextUnavailable() {
        boolean unavailable;
        if( contextRef != null && contextRef.get() != null ) {
            unavailable = false;
        } else {
            unavailable = true;
        }

        return unavailable;
    }

    public static void clearContext() {
        if( contextRef != null ) {
            contextRef.clear();
        }

    }

    public static void setContext(Context context) {
        if( context != null ) {
            contextRef = new WeakReference(context);
        }

    }
}
