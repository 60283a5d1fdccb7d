package com.talrolio.mobile.bank;

import android.os.Bundle;

/**
 * Any activity decided to list dynamic data must implement this interface.
 */
public interface DynamicDataFragment {

    /**
     * Must be implemented by any class dealing with dynamic api calls.
     */
    void handleReceivedData(Bundle receivedData);

    /**
     * Perform refresh related operation
     */
    public void refreshListener();

    /**
     * Getter for mIsLoadingMore
     */
    public boolean getIsLoadingMore();
}
