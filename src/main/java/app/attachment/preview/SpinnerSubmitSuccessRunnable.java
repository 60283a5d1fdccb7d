/*
 * Runs on the UI thread after a successful option submission, reaching the host through the
 * callback and its click listener to signal completion.
 */
package app.attachment.preview;

class SpinnerSubmitSuccessRunnable implements Runnable {
    final SpinnerSubmitCallback parent;

    SpinnerSubmitSuccessRunnable(SpinnerSubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ChatFragment.onSpinnerSubmitComplete(parent.parent.host);
    }
}
