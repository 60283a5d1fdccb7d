package co.dortatix.mobile.push.sdk.api;

/**
 * The SDK's media settings: the in-memory and the file image caches and their sizes in MB.
 */
public class SdkConfig {
    private final boolean useInMemoryImageCache;
    private final int inMemoryImageCacheCapacityInMB;
    private final boolean useFileImageCache;
    private final int fileImageCacheCapacityInMB;

    public SdkConfig(boolean useInMemoryImageCache, int inMemoryImageCacheCapacityInMB, boolean useFileImageCache, int fileImageCacheCapacityInMB) {
        this.useInMemoryImageCache = useInMemoryImageCache;
        this.inMemoryImageCacheCapacityInMB = inMemoryImageCacheCapacityInMB;
        this.useFileImageCache = useFileImageCache;
        this.fileImageCacheCapacityInMB = fileImageCacheCapacityInMB;
    }

    public boolean isUseInMemoryImageCache() {
        return useInMemoryImageCache;
    }

    public int getInMemoryImageCacheCapacityInMB() {
        return inMemoryImageCacheCapacityInMB;
    }

    public boolean isUseFileImageCache() {
        return useFileImageCache;
    }

    public int getFileImageCacheCapacityInMB() {
        return fileImageCacheCapacityInMB;
    }
}
