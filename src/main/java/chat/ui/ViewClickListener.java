package chat.ui;

import android.view.View;

import analytics.events2.IntentLauncher;

/**
 * A tap on a multi-select card's view button opens the card's link.
 */
class ViewClickListener implements View.OnClickListener {
    final CarouselCard card;

    ViewClickListener(CarouselCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        IntentLauncher.openLink(card.getContext(), card.carouselData.getLink());
    }
}
