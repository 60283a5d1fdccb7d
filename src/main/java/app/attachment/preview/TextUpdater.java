package app.attachment.preview;

import android.view.View;

class TextUpdater implements Runnable {
    final ChatFragment owner;
    final String text;

    TextUpdater(ChatFragment chatFragment, String str) {
        this.owner = chatFragment;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (owner.progressText != null) {
            // Text is set only while progressText exists and is View.VISIBLE; otherwise the
            // update is lost.
            if (owner.progressText.getVisibility() != View.VISIBLE) {
                return;
            }
            owner.progressText.setText(this.text);
        }
    }
}
