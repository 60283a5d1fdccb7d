package com.zenrador.digitalpayments.sdk.contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.view.MotionEvent;

import shared.monitoring.agent.lifecycle.NativeLoader;
import shared.monitoring.agent.lifecycle.FragmentRegistrar;

/**
 * Activity in charge of displaying the contact picker.
 * The result is captured in the onActivityResult() method defined in this class. It is then sent to java using a ResultReceiver.
 */
public class PickContactActivity extends Activity {

    static {
        try {
            if (!NativeLoader.initialized) {
                NativeLoader.initialized = true;
            }
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * Converts a Bundle into an Uri object. This is used to receive the Uri from Java after the
     * onActivityResult is invoked.
     */
    public static Uri parseUri(Bundle bundle) {
        return Uri.parse(bundle.getString("uri"));
    }

    public final ResultReceiver getResultReceiver() {
        // Null when the activity was started without this extra; onCreate then starts no picker.
        return getIntent().getParcelableExtra("PICK_CONTACT_RESULT_RECEIVER");
    }

    /**
     * Puts the picked contact's Uri in the "uri" extra, which parseUri reads back. A result with
     * no data sends nothing but still closes.
     */
    public final void finishWithResult(int i, Intent intent) {
        ResultReceiver resultReceiver = getResultReceiver();

        if (intent.getData() != null) {
            intent.putExtra("uri", intent.getData().toString());
            resultReceiver.send(i, intent.getExtras());
        }

        finish();
        // Zero animation ids close the activity with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        FragmentRegistrar.dispatchTouchEvent(this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Only a RESULT_OK pick is forwarded; other results send nothing to the receiver, but still close.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            finishWithResult(resultCode, intent);
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        FragmentRegistrar.onConfigurationChanged(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle method notifies FragmentRegistrar before calling super, so it sees the
        // event first.
        FragmentRegistrar.onCreate(this, bundle);
        super.onCreate(bundle);

        ResultReceiver resultReceiver = getResultReceiver();

        if (resultReceiver != null) {
            // Request code 1 is not checked in onActivityResult.
            startActivityForResult(
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    1);
        }
    }

    @Override
    public void onDestroy() {
        FragmentRegistrar.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        FragmentRegistrar.onPause(this);
        super.onPause();
    }

    @Override
    public void onRestart() {
        FragmentRegistrar.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        FragmentRegistrar.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        FragmentRegistrar.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        FragmentRegistrar.onStop(this);
        super.onStop();
    }
}
