package app.attachment;

import android.content.Context;

/**
 * The base of the SDK's view models: each keeps the application context it reads resources and
 * settings through.
 */
public class BaseCalendarView {
    private final Context context;

    public BaseCalendarView(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
