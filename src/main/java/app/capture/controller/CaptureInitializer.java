package app.capture.controller;

import android.content.Context;
import android.os.Bundle;

/**
 * Classes implementing this interface can be initialized with a context and an optional bundle of extra
 * name/value pairs.
 */
public interface CaptureInitializer
{
    /**
     * Perform any initialization required.
     *
     * @param context The application context
     * @param extrasBundle Optional bundle of name/value extras
     */
    public void initialize(Context context, Bundle extrasBundle);
}
