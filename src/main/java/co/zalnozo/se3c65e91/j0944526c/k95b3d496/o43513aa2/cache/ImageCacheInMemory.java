/*
 * Holds bitmaps in memory under string ids within a byte budget, evicting least recently used
 * entries when over it. `storeImage` rejects any single image larger than the budget. Otherwise it
 * puts the image, records the id in `lruOrder`, and adjusts `size` by the difference from any
 * bitmap it replaced. It then evicts from the front of `lruOrder` until `size` fits. `getImage`
 * counts as a use, while `hasImage` does not. Contents are not kept beyond this object
 * (`isPersistent` is false).
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache;

import android.graphics.Bitmap;

import app.strings.StringDecoder;

import co.dortatix.sdk.core.Logger;

import java.util.HashMap;
import java.util.Map;

public class ImageCacheInMemory implements ImageCache {

    private static final String TAG = "MediaManager.ImageCacheInMemory";

    private Map<String, Bitmap> cache;
    private LruOrder<String> lruOrder;
    /**
     * Running sum in bytes of the allocation sizes of the cached bitmaps, kept in step through
     * `updateAllocation`.
     */
    private int size;
    /**
     * Budget in bytes, compared directly against bitmap byte counts; logs show it divided by `MB`.
     */
    private int capacity;

    private static final int MB = 1024 * 1024;

    public ImageCacheInMemory(int capacity) {
        cache = new HashMap<String, Bitmap>();
        lruOrder = new LruOrder<String>();
        this.size = 0;
        this.capacity = capacity;
    }

    @Override
    public boolean storeImage(String id, Bitmap image) {
        int allocationSize = getImageAllocationSize(image);

        // With an 8 MB capacity, a 10 MB image returns false and leaves the cache untouched.
        if(allocationSize > capacity) {
            Logger.d(TAG, "Image too big: " + id + " (" + allocationSize / MB + StringDecoder.decryptStringChecked("3781") + capacity / MB + ")");
            return false;
        }

        Bitmap replacedImage = cache.put(id, image);
        lruOrder.add(id);

        Logger.d(TAG, "Image stored in cache: " + id + " (" + lruOrder + ")");
        // Re-storing an id swaps the old bitmap out, so a 4 MB image replacing a 3 MB one raises
        // `size` by 1 MB rather than 4 MB.
        updateAllocation(allocationSize - getImageAllocationSize(replacedImage));

        while(this.size > capacity) {
            String leastRecentlyUsedId = lruOrder.removeLeastRecentlyUsed();
            Bitmap evictedImage = cache.remove(leastRecentlyUsedId);

            //if evicted image exists, update allocated size
            if(evictedImage != null) {
                int evictedAllocationSize = getImageAllocationSize(evictedImage);

                Logger.d(TAG, "Removing cache image: " + leastRecentlyUsedId);
                updateAllocation(evictedAllocationSize * (-1));
            }
        }

        return true;
    }

    @Override
    public Bitmap getImage(String id) {
        // Order is updated before the lookup, so a read pushes the id away from eviction.
        lruOrder.used(id);
        return cache.get(id);
    }

    @Override
    public boolean hasImage(String id) {
        // Only checks membership and leaves the eviction order unchanged.
        return cache.containsKey(id);
    }

    private int getImageAllocationSize(Bitmap image) {
        // Lets a first-time store subtract nothing for the absent replaced image.
        if(image == null) {
            return 0;
        }

        return getNewBitmapAllocationSize(image);
    }

    private void updateAllocation(int sizeChange) {
        // Integer division truncates, so a 1.5 MB change is logged as 1MB and a release shows as a
        // negative count.
        int sizeChangeMb = sizeChange / MB;
        if(sizeChange > 0) {
            Logger.d(TAG, "Allocating " + sizeChangeMb + "MB. Status: " + getAllocationStatusString());
        }
        else {
            Logger.d(TAG, "Deallocating " + sizeChangeMb + "MB. Status: " + getAllocationStatusString());
        }

        this.size += sizeChange;

        Logger.d(TAG, new StringBuilder(StringDecoder.decryptStringChecked("3780")).append(this.getAllocationStatusString()).toString());
    }

    private String getAllocationStatusString() {
        return "[" + this.size / MB + "MB / " + this.capacity / MB + StringDecoder.decryptStringChecked("3779");
    }

    private int getNewBitmapAllocationSize(Bitmap image) {
        // `getAllocationByteCount` can exceed `getByteCount` when a bitmap sits in a larger reused
        // buffer, so the budget counts memory actually held.
        return image.getAllocationByteCount();
    }

    private int getOldBitmapAllocationSize(Bitmap image) {
        return image.getByteCount();
    }

    @Override
    public boolean isPersistent() {
        return false;
    }
}
