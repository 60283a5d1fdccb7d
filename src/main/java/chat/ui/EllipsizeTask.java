/*
 * Limits the description to the whole lines that fit its laid-out height, ends the overflow with
 * an ellipsis and then fades the view in.
 */
package chat.ui;

import android.text.TextUtils;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class EllipsizeTask implements Runnable {
    final CarouselCard card;

    EllipsizeTask(CarouselCard carouselCard) {
        this.card = carouselCard;
    }

    @Override
    public void run() {
        // Integer division rounds down: a height of 100 px with 24 px lines gives 4 lines, and a
        // height of 0 gives 0.
        card.descriptionView.setMaxLines(
                card.descriptionView.getHeight() /
                        card.descriptionView.getLineHeight());
        card.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        ViewUtils.fadeIn(card.getContext(), card.descriptionView);
    }
}
