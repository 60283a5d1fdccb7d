/*
 * Searches an ordered list of image cache levels by hash, earliest-added first, and copies a hit
 * back into every level ahead of the one that held it. Lookups and stores take a
 * background-priority flag that skips persistent levels and stops after the first non-persistent
 * level reached, so a background call consults at most one level.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache;

import android.graphics.Bitmap;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.LinkedList;
import java.util.List;

/**
 * A multi tiered cache system.  Order of adding cache levels is important.  Cache levels added
 * first should hold faster data because they will be searched first.
 */
public class LayeredCache {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = StringDecoder.decryptStringChecked("3797");

    private List<ImageCache> cacheLevels;

    public LayeredCache() {
        cacheLevels = new LinkedList<ImageCache>();
    }

    public void addCacheLevel(ImageCache level) {
        cacheLevels.add(level);
    }

    public boolean hasImage(String hash) {
        for (ImageCache level : cacheLevels) {
            if (level.hasImage(hash)) {
                return true;
            }
        }
        return false;
    }

    public Bitmap getImage(String hash, boolean backgroundPriority) {
        Bitmap data = null;

        // i is declared outside the loop so that, after a break, it still holds the index of the
        // level that answered.
        int i = 0;
        for (    ; i < cacheLevels.size(); i++ ) {
            ImageCache level = cacheLevels.get(i);


            if (backgroundPriority && level.isPersistent()) {
                continue;
            }

            data = level.getImage(hash);

            if (data != null) {
                break;
            }

            if (backgroundPriority && !level.isPersistent()) {
                break;
            }
        }

        if (data != null) {
            Logger.d("MediaManager.MediaCache", "Image " + (!backgroundPriority ? "" : "non-persistent ") + 
                    StringDecoder.decryptStringChecked("3798") + i + ") for " + hash);
            // Copies the hit into every earlier level; with a hit at index 2, levels 0 and 1
            // receive the image, including persistent ones skipped during a background lookup.
            for (int j = 0; j < i; j++) {
                cacheLevels.get(j).storeImage(hash, data);
            }
        } else {
            Logger.d("MediaManager.MediaCache", "Image " + (!backgroundPriority ? "" : "non-persistent ") + "cache miss for " + hash);
        }

        return data;
    }

    /**
     * Returns true if any level accepted the image; levels that already report the hash are left
     * untouched.
     */
    public boolean storeImage(String hash, Bitmap data, boolean backgroundPriority) {
        boolean stored = false;
        for (int i = 0; i < cacheLevels.size(); i++) {
            ImageCache level = cacheLevels.get(i);

            if (backgroundPriority && level.isPersistent()) {
                continue;
            }

            if (!level.hasImage(hash)) {
                stored = level.storeImage(hash, data) || stored;
            }

            if (backgroundPriority && !level.isPersistent()) {
                break;
            }
        }

        return stored;
    }
}
