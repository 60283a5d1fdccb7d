package app.attachment.preview;

import android.view.View;

class ProgressMaxUpdater implements Runnable {
    final ChatFragment owner;
    final int max;

    ProgressMaxUpdater(ChatFragment chatFragment, int i) {
        this.owner = chatFragment;
        this.max = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (owner.progressBar != null) {
            // While the bar is hidden or gone, its max is left unchanged.
            if (owner.progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            owner.progressBar.setMax(this.max);
        }
    }
}
