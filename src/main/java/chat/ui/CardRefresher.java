/*
 * Rebinds a card's whole content when run; updateCarousel posts it to the card's message queue.
 */
package chat.ui;

class CardRefresher implements Runnable {
    final CarouselCard card;

    CardRefresher(CarouselCard carouselCard) {
        this.card = carouselCard;
    }

    @Override
    public void run() {
        card.bindContent();
    }
}
