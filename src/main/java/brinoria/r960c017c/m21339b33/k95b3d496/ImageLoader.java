package brinoria.r960c017c.m21339b33.k95b3d496;

import android.widget.ImageView;

/**
 * Loads the pictures of the chat screens (avatars, icons, attachments) into their views.
 */
public interface ImageLoader {
    void load(ImageRequest request, ImageView view);

    void loadInto(ImageRequest request, ImageView view, ImageLoadListener listener);
}
