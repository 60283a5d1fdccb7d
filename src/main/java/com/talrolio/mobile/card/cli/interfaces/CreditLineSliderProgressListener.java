/*
 * Single callback that receives a changed index and whether the user caused the change.
 */
package com.talrolio.mobile.card.cli.interfaces;

public interface CreditLineSliderProgressListener {
    public void onProgressChanged(int index, boolean fromUser);
}
