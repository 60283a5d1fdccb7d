package app.capture.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Adds display text and start/stop of a capture flow to an attempt-limiting controller.
 */
public interface CaptureController2 extends CompositeController {

	void setTitle(String captureTitle);
	
	void setDescription(String captureDescription);
	
	void setSubTitle(String captureSubTitle);
	
	/**
	 * This is a boxed Boolean, so null is accepted and left to the implementation.
	 */
	void setConfirmationRequired(Boolean confirmationRequired);

	/**
	 * Initiates capture routing
	 */
	public void startCapture(final FragmentActivity activity,
			CaptureCallback callback);

	/**
	 * Initiates capture routing
	 */
	public void startCapture(final Fragment fragment,
			CaptureCallback callback);
	
	/**
	 * Prevents from continuing with capture from current point
	 */
	public void stopCapture();
}
