/*
 * Counts how many events from the front of a batch fit under a byte cap by summing each event's
 * getViewCount. The factory methods clamp the cap to at most LARGE_LIMIT on SDK levels above
 * N_MR1, or SMALL_LIMIT otherwise, and never below MIN_LIMIT. The public constructor applies no
 * clamping.
 */
package app.event.info;

import android.os.Build;

import java.util.Collection;
import java.util.Iterator;

import app.config.Config;

public class SizePolicy<S extends ViewCountable> implements ViewCounter<S> {
    public static final int SMALL_LIMIT = 293216;
    public static final int LARGE_LIMIT = 424288;
    public static final int MIN_LIMIT = 121072;

    public final int maxBytes;

    public SizePolicy(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public static <S extends ViewCountable> SizePolicy<S> forMaxBytes(int maxBytes) {
        return forSdkLevel(maxBytes, Build.VERSION.SDK_INT);
    }

    public static int readMaxActionSizeBytes(Config config) {
        // The setting is in KB and defaults to 200, giving 204800 bytes. The cast throws if the
        // stored value is not an Integer.
        return ((Integer) config.getValue("maxStoreActionSizeKB", (Object) Integer.valueOf(200))).intValue() * 1024;
    }

    public static <S extends ViewCountable> SizePolicy<S> forSdkLevel(int maxBytes, int sdkLevel) {
        // Example: 204800 on a level above N_MR1 gives min(424288, 204800) = 204800, and max with
        // 121072 keeps 204800. A request for 50000 becomes 121072.
        maxBytes = Math.min((sdkLevel > Build.VERSION_CODES.N_MR1) ? LARGE_LIMIT : SMALL_LIMIT, maxBytes);
        return new SizePolicy<S>(Math.max(maxBytes, MIN_LIMIT));
    }

    public static <S extends ViewCountable> SizePolicy<S> fromConfig(Config config) {
        return forSdkLevel(readMaxActionSizeBytes(config), Build.VERSION.SDK_INT);
    }

    @Override
    public int countViews(Collection<S> events) {
        if (events == null || events.isEmpty()) {
            return 0;
        }

        Iterator<S> iterator = events.iterator();

        // The first event always counts, even if it alone reaches the limit.
        int size = iterator.next().getViewCount();
        int viewCount = 1;

        while (iterator.hasNext()) {
            size += iterator.next().getViewCount();
            // The event that brings the sum to maxBytes is excluded. Example: with maxBytes 100
            // and sizes 60, 30, 20, the sums are 90 and then 110, so the result is 2. The result
            // is 0 only for a null or empty collection.
            if (size >= maxBytes) {
                return viewCount;
            }
            viewCount++;
        }

        return viewCount;
    }
}
