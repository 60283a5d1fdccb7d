package app.attachment.preview;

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
            // 0 is View.VISIBLE; while the bar is hidden or gone, its max is left unchanged.
            if (owner.progressBar.getVisibility() != 0) {
                return;
            }
            owner.progressBar.setMax(this.max);
        }
    }
}
