/*
 * Saves and restores remember-me details for JavaScript through a RememberMeStore created with the
 * module. storeRememberMe passes the caller's map to the store, and getRememberMe resolves
 * whatever the store returns.
 */
package com.mellenix.mobile.core.common.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import app.network.RememberMeStore;

public class RememberMeUtilsModule extends ReactContextBaseJavaModule {

	private static final String TAG = "RememberMeUtilsModule";
	protected RememberMeStore rememberMeUtils;

	public RememberMeUtilsModule(ReactApplicationContext context) {
		super(context);
		rememberMeUtils = new RememberMeStore(context);
	}

	@ReactMethod
	public void storeRememberMe(ReadableMap authArgs, final Promise promise) {
		// Only a null map is rejected; an empty map is saved like any other.
		if (authArgs != null) {
			rememberMeUtils.save(authArgs);
			promise.resolve(null);
		} else {
			promise.reject("500", "Unable to store the remember me details in preference  ");
		}
	}

	@ReactMethod
	public void getRememberMe(final Promise promise) {
		// The stored value is resolved unchanged, and this method has no rejection path.
		promise.resolve(rememberMeUtils.restoreRememberDetails());
	}

	@Override
	public String getName() {
		return "RememberMeUtilsModule";
	}
}
