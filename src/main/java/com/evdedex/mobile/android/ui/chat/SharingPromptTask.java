/*
 * Runnable that opens the screen sharing prompt when it is run.
 */
package com.evdedex.mobile.android.ui.chat;

class SharingPromptTask implements Runnable {
    ScreenSharingAnimation animation;
    
    public void run() {
        animation.showSharingPrompt();
    }
}
