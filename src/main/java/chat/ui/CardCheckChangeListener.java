/*
 * Keeps a multi-select carousel card in step with its checkbox. A toggle sets the fragment's
 * selected flag and the card's multi-select background, then notifies the card's own selection
 * listener and the multiselect listener shared by all cards.
 */
package chat.ui;

import android.widget.CompoundButton;

import java.util.List;

import app.fragment.CarouselCardDefaultFragment;

class CardCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CarouselCard card;
    final CarouselCardDefaultFragment item;
    final List fragments;

    CardCheckChangeListener(CarouselCard carouselCard, CarouselCardDefaultFragment carouselCardDefaultFragment, final List list) {
        this.card = carouselCard;
        this.item = carouselCardDefaultFragment;
        this.fragments = list;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            item.setSelected(true);
            card.multiCallbackBackground.setSelected(true);
            card.selectionListener.onFragmentSelected(item);
            // The shared callback receives the whole fragment list, the changed fragment, the
            // flags (true, false) for checked or (false, true) for unchecked, and a card type of 2
            // on both paths.
            CarouselCard.multiselectListener.onMultiselectChanged(fragments, item,
                    true, false, 2);
        } else {
            // Both paths write the fragment's selected flag. This one clears the flag before
            // any listener is notified.
            item.setSelected(false);
            card.multiCallbackBackground.setSelected(false);
            card.selectionListener.onFragmentDeselected(item);
            CarouselCard.multiselectListener.onMultiselectChanged(fragments, item,
                    false, true, 2);
        }
    }
}
