/*
 * Runnable that scrolls the host's scroll view down by one pixel each time it runs.
 */
package app.attachment.preview;

class ScrollDownTask implements Runnable {

    final ScrollHost target;

    ScrollDownTask(final ScrollHost pTarget) { target = pTarget; }

    @Override
    public void run() { target.getScrollView().scrollBy(0, 1); }
}
