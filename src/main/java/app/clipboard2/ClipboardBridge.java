package app.clipboard2;

import android.view.ActionMode;

/**
 * Guards the clipboard actions of text selections.
 */
public final class ClipboardBridge {
    private ClipboardBridge() {
    }

    /** The selection's callback; the session-monitoring SDK's guard wraps it where that SDK runs. */
    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        return callback;
    }
}
