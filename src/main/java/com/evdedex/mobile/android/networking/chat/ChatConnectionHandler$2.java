package com.evdedex.mobile.android.networking.chat;

class ChatConnectionHandler$2 implements Runnable {
    final ChatConnectionHandler this$0;

    ChatConnectionHandler$2(ChatConnectionHandler this$0) {
        this.this$0 = this$0;
    }

    /**
     * Disconnects off the thread that called close() and clears the field afterwards.
     */
    public void run() {
        if(this.this$0.sseConnection != null){
            this.this$0.sseConnection.disconnect();
            this.this$0.sseConnection = null;
        }
    }
}
