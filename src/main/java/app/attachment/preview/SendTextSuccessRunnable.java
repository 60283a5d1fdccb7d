/*
 * Runs on the UI thread after a successful feedback send to tell the host fragment that sending
 * completed.
 */
package app.attachment.preview;

class SendTextSuccessRunnable implements Runnable {
    final SendTextCallback parent;

    SendTextSuccessRunnable(SendTextCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ChatFragment.onSendTextComplete(parent.host);
    }
}
