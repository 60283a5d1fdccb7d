package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;

/**
 * The picture loader the SDK uses when the app has set none.
 */
public class ImageLoaderProvider {
    public static ImageLoader createDefault() {
        return new PicassoImageLoader();
    }
}
