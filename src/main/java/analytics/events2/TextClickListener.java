/*
 * Starts a new file-status task on the message view builder when the view is clicked, passing the
 * text given at construction.
 */
package analytics.events2;

import android.view.View;

class TextClickListener implements View.OnClickListener {
    final MessageViewBuilder messageViewBuilder;
    final String text;

    TextClickListener(MessageViewBuilder messageViewBuilder, String str) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        this.messageViewBuilder = messageViewBuilder;
        this.text = str;
    }

    @Override
    public void onClick(View view) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Each click creates a fresh inner task bound to the builder, with the stored text as its
        // only argument.
        this.messageViewBuilder.new FileStatusTask().start(new String[]{this.text});
    }
}
