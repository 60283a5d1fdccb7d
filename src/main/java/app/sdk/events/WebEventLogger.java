/*
 * Logs each received event with Android's Log, at error level for ERROR events and info level
 * otherwise, tagged with the logger's own toString.
 */
package app.sdk.events;

import android.util.Log;

public class WebEventLogger implements WebEventListener {

    @Override
    public void onEventReceived(ErrorEvent event) {
        switch(event.getEventType()) {
            case ERROR :
                Log.e(toString(), event.toString());
                break;
            default:
                Log.i(toString(), event.toString());
                break;
        }
    }
}
