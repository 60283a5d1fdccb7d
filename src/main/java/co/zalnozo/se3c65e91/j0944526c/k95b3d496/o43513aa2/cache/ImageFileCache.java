/*
 * Keeps downloaded bitmaps as PNG files in an app cache folder, each file named by a numeric
 * index, and bounds their total byte size by evicting least recently used images. The nested store
 * holds the URL-to-entry map and the use order, rewrites a JSON order file on every change, and
 * reloads it at construction so entries survive restarts. The outer class owns the folder and the
 * running byte count. Its updateAllocation and the store call into each other, since loading,
 * validating or storing an entry counts its file and may evict others. If setup fails, cacheFolder
 * stays null, and the get, store and has operations return null or false.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.strings.StringDecoder;

import co.dortatix.sdk.core.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageFileCache implements ImageCache {
    private static final String TAG = "MediaManager.ImageCacheFile";
    /**
     * Used only to turn byte counts into whole megabytes for log messages; the capacity test
     * itself works in bytes.
     */
    private static final long MB = 1024 * 1024;
    private static final String PROJECT_DIR_LEGACY_OBFUSCATED = "/XXX-mce-android-sdk";
    private static final String PROJECT_DIR = "/sample-mce-android-sdk";
    /**
     * Legacy folder name with its "XXX" placeholder expanded; a folder by this name is renamed at
     * construction.
     */
    private static final String PROJECT_DIR_LEGACY = expandPlaceholder(StringDecoder.decode("3684"));
    private static final String CACHE_DIR = "/cache/images";

    /**
     * Maximum total bytes of stored image files; size is the running total counted so far, kept by
     * updateAllocation and reset by the store's validateOrder.
     */
    private long capacity;
    private long size;

    /**
     * baseCacheDir is the chosen app cache root; cacheFolder is the image folder under it and is
     * null whenever the cache is unusable.
     */
    private File baseCacheDir;
    private File cacheFolder;
    private LruOrderStore lruOrder;

    /**
     * Replaces every "XXX" in the expression with three characters built from fixed char codes,
     * formatted with the default locale.
     */
    private static String expandPlaceholder(String expression) {
        String expanded = expression.replace("XXX", String.format(Locale.getDefault(), "%c%c%c", (char)105,(char)98,(char)109));
        return expanded;
    }
    
    /**
     * Picks the external cache directory when external storage is mounted and the internal one
     * otherwise, then opens or creates the image folder and loads the order file. capacity is in
     * bytes. Any failure is logged rather than thrown and leaves cacheFolder null.
     */
    public ImageFileCache(Context context, long capacity) {
        this.capacity = capacity;
        this.size = 0;

        try {
            if (isExternalCacheAvailable()) {
                baseCacheDir = context.getExternalCacheDir();
            } else {
                baseCacheDir = context.getCacheDir();
            }

            // getExternalCacheDir can return null; the whole setup is then skipped and cacheFolder
            // stays null.
            if (baseCacheDir != null && baseCacheDir.exists()) {
                // try rename legacy dir, if it exists

                File legacyFolder = new File(baseCacheDir, PROJECT_DIR_LEGACY);

                if (legacyFolder.exists()) {
                    File newFolder = new File(baseCacheDir, PROJECT_DIR);
                    // The rename result is ignored; if it fails, the legacy folder simply stays
                    // where it is.
                    legacyFolder.renameTo(newFolder);
                }

                cacheFolder = new File(baseCacheDir, StringDecoder.decode("3685"));

                if (!cacheFolder.exists()) {
                    // mkdirs also creates missing parents; on failure the folder is dropped so
                    // later calls take the not-available path.
                    if (!cacheFolder.mkdirs()) {
                        Logger.w(TAG, "Failed to create file cache folder " + cacheFolder);
                        cacheFolder = null;
                    }
                }

                if (cacheFolder != null) {
                    Logger.d(TAG, "File cache initiated with folder " + cacheFolder);
                    try {
                        File orderFile = new File(cacheFolder, "/order.json");
                        // Both calls act only if the file already exists; together they leave it
                        // writable by its owner before the store reads or rewrites it.
                        orderFile.setReadOnly();
                        orderFile.setWritable(true);
                        // The store constructor also reads the saved order and counts existing
                        // files into size, which may evict entries if the saved total exceeds
                        // capacity.
                        lruOrder = new LruOrderStore(this, orderFile);
                    } catch (Exception e) {
                        Logger.e(TAG, "Failed to initiate file cache", e);
                        cacheFolder = null;
                    }
                }
            }
        } catch (Throwable e) {
            // in case of error log
            Logger.e(TAG, "Failed to initiate LRU file cache", e);
            // Clearing both fields makes every later get, store or has call return early.
            baseCacheDir = null;
            cacheFolder = null;
        }
    }

    /**
     * Only the mounted state counts as usable; a read-only mount is treated as unavailable.
     */
    private boolean isExternalCacheAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up the URL's entry, which also marks it as most recently used and rewrites the order
     * file, then decodes the indexed file. Returns null when the cache is unusable, the URL is
     * unknown, the file is gone or any step throws. A file that fails to open is deleted together
     * with its entry.
     */
    @Override
    public Bitmap getImage(String url) {
        if (cacheFolder == null || !cacheFolder.exists()) {
            Logger.w(TAG, "Can't get image " + url + " from file cache. cache folder does not exist");
            return null;
        }

        try {
            ImageFileEntry entry = lruOrder.getEntry(url);

            if (entry == null) {
                Logger.d(TAG, "Can't get image " + url + StringDecoder.decode("3688"));
                return null;
            }

            File imageFile = getStoredImageFile(entry.getFileIndex());

            if (!imageFile.exists()) {
                Logger.w(TAG, "Can't get image " + url + " from file cache. File is missing. Re-validating cache");
                // A missing file means the count and order are stale, so validateOrder recounts
                // size from the files present and drops entries whose files are gone.
                lruOrder.validateOrder();
                return null;
            }

            try {
                FileInputStream inputStream = new FileInputStream(imageFile);
                Bitmap bitmap;
                try {
                    // decodeStream returns null for data it cannot decode; that null is returned
                    // as is and the entry is kept.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }

                Logger.d(TAG, "Gor image " + url + " from file cache file: " + imageFile.getAbsolutePath() + " [" + imageFile.length() + "] using entry " + entry + StringDecoder.decode("3687") + lruOrder);

                return bitmap;
            } catch (IOException e) {
                // file open failed
                Logger.e(TAG, "Failed to image file for " + url + StringDecoder.decode("3687") + imageFile);
                imageFile.delete();
                lruOrder.remove(entry);

                // Rethrown so the outer handler logs and returns null.
                throw e;
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode("3689") + url + " image from file cache");
            return null;
        }
    }

    /**
     * Writes a new URL's bitmap as a PNG into a freshly indexed file and counts it against
     * capacity. Returns true only on that path. An unusable cache, a null bitmap, an already
     * stored URL or any failure gives false, and a URL already present is not overwritten.
     */
    @Override
    public boolean storeImage(String url, Bitmap bitmap) {
        if (cacheFolder == null || !cacheFolder.exists()) {
            Logger.w(TAG, "Can't store image " + url + StringDecoder.decode("3693"));
            return false;
        }

        if (bitmap == null) {
            Logger.w(TAG, "Can't store image " + url + StringDecoder.decode("3691"));
            return false;
        }

        Logger.d(TAG, "Trying to store image in file cache: " + url);

        if (!hasImage(url)) {
            try {
                // The entry is created and the order file written before the image exists on disk;
                // the failure path below undoes both.
                ImageFileEntry entry = lruOrder.createNewEntry(url);
                File imageFile = getStoredImageFile(entry.getFileIndex());

                imageFile.setReadOnly();
                imageFile.setWritable(true);

                try {
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    boolean compressed;
                    try {
                        // PNG is lossless, so the quality argument has no effect here.
                        compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    } finally {
                        outputStream.close();
                    }
                    // compress reports failure by returning false rather than throwing, so it is
                    // turned into an IOException to reach the cleanup path.
                    if (!compressed) {
                        throw new IOException("Failed to compress image " + url);
                    }

                    // if image store was successful, account that entry (this
                    // will allocate it as well)
                    updateAllocation(true, entry);

                    Logger.d(TAG, "Stored image from url content of " + url + " into file " + imageFile.getAbsolutePath() + " [" + imageFile.length() + "]. Used entry: " + entry + StringDecoder.decode("3692") + lruOrder);

                    return true;
                } catch (Exception e) {
                    Logger.d(TAG, "Removing entry for exception " + entry, e);
                    // storage failed, remove the allocated space back
                    imageFile.delete();
                    // Removing the entry rewrites the order file, so the failed index is not
                    // reloaded later.
                    lruOrder.remove(entry);
                    throw e;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Failed to store " + url + " image on file cache", e);
            }
        } else {
            Logger.d(TAG, "Not storing " + url + " image in file cache. Already stored");
        }

        return false;
    }

    /**
     * Checks only the in-memory URL map, so it can be true while the file itself is missing;
     * getImage handles that case.
     */
    @Override
    public boolean hasImage(String url) {
        if (cacheFolder == null || !cacheFolder.exists()) {
            Logger.w(StringDecoder.decode("3690"), "Can't find image " + url + " in file cache. Cache folder does not exist");
            return false;
        }

        return lruOrder.hasEntry(url);
    }

    /**
     * An entry counts as valid only when its indexed file exists; size and content are not
     * checked.
     */
    boolean isEntryValid(ImageFileEntry entry) {
        return getStoredImageFile(entry.getFileIndex()).exists();
    }

    /**
     * Adds the entry file's current length to size (allocate true) or subtracts it, and does
     * nothing if the file is missing. After adding, it evicts least recently used entries and
     * deletes their files until size is within capacity or no entries remain. Example: with
     * capacity 10 MB and size 9 MB, a 2 MB file brings size to 11 MB; evicting a 3 MB least
     * recently used file brings it to 8 MB, and the loop stops.
     */
    void updateAllocation(boolean allocate, ImageFileEntry entry) throws IOException, JSONException {
        File imageFile = getStoredImageFile(entry.getFileIndex());

        if (!imageFile.exists()) {
            return;
        }

        long fileLength = imageFile.length();
        // Integer division, so a 1.5 MB file logs as 1MB.
        long fileLengthMB = fileLength / MB;

        if (allocate) {
            Logger.d(TAG, "Allocating " + fileLengthMB + "MB. Status: " + getAllocationStatusString());

            size += fileLength;

            // if allocation triggered super capacity state, purge the least
            // recently used entry (even if that means this new entry)
            while (size > capacity && !lruOrder.isEmpry()) {
                ImageFileEntry leastUsedEntry = lruOrder.removeLeastRecentlyUsed();
                File lruFile = getStoredImageFile(leastUsedEntry.getFileIndex());
                // An evicted entry whose file is already gone leaves the order without changing
                // size.
                if (lruFile.exists()) {
                    size -= lruFile.length();
                    lruFile.delete();
                }
            }
        } else {
            Logger.d(TAG, "Deallocating " + fileLengthMB + "MB. Status: " + getAllocationStatusString());

            size -= fileLength;
        }

        Logger.d(TAG, StringDecoder.decode("3694") + getAllocationStatusString());
    }

    private String getAllocationStatusString() {
        // Both figures are truncated to whole megabytes.
        return StringDecoder.decode("3686") + size / MB + "MB / " + capacity / MB + "MB]";
    }

    /**
     * Files sit directly under the cache folder, named by their decimal index; for example, index
     * 7 maps to cacheFolder/7. This needs cacheFolder to be non-null.
     */
    private File getStoredImageFile(long fileIndex) {
        return new File(cacheFolder, "/" + fileIndex);
    }

    /**
     * Pairs the use-ordered entry list with a URL lookup map and mirrors both to a JSON file.
     * Public methods lock on the store itself, and each change rewrites the whole file, so after a
     * successful call the file reflects memory.
     */
    class LruOrderStore {
        private static final String ORDER_KEY = "order";
        private static final String URL_KEY = "url";
        private static final String FILE_INDEX_KEY = "fileIndex";

        private ImageFileCache parent;
        private LruOrder<ImageFileEntry> lruOrder;
        private Map<String, ImageFileEntry> urlToFileEntryMap;
        /**
         * One past the highest index of any loaded entry. Example: loaded indices 0, 4 and 2 leave
         * it at 5, so the next new file is named 5.
         */
        private long maxIndex = 0;
        private File storageFile;

        public LruOrderStore(ImageFileCache parent, File storageFile) throws IOException, JSONException {
            this.parent = parent;
            this.storageFile = storageFile;
            lruOrder = new LruOrder<>();
            urlToFileEntryMap = new HashMap<>();
            // Assigned before readOrder because reading counts each entry through
            // parent.updateAllocation, which evicts via parent.lruOrder.
            parent.lruOrder = this;

            if (storageFile.exists()) {
                // If reading fails partway, entries already loaded stay in memory and counted, and
                // writeOrder replaces the file with just those.
                try {
                    readOrder();
                } catch (Exception e) {
                    // if read order failed for any reason, just overwrite
                    writeOrder();
                }
            } else {
                // With no file yet, an empty order is written so the file exists from the start.
                writeOrder();
            }
        }

        public ImageFileEntry createNewEntry(String url) throws IOException, JSONException {
            // The lock keeps the index counter, list and map consistent when several threads store
            // images.
            synchronized (this) {
                // maxIndex++ hands out the current value and advances it, so indices are not
                // reused within a run.
                ImageFileEntry entry = new ImageFileEntry(url, maxIndex++);

                lruOrder.add(entry);
                // put replaces any earlier map entry for the same URL; storeImage checks hasImage
                // first.
                urlToFileEntryMap.put(url, entry);

                writeOrder();

                return entry;
            }
        }

        public boolean hasEntry(String url) {
            synchronized (this) {
                return urlToFileEntryMap.containsKey(url);
            }
        }

        public ImageFileEntry getEntry(String url) throws JSONException, IOException {
            synchronized (this) {
                // The lock is reentrant, so hasEntry can take the monitor this thread already
                // holds.
                if (hasEntry(url)) {
                    ImageFileEntry entry = urlToFileEntryMap.get(url);
                    // mark the entry as recently used
                    lruOrder.used(entry);
                    // Every read rewrites the order file, so the new use order survives a restart.
                    writeOrder();

                    return entry;
                } else {
                    return null;
                }
            }
        }

        public ImageFileEntry removeLeastRecentlyUsed() throws IOException, JSONException {
            synchronized (this) {
                // updateAllocation checks isEmpry before each call, so there this only runs on a
                // non-empty order.
                ImageFileEntry entry = lruOrder.removeLeastRecentlyUsed();

                // Map entries are removed by URL, matching ImageFileEntry equality, which ignores
                // the file index.
                urlToFileEntryMap.remove(entry.getUrl());

                writeOrder();

                return entry;
            }
        }

        public void remove(ImageFileEntry entry) throws IOException, JSONException {
            synchronized (this) {
                lruOrder.remove(entry);
                urlToFileEntryMap.remove(entry.getUrl());

                writeOrder();
            }
        }

        public boolean isEmpry() {
            synchronized (this) {
                return lruOrder.isEmpty();
            }
        }

        private void readOrder() throws IOException, JSONException {
            JSONObject object = readJson(storageFile);
            JSONArray array = object.getJSONArray(StringDecoder.decode("3558"));

            for (int i = 0; i < array.length(); i++) {
                JSONObject elem = array.getJSONObject(i);
                long fileIndex = elem.getLong(FILE_INDEX_KEY);
                String url = elem.getString(URL_KEY);
                ImageFileEntry entry = new ImageFileEntry(url, fileIndex);

                // Entries whose files no longer exist are skipped, so they drop out of memory and
                // out of the file at its next rewrite. Counting a kept entry may evict
                // earlier-loaded ones if the total exceeds capacity.
                if (parent.isEntryValid(entry)) {
                    lruOrder.add(entry);
                    urlToFileEntryMap.put(url, entry);
                    maxIndex = Math.max(maxIndex, fileIndex + 1);
                    parent.updateAllocation(true, entry);
                }
            }

            Logger.d(TAG, "Lru order after read: " + lruOrder);
        }

        private JSONObject readJson(File file) throws IOException, JSONException {
            FileInputStream inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            // Reads lines while the reader reports data ready and rejoins them with newlines; the
            // text is trimmed before parsing.
            while ((reader.ready())) {
                String line = reader.readLine();

                if (line == null) {
                    break;
                }

                stringBuilder.append(line);
                stringBuilder.append("\n");
            }

            reader.close();

            String jsonString = stringBuilder.toString();
            return new JSONObject(jsonString.trim());
        }

        private void writeOrder() throws IOException, JSONException {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();

            // Entries are written in the list's own order, which readOrder restores by adding them
            // back in the same sequence.
            for (ImageFileEntry entry : lruOrder.getOrder()) {
                JSONObject elem = new JSONObject();

                elem.put(StringDecoder.decode("3559"), entry.getUrl());
                elem.put(FILE_INDEX_KEY, entry.getFileIndex());

                array.put(elem);
            }

            object.put(ORDER_KEY, array);

            // PrintWriter creates or truncates the file, so each call replaces the whole contents
            // with a single JSON line.
            PrintWriter pw = new PrintWriter(storageFile);

            pw.println(object.toString());

            pw.close();

            Logger.d(TAG, "Lru order after store: " + lruOrder);
        }

        @Override
        public String toString() {
            return StringDecoder.decode("3560") + parent +
                    ", storageFile=" + storageFile +
                    ", lruOrder=" + lruOrder +
                    ", urlToFileEntryMap=" + urlToFileEntryMap +
                    ", maxIndex=" + maxIndex +
                    '}';
        }

        public void validateOrder() throws IOException, JSONException {
            synchronized (this) {
                // size is rebuilt from scratch. Each existing file is counted again, which can
                // also evict entries if the total is over capacity.
                parent.size = 0; // set size to 0

                for (ImageFileEntry imageFileEntry : lruOrder.getOrder()) {
                    if (parent.isEntryValid(imageFileEntry)) {
                        // re-count allocation by simulating an allocation event
                        parent.updateAllocation(true, imageFileEntry);
                    } else {
                        // remove lru order entry
                        urlToFileEntryMap.remove(imageFileEntry.getUrl());
                        lruOrder.remove(imageFileEntry);
                    }
                }

                // Written once at the end so the file reflects the cleaned order.
                writeOrder();
            }
        }
    }

    /**
     * Identity of a cached image: its URL plus the index naming its file. equals and hashCode use
     * only the URL, so equality-based lookups treat two entries for the same URL with different
     * indices as the same entry.
     */
    class ImageFileEntry {
        private String url;
        private long fileIndex;

        public ImageFileEntry(String url, long fileIndex) {
            this.url = url;
            this.fileIndex = fileIndex;
        }

        public String getUrl() {
            return url;
        }

        public long getFileIndex() {
            return fileIndex;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImageFileEntry that = (ImageFileEntry) o;

            return url.equals(that.url);
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        @Override
        public String toString() {
            return "ImageFileEntry{" +
                    "url='" + url + StringDecoder.decode("3571") + fileIndex +
                    '}';
        }
    }

    /**
     * Entries live in files and are reloaded from the order file when a new instance is built on
     * the same folder.
     */
    @Override
    public boolean isPersistent() {
        // we are persistent
        return true;
    }
}
