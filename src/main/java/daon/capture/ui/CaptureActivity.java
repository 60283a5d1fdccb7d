/*
 * Hosts a single capture fragment chosen by the launching Intent, and closes when that fragment
 * reports completion or failure. onCreate reads the IDs and the fragment class from the extras. On
 * first creation it builds the fragment, and after recreation it finds the fragment again by tag.
 * It then registers an event receiver that cancels the fragment on a "CancelAuthUI" event. The
 * `fragment` field is shared with CaptureEventReceiver and is cleared when capture ends or the
 * activity is destroyed, so later back presses and cancel events do nothing. Touch events go to
 * the registered listeners before normal dispatch.
 */
package daon.capture.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import runtime.bootstrap.ActivityTracker;
import app.auth.daon.fingerprint.CaptureSettings;
import authentication.broker.AuthenticationBroker;
import controller.ControllerAccessor;
import app.capture.controller.CaptureController;
import app.otp.error.OtpLockoutException;
import com.quanenix.sdk.authenticator.res.R;
import com.qualevik.sdk.authenticator.util.BusyIndicator;
import app.auth.ui.EventBroadcaster;
import app.auth.ui.EventReceiver;
import java.util.ArrayList;

/**
 * This base activity hosts a fragment, which will be the starting point for capture.
 */
public class CaptureActivity extends AppCompatActivity implements Cancellable.CaptureListener, CaptureExtras
{
    /**
     * The live capture fragment, package-visible so CaptureEventReceiver can cancel it. It stays
     * null while UnsupportedFragment is shown, so back presses and cancel events are ignored then.
     */
    Fragment fragment = null;
    private EventReceiver eventReceiver;

    /**
     * Tag under which replaceFragment adds the fragment, and by which onCreate finds it again
     * after recreation.
     */
    private static String fragmentTag = "daon_capture_fragment_tag";
    private String authenticatorId = null;
    private String handlerId = null;


    /**
     * Listeners are called in registration order. A listener added twice is called twice, and one
     * remove drops only one of its entries.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Each listener's return value is ignored, and the event always continues to the normal
        // dispatch below.
        for (TouchListener listener : touchListeners)
        {
            if (listener != null)
            {
                listener.onTouch(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public interface TouchListener
    {
        public boolean onTouch(MotionEvent event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ActivityTracker.onCreate(this,savedInstanceState);

        super.onCreate(savedInstanceState);

        if (!CaptureSettings.getInstance().isScreenCaptureEnabled())
        {
            // FLAG_SECURE keeps the window content out of screenshots and non-secure displays
            // unless screen capture is enabled in the settings.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_capture);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Extract important parameters from Intent extras.
        Bundle extras = getIntent().getExtras();
        authenticatorId = extras.getString(EXTRA_ID);
        handlerId = extras.getString(EXTRA_HANDLER_ID);
        Class fragClass = (Class) extras.getSerializable(EXTRA_FRAGMENT);
        Class controllerClass = (Class) extras.getSerializable(EXTRA_CONTROLLER);

        try
        {
            // During initial setup, plug in the details fragment and use the extras
            // as arguments for the fragment
            if (savedInstanceState == null)
            {
                fragment = onCreateFragment(fragClass, controllerClass, extras);

                if (fragment != null)
                {
                    // The whole extras bundle becomes the fragment's arguments, so the fragment
                    // reads the same keys as this activity.
                    fragment.setArguments(extras);
                    replaceFragment(fragment);
                } else
                {
                    // Without a fragment class a not-supported screen is shown, and `fragment`
                    // stays null.
                    replaceFragment(new UnsupportedFragment());
                }
            } else
            {
                // When recreated, reconnect to the capture fragment with the fragmentTag
                fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            }

            // Register this activity to the event broadcaster, so it can receive events
            eventReceiver = onCreateEventReceiver();
            // Registration runs on every creation, including recreation, and is undone in
            // onDestroy.
            EventBroadcaster.getInstance(this).register(eventReceiver);
        }
        catch (Exception e)
        {
            // Any failure, including the code 2007 exception from onCreateFragment, just ends the
            // activity; no CaptureListener callback is made here.
            e.printStackTrace();
            finish();
        }
    }

    protected EventReceiver onCreateEventReceiver() {
        return new CaptureEventReceiver(this);
    }


    /**
     * Builds the fragment through its no-argument constructor, or returns null without a class,
     * and throws code 2007 unless it implements Cancellable. A ControllerAccessor also gets the
     * active controller for the handler ID. Subclasses may override this.
     */
    protected Fragment onCreateFragment(Class fragClass, Class controllerClass, Bundle extras) throws Exception
    {
        Fragment ret;

        if(fragClass != null) {
            // newInstance needs a public no-argument constructor; if it fails, the exception
            // reaches the catch in onCreate.
            ret = (Fragment) fragClass.newInstance();
        }
        else {
            ret = null;
        }

        // The fragment must support cancellation
        if (ret != null && !(ret instanceof Cancellable))
        {
            OtpLockoutException e = new OtpLockoutException(2007, "Fragment class " + fragClass.getName() + " must implement EmbeddedView.");
            throw e;
        }

        // Give the fragment access to the current controller
        if (ret != null &&
                ret instanceof ControllerAccessor) {
            String handlerId = extras.getString(EXTRA_HANDLER_ID);

            // The controller is looked up by the handler ID from the extras; when none is active,
            // the fragment is left without one.
            final CaptureController controller = AuthenticationBroker.getInstance().getActiveController(handlerId);
            if (controller != null) {
                ((ControllerAccessor) ret).setController(controller);
            }
        }

        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Item ID 0 is consumed with no action; every other item goes to the default handling.
        if (id == 0)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        EventBroadcaster.getInstance(this).unregister(eventReceiver);
        fragment = null;
        super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
        // Back press cancels the fragment instead of doing the default back action, because super
        // is never called. Closing is left to the capture callbacks below.
        if (fragment != null)
        {
            ((Cancellable) fragment).cancel();
        }
    }

    /**
     * Register a touch listener
     *
     * @param listener
     */
    public void registerMyOnTouchListener(TouchListener listener)
    {
        touchListeners.add(listener);
    }

    /**
     * Unregister a touch listener
     *
     * @param listener
     */
    public void unregisterMyOnTouchListener(TouchListener listener)
    {
        touchListeners.remove(listener);
    }

    public void replaceFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, fragment, fragmentTag);
        // commit schedules the transaction, so the fragment is attached after this method returns,
        // not during it.
        transaction.commit();
    }


    @Override
    public void onCaptureComplete(Bundle data)
    {
        // Clearing the field before finishing means back presses and cancel events that arrive
        // during shutdown are ignored.
        fragment = null;

        // With the fix-device-OS-capture setting, finishAndRemoveTask also removes the task from
        // recents; otherwise finish closes only this activity. The result bundle is not used.
        if (CaptureSettings.getInstance().isFixDeviceOsCapture())
        {
            finishAndRemoveTask();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onCaptureFailed(Bundle data, int errorCode, String errorMessage)
    {
        // Failure closes the activity exactly as completion does; the data, error code and message
        // are not used here.
        fragment = null;
        if (CaptureSettings.getInstance().isFixDeviceOsCapture())
        {
            finishAndRemoveTask();
        }
        else
        {
            finish();
        }
    }

    /**
     * Protected, so CaptureEventReceiver in the same package can call setBusy(false) before
     * cancelling.
     */
    protected void setBusy(boolean busy) {
        if (busy) {
            BusyIndicator.setBusy(this, null);
        } else {
            BusyIndicator.setNotBusy(this);
        }
    }

    @Override
    public void onPause() {
        // The tracker is notified before the superclass in both onPause and onResume, matching the
        // order used in onCreate.
        ActivityTracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityTracker.onResume(this);
        super.onResume();
    }

    protected Fragment getFragment() { return fragment; }

    protected String getHandlerID() { return handlerId; }

    protected  String getAuthenticatorId() { return authenticatorId; }



}
