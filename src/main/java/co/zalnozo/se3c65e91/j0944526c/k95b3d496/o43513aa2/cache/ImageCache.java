/*
 * Contract for a URL-keyed bitmap cache: read, store, membership test, and whether entries survive
 * restarts.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap getImage(String url);
    boolean storeImage(String url, Bitmap bitmap);
    boolean hasImage(String url);
    boolean isPersistent();
}
