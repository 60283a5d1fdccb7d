package com.evdedex.mobile.android.networking.chat;

import com.evdedex.mobile.android.LPMobileLog;

/**
 * Runs every 25 s. -1 means no keep-alive has been recorded, so nothing happens.
 */
class ChatConnectionHandler$1 implements Runnable {
    final ChatConnectionHandler this$0;

    ChatConnectionHandler$1(ChatConnectionHandler this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Integer division, so an age of 30999 ms gives 30 and does not trigger. The age must
        // reach 31 s.
        long lastAge = (now - this.this$0.lastKeepAlive)/(long)1000;
        // reconnect when no keep-alive arrived for more than 30 seconds
        if ((this.this$0.lastKeepAlive != -1 && lastAge > (long)30)) {
            // The count is static and is not reset here. After 5 reconnect attempts the scheduler
            // is shut down instead.
            if (ChatConnectionHandler.keepAliveRetryCount < 5) {
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug(new StringBuilder().append("<ChatConnectionHandler.checkKeepAliveTimestamp> Reconnect to the chat server - did not get keepAlive for the last ").append(lastAge).append(" sec, current time is: ").append(now).append(", Last keepAlive event: ").append(this.this$0.lastKeepAlive).toString());
                }
                ++ChatConnectionHandler.keepAliveRetryCount;
                this.this$0.onClientClosed();
            } else {
                this.this$0.scheduler.shutdown();
            }
        }
    }
}
