/*
 * Runnable that scrolls the article list view down by one pixel each time it runs.
 */
package app.attachment.preview;

class ScrollNudgeRunnable implements Runnable {

    final ArticleListActivity screen;

    ScrollNudgeRunnable(ArticleListActivity screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.getListView().scrollBy(0, 1);
    }
}
