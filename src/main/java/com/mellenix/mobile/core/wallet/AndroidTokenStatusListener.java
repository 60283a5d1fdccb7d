/*
 * Callback receiving a token's state and whether it is selected.
 */
package com.mellenix.mobile.core.wallet;

public interface AndroidTokenStatusListener {
    void navigateToNextStep(int status, boolean isSelected);
}
