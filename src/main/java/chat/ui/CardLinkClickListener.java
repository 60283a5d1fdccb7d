/*
 * Handles a tap on a card's view button by opening the link from the card data, then calling
 * markClicked on that data.
 */
package chat.ui;

import android.view.View;

import analytics.events2.IntentLauncher;

class CardLinkClickListener implements View.OnClickListener {
    final CarouselCard card;

    CardLinkClickListener(CarouselCard carouselCard) {
        this.card = carouselCard;
    }

    @Override
    public void onClick(View view) {
        IntentLauncher.openLink(card.getContext(), card.carouselData.getLink());
        card.carouselData.markClicked();
    }
}
