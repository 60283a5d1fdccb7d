package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.talrolio.mobile.common.SyncedActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Async task responsible for dispatching responses back into the network service call manager.
 *
 */
class BankNetworkServiceCallDispatchTask extends AsyncTask<Void, Void, Void> {

    final BankNetworkServiceCallManager manager;
    final BankNetworkServiceCallManager.NetworkServiceCallAsyncArgs args;

    /**
     * c'tor
     * @param manager Reference to the network service call manager that owns this wait task
     *  @param args Arguments if any are passed to the async task
     */
    @SuppressWarnings("javadoc")
    BankNetworkServiceCallDispatchTask(final BankNetworkServiceCallManager manager,
                                   final BankNetworkServiceCallManager.NetworkServiceCallAsyncArgs args) {
        this.manager = manager;
        this.args = args;
    }

    /**
     * Waits in the background thread until the current activity has resumed.
     *
     * @return always null
     */
    @Override
    protected Void doInBackground(Void... params) {
        return waitUntilResumed(params);
    }

    /**
     * Dispatches the result once the background thread has completed.
     */
    @Override
    protected void onPostExecute(Void result) {
        dispatchResult(result);
    }

    /**
     * Blocks until the current activity reports that it has resumed.
     */
    protected Void waitUntilResumed(final Void... params) {
        // This runs off the main thread, so the wait does not block the UI. Each attempt waits up
        // to 5000 ms. The loop keeps going while the active activity is not a SyncedActivity or
        // has not resumed.
        boolean success = false;
        while (!success) {
            final Activity curActivity = DiscoverActivityManager.getActiveActivity();
            if (curActivity instanceof SyncedActivity) {
                Log.v("Discover", "Waiting...");
                success = ((SyncedActivity) curActivity).waitForResume(5000);
            }
        }
        return null;
    }

    /**
     * Calls back on the network manager with the success, failure or exception of the request.
     *
     * @param callResult
     *            Requirement. Not of any particular value.
     */
    protected void dispatchResult(final Void callResult) {
        // resultType is always set by one of the three argument constructors, so exactly one
        // branch runs. It runs on the main thread, because onPostExecute does.
        switch (args.resultType) {
            case Success:
                manager.handleSuccess(args.call, args.result);
                break;
            case Failure:
                manager.handleFailure(args.call, args.error);
                break;
            case Exception:
                manager.handleException(args.call, args.exception);
                break;
        }
    }

}
