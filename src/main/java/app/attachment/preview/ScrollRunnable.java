/*
 * Task that scrolls the owning activity's scroll view to y = 1, one pixel below the top.
 */
package app.attachment.preview;

class ScrollRunnable implements Runnable {
    final ScrollHost owner;

    ScrollRunnable(ScrollHost scrollHost) {
        owner = scrollHost;
    }

    @Override
    public void run() {
        ArticleListActivity.getScrollView(owner.activity).scrollTo(0, 1);
    }
}
