/*
 * Follows a hero image load for a card: it shows the loading view while loading, then shows the
 * image on success or the given fallback drawable on error.
 */
package chat.ui;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;
import analytics.events2.ErrorLogger;

class ImageLoadCallback implements ImageLoadListener {
    /**
     * bindContent passes its error drawable here; it is shown only in onError.
     */
    final int placeholderRes;
    final CarouselCard card;

    ImageLoadCallback(CarouselCard carouselCard, final int placeholderRes) {
        this.card = carouselCard;
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void onStarted() {
        card.loadingView.setVisibility(View.VISIBLE);
        card.heroImage.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception exception) {
        // The exception is logged first, then the same visibility swap as onSuccess is done, and
        // the fallback drawable replaces the image.
        ErrorLogger.logException(exception);
        card.loadingView.setVisibility(View.GONE);
        card.heroImage.setVisibility(View.VISIBLE);
        card.heroImage.setImageResource(placeholderRes);
    }

    @Override
    public void onSuccess() {
        card.loadingView.setVisibility(View.GONE);
        card.heroImage.setVisibility(View.VISIBLE);
    }
}
