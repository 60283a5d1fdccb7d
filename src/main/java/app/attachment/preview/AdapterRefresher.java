/*
 * Runnable that makes the owning ChatFragment's message adapter rebind every row by calling
 * notifyDataSetChanged when it runs.
 */
package app.attachment.preview;

class AdapterRefresher implements Runnable {
    final ChatFragment owner;

    AdapterRefresher(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        ChatFragment.getMessageAdapter(this.owner).notifyDataSetChanged();
    }
}
