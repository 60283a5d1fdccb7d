/*
 * Declares a getter and setter for one CaptureController reference.
 */
package controller;

import app.capture.controller.CaptureController;

public interface ControllerAccessor
{

	public CaptureController getController();
	
	public void setController(CaptureController controller);
	
}
