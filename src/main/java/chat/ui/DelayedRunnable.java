/*
 * Delays a wrapped action: when run it schedules that action on the card's description view 500 ms
 * later.
 */
package chat.ui;

class DelayedRunnable implements Runnable {
    final CarouselCard card;
    final Runnable action;

    DelayedRunnable(CarouselCard carouselCard, Runnable runnable) {
        this.card = carouselCard;
        this.action = runnable;
    }

    @Override
    public void run() {
        card.descriptionView.postDelayed(action, 500);
    }
}
