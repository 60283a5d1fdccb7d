/*
 * Hides the host's send progress view and then refreshes its message list.
 */
package app.attachment.preview;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class ShowProgressRunnable implements Runnable {
    final ChatFragment host;

    ShowProgressRunnable(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        ViewUtils.setGone(ChatFragment.getSendProgressView(host));

        ChatFragment.refreshMessages(host);
    }
}
