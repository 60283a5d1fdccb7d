/*
 * Hosts one capture fragment full screen and routes back presses, touch events and a broadcast
 * cancel event to it. onCreate reads the authenticator id, the handler id, and the fragment and
 * controller classes from the intent extras. It builds the fragment through onCreateFragment and
 * shows it under fragmentTag, or shows UnsupportedFragment when no fragment class is given. The
 * fragment reports back through the CaptureListener callbacks, and each of them clears the
 * fragment reference and finishes the activity. A receiver is registered in onCreate and removed
 * in onDestroy, and it cancels the active fragment on a CancelAuthUI event.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.auth.daon.fingerprint.CaptureSettings;
import daon.capture.ui.Cancellable;
import daon.capture.ui.UnsupportedFragment;
import controller.ControllerAccessor;
import com.qualevik.sdk.authenticator.common.R;
import app.capture.controller.CaptureController;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import authentication.broker.AuthenticationBroker;
import com.qualevik.sdk.authenticator.util.BusyIndicator;
import app.auth.ui.EventBroadcaster;
import app.auth.ui.EventReceiver;
import java.util.ArrayList;

public class CaptureActivity extends AppCompatActivity implements CaptureArguments, Cancellable.CaptureListener {

	/**
	 * Listener for activity touch events.
	 */
    public interface MyOnTouchListener {
		/**
		 * Notification of a touch event.
		 *
		 * @param event The motion event.
		 * @return Boolean result.
		 */
        boolean onTouch(MotionEvent event);
    }

	/**
	 * Tag under which replaceFragment adds the fragment, so onCreate can find the restored
	 * fragment again after the activity is recreated.
	 */
	public static String fragmentTag = "daon_capture_fragment_tag";

	/**
	 * Get the active capture fragment.
	 *
	 * @return Active capture fragment.
	 */
    public static Fragment getActiveFragment(final CaptureActivity activity) {
		// Reads the field directly, so it is null while UnsupportedFragment is shown or once a
		// capture callback has run.
		return activity.fragment;
	}

	/**
	 * Listeners that dispatchTouchEvent calls for every touch before normal dispatch. Duplicates
	 * are allowed, so a listener added twice is called twice per event.
	 */
	public ArrayList<MyOnTouchListener> touchListeners = new ArrayList<>();

    public EventReceiver eventReceiver;

    /**
     * Null when UnsupportedFragment is shown or after a capture callback. Code that casts it to
     * Cancellable checks for null first.
     */
    public Fragment fragment = null;

    public String authenticatorId = null;
    public String handlerId = null;

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {

		// Return values are ignored, so a listener cannot consume the event, and every event still
		// reaches super. Null entries are skipped.
		for (MyOnTouchListener listener : touchListeners) {
			if (listener != null) {
				listener.onTouch(event);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public String getAuthenticatorId() {
		return authenticatorId;
	}

	/**
	 * Get the active capture fragment.
	 *
	 * @return The active capture fragment.
	 */
    public Fragment getFragment() {
		return fragment;
	}

	@Override
	public String getHandlerID() {
		return handlerId;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back only asks the fragment to cancel. With no fragment, as when
		// UnsupportedFragment is shown, back does nothing.
		if (fragment != null) {
			((Cancellable) fragment).cancel();
		}
	}

	@Override
	public void onCaptureComplete(final Bundle data) {

		// Clearing the reference means a later back press or CancelAuthUI event no longer reaches
		// the finished fragment.
		fragment = null;
		finish();
	}

	@Override
	public void onCaptureFailed(final Bundle data, final int message, final String error) {

		fragment = null;
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// FLAG_SECURE, which blocks screenshots and screen recording of this window, is applied
		// unless the capture settings enable screen capture.
		if (!CaptureSettings.getInstance().isScreenCaptureEnabled()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		setContentView(R.layout.activity_capture);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle args = getIntent().getExtras();
		authenticatorId = args.getString("extra.id");
		handlerId = args.getString("extra.handler.id");
		Class<?> fragmentClass = (Class<?>) args.getSerializable("extra.fragment");
		Class<?> controllerClass = (Class<?>) args.getSerializable("extra.controller");
		try {
			// A null state means a first launch, so a new fragment is built and added. After
			// recreation the fragment manager has already restored the fragment, and it is only
			// looked up by tag.
			if (savedInstanceState == null) {
				Fragment startFragment;
				// onCreateFragment returns null only when no fragment class was supplied, in which
				// case UnsupportedFragment is shown and fragment stays null. Otherwise the intent
				// extras become the fragment's arguments.
				if ((fragment = onCreateFragment(fragmentClass, controllerClass, args)) != null) {
					fragment.setArguments(args);
					startFragment = fragment;
				} else {
					startFragment = new UnsupportedFragment();
				}
                replaceFragment(startFragment);
			} else {
				fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
			}
            // The receiver is registered on both the new and the restored path, and onDestroy
            // removes it.
            eventReceiver = onCreateEventReceiver();
            EventBroadcaster.getInstance(this).register(eventReceiver);

			String version = "";
			Log.i("DAON", "Daon Authenticator " + version);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	public EventReceiver onCreateEventReceiver() {
		return new EventReceiver() {
			@Override
			public void onEventReceived(String eventName, Bundle data) {
				Fragment active = getActiveFragment(CaptureActivity.this);
				// Only CancelAuthUI acts. The fragment is marked as cancelled by its parent and
				// the busy indicator is cleared before cancel runs.
				if (eventName.equals("CancelAuthUI") && active != null) {
                    ((Cancellable) active).setCancelledByParentActivity(true);
					setBusy(false);
					((Cancellable) active).cancel();
				}
			}
		};
	}

	/**
	 * Builds the fragment through its no-argument constructor. It must implement EmbeddedView or
	 * error 2007 is thrown. A ControllerAccessor fragment gets the active controller for the handler
	 * id, but only when one exists.
	 */
	public Fragment onCreateFragment(
		final Class<?> fragmentClass,
		final Class<?> controllerClass,
		final Bundle args) throws Exception {

		Fragment fragment = null;

		if (fragmentClass != null) {
			fragment = (Fragment) fragmentClass.newInstance();
		}
		// The fragment must be Cancellable because onBackPressed and the CancelAuthUI receiver
		// cast it to that type.
		if (fragment != null && !(fragment instanceof Cancellable)) {
			throw new FragmentInitializationException(2007, "Fragment class " + fragmentClass.getName() + " must implement EmbeddedView.");
		}
		if (fragment != null && fragment instanceof ControllerAccessor) {
			CaptureController controller = AuthenticationBroker.getInstance()
				.getActiveController(args.getString("extra.handler.id"));
			if (controller != null) {
				((ControllerAccessor) fragment)
					.setController(controller);
			}
		}
		return fragment;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
        EventBroadcaster.getInstance(this).unregister(eventReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		int id = item.getItemId();

		// Item id 0 is consumed here and triggers no action.
		if (id == 0) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Register a touch event listener.
	 *
	 * @param listener Touch event listener.
	 */
	public void registerMyOnTouchListener(final MyOnTouchListener listener) {
		touchListeners.add(listener);
	}

    /**
     * Start the specified fragment.
     *
     * @param fragment Fragment to start.
     */
	public void replaceFragment(final Fragment fragment) {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// commit is asynchronous, so the fragment is not yet attached when this method returns.
		transaction.replace(R.id.fragment, fragment, CaptureActivity.fragmentTag);
		transaction.commit();
	}

	/**
	 * Set the busy status.
	 *
	 * @param busy Whether busy or not.
	 */
    public void setBusy(final boolean busy) {

		if (busy) {
			BusyIndicator.setBusy(this, null);
		} else {
			BusyIndicator.setNotBusy(this);
		}
	}

	/**
	 * Unregister a touch event listener.
	 *
	 * @param listener The listener to unregister.
	 */
	public void unregisterMyOnTouchListener(final MyOnTouchListener listener) {
		// remove drops only the first equal entry, so a listener registered twice is still called
		// once per event.
		touchListeners.remove(listener);
	}
}
