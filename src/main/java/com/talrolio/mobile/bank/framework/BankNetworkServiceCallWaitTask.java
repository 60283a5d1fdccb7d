package com.talrolio.mobile.bank.framework;

import android.os.AsyncTask;
import android.util.Log;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;

import java.io.Serializable;

/**
 * AsyncTask that waits on the activity switch lock to be released. Once it is, the result is passed back to the manager.
 */
class BankNetworkServiceCallWaitTask extends AsyncTask<Void, Void, Void> {

    /**
     * Reference to the call manager that this async task object was created in
     */
    final BankNetworkServiceCallManager manager;

    /**
     * Results of a network call
     */
    final Serializable result;
    /**
     * Service call that returned a result
     */
    final NetworkServiceCall<?> call;

    /**
     * c'tor
     * 
     * @param manager
     *            Reference to the network service call manager that owns this
     *            wait task
     * @param call
     *            Reference to the service call that currently has a result
     * @param result
     *            Reference to the results of the service call
     */
    @SuppressWarnings("javadoc")
    BankNetworkServiceCallWaitTask(
            final BankNetworkServiceCallManager manager,
            final NetworkServiceCall<?> call, final Serializable result) {
        this.manager = manager;
        this.call = call;
        this.result = result;
    }

    /**
     * Waits in the background thread for the activity switch.
     * 
     * @return always null
     */
    @Override
    protected Void doInBackground(Void... params) {
        return waitForActivitySwitch(params);
    }

    /**
     * Passes the result to the manager once the background thread has finished.
     */
    @Override
    protected void onPostExecute(Void result) {
        notifyResult(result);
    }

    /**
     * Waits on the lock for the span of a single activity switch.
     * 
     * @return Requirement. Does not return any value.
     */
    @SuppressWarnings("unused")
    protected Void waitForActivitySwitch(final Void... params) {
        // wait() must be called while holding the lock's monitor, or Java throws
        // IllegalMonitorStateException. It returns once another thread notifies
        // activitySwitchLock.
        synchronized (BankNetworkServiceCallManager.activitySwitchLock) {
            try {
                BankNetworkServiceCallManager.activitySwitchLock.wait();
            } catch (final InterruptedException e) {
                if (Log.isLoggable("NeServiceCallManager",
                        Log.ERROR)) {
                    Log.e("NeServiceCallManager",
                            "An error occurred while waiting for activities to switch.");
                }
            }
        }

        return null;
    }

    /**
     * Calls process back on the network manager with the call and its result.
     * 
     * @param callResult
     *            Requirement. Not of any particular value.
     */
    @SuppressWarnings("unused")
    protected void notifyResult(final Void callResult) {
        // The call and result are the ones captured at construction. The Void argument carries
        // nothing.
        manager.process(call, result);
    }
}
