/*
 * Builds a capture controller by reflection from a class and initializes it with the given context
 * and bundle before handing it back.
 */
package app.capture.controller;

import android.content.Context;
import android.os.Bundle;

import app.otp.error.OtpRetryException;

/**
 * <b>ControllerFactory</b> instantiates and initializes a controller
 * from the given class.
 *
 */
public class ControllerFactory {

	/**
	 * Returns null when clazz is null; otherwise the class needs an accessible no-argument
	 * constructor, since newInstance failures propagate as exceptions.
	 */
	public CaptureController initializeFromClass(Class<?> clazz, Context context, Bundle bundle) throws Exception {
	
		CaptureController instance = null;
		if (clazz != null) {
			Object object = clazz.newInstance();
			if (object instanceof CaptureController) {
				if (object instanceof CaptureInitializer) {
					((CaptureInitializer)object).initialize(context, bundle);
					instance = (CaptureController)object;
				} else {
					throw new OtpRetryException(2012,
							"Controller class " + clazz.getName() + " must implement InitializableController.");
				}
			} else {
				throw new OtpRetryException(2012,
						"Controller class " + clazz.getName() + " must implement CaptureControllerProtocol.");
			}
		}	
		return instance;	
	}	
}
