package com.evdedex.mobile.android.ui.chat;

public interface KeyboardAwareLinearLayout$OnKeyboardChangedHeightListener {
    /**
     * Receives the new visible display frame height in pixels.
     */
    void onKeyboardHeightChanged(int height);
}
