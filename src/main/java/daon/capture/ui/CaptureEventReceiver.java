/*
 * Bridges broadcast events to a CaptureActivity. A "CancelAuthUI" event cancels the hosted
 * fragment, but only while the activity still holds one.
 */
package daon.capture.ui;

import android.os.Bundle;

import app.auth.ui.EventReceiver;
class CaptureEventReceiver extends EventReceiver {

    final CaptureActivity activity;

    CaptureEventReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventReceived(String eventName, Bundle bundle)
    {
        if(eventName.equals("CancelAuthUI") && (activity.fragment != null)) {
            // Mark the cancel as coming from the parent activity before cancelling.
            ((Cancellable) activity.fragment).setCancelledByParentActivity(true);
            // Clears any busy indicator shown through setBusy before the fragment's cancel runs.
            activity.setBusy(false);
            ((Cancellable) activity.fragment).cancel();

        }
    }
}
