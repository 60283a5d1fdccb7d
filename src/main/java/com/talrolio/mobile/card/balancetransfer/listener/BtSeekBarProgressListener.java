package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * Interface used to notify the implementer on seek bar progress changes
 */
public interface BtSeekBarProgressListener {
    /**
     * Called when the slider handle changes position (thus the values change)
     *
     * @param pProgress
     *  The new progress value.
     * @param pFromUser
     *  <b>TRUE</b> if the position change is due to user input, <b>FALSE</b> if it is due to any programmatic reason.
     */
    public void onProgressChanged(int pProgress, boolean pFromUser);
}
