/*
 * Handles a tap on a single-select card's callback button by marking the card's fragment selected
 * and passing it to the static card listener.
 */
package chat.ui;

import android.view.View;

import app.fragment.CarouselCardDefaultFragment;

class CardSelectClickListener implements View.OnClickListener {
    final CarouselCard card;

    CardSelectClickListener(CarouselCard carouselCard) {
        this.card = carouselCard;
    }


    @Override
    public void onClick(View view) {
        CarouselCardDefaultFragment item = card.carouselData.getFragment();
        // Nothing happens, not even the selection, unless a listener is registered and the data
        // holds a fragment.
        if (CarouselCard.cardListener != null && item != null) {
            item.setSelected(true);
            CarouselCard.cardListener.onCardClicked(item);
        }
    }
}
