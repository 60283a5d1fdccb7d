/*
 * Runs on the UI thread after a successful rating submission, hiding the host's success view and
 * then telling the host that submission is complete.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SubmitSuccessRunnable implements Runnable {
    final SubmitCallback parent;

    SubmitSuccessRunnable(SubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ViewUtils.setGone(ChatFragment.getSuccessView(parent.parent.host));

        ChatFragment.onSubmitComplete(parent.parent.host);
    }
}
