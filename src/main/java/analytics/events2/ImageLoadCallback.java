/*
 * Forwards Picasso's load callbacks to an ImageLoadListener, so callers see success or failure
 * through their own listener and never touch the Picasso Callback type.
 */
package analytics.events2;

import com.squareup.picasso.Callback;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;

class ImageLoadCallback implements Callback {
    final ImageLoadListener listener;
    final PicassoImageLoader loader;

    ImageLoadCallback(PicassoImageLoader loader, ImageLoadListener imageLoadListener) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        this.loader = loader;
        this.listener = imageLoadListener;
    }

    @Override
    public void onError(Exception exception) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // The exception is passed through unchanged, with no logging or wrapping.
        this.listener.onError(exception);
    }

    @Override
    public void onSuccess() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        this.listener.onSuccess();
    }
}
