package chat.ui;

import android.view.View;

/**
 * A tap on a multi-select card's row ticks or unticks its box.
 */
class ToggleClickListener implements View.OnClickListener {
    final CarouselCard card;

    ToggleClickListener(CarouselCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.checkBox.setChecked(!card.checkBox.isChecked());
    }
}
