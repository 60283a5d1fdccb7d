/*
 * Runnable that asks the shared animation to move the cursor to the stored target point.
 */
package com.evdedex.mobile.android.ui.chat;

class CursorMoveTask implements Runnable {
    ScreenSharingAnimation animation;
    int targetX, targetY;

    public void run() {
        animation.requestCursorMove(targetX, targetY);
    }
}
