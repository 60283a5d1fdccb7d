package app.clipboard2;

import android.view.ActionMode;

/**
 * Guards the clipboard actions of text selections.
 */
public final class ClipboardBridge {
    private ClipboardBridge() {
    }

    /** The selection's callback, wrapped so that only cut, copy, paste and select-all go through. */
    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        return new SecureActionModeCallback(callback);
    }
}
