package app.attachment.preview;

import android.view.View;

class ProgressUpdater implements Runnable {
    final ChatFragment owner;
    final int progress;

    ProgressUpdater(ChatFragment chatFragment, int i) {
        this.owner = chatFragment;
        this.progress = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (owner.progressBar != null) {
            // A hidden or gone bar is not updated, so this progress value is lost.
            if (owner.progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            owner.progressBar.setProgress(this.progress);
        }
    }
}
