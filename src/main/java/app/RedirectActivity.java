/*
 * Abstract Activity that reports its creation and resume to ActivityTracker, and on callOriginal
 * starts the restart intent AppUtils builds from this activity and getSuffix, then finishes
 * itself.
 */
package app;

import android.app.Activity;
import android.os.Bundle;

import app.bootstrap.ActivityTracker;
import app.strings.StringDecoder;

public abstract class RedirectActivity extends Activity
{
	private static final String TAG = RedirectActivity.class.getSimpleName();

	public void callOriginal() 
	{
		final var intent = AppUtils.createRestartIntent(this, getSuffix());
		startActivity(intent);
		finish();
	}

	/**
	 * Subclasses must override this before callOriginal is used, since the default throws.
	 */
	protected String getSuffix() {
		throw new UnsupportedOperationException(StringDecoder.encryptString("5140"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityTracker.onActivityCreated(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ActivityTracker.onActivityResumed(this);
	}
}
