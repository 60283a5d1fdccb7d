package app.attachment.preview;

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
            // 0 is View.VISIBLE; a hidden or gone bar is not updated, so this progress value is
            // lost.
            if (owner.progressBar.getVisibility() != 0) {
                return;
            }
            owner.progressBar.setProgress(this.progress);
        }
    }
}
