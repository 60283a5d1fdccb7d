/*
 * Contract between CaptureActivity and its hosted capture fragment. The activity cancels the
 * fragment on back press or on a cancel event, and implements CaptureListener so that it closes
 * when capture completes or fails.
 */
package daon.capture.ui;

import android.os.Bundle;

/**
 * Capture fragments implement this interface when cancellation is supported
 */
public interface Cancellable
{
   public void cancel();
   public boolean isCancelledByParentActivity();
   public void setCancelledByParentActivity(boolean isCancelledByParentActivity);

   interface CaptureListener
   {
       public void onCaptureComplete(Bundle result);
       public void onCaptureFailed(Bundle result, int errorCode, String errorMessage);
   }
}
