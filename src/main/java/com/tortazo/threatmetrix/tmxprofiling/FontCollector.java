package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * Collects information on the fonts present on the device.
 */
public class FontCollector extends Collector {
    private static final String LOG_TAG = TmxLog.buildTag(FontCollector.class);

    private String fontCount;
    private String fontList;

    /**
     * Creates a new instance with the specified scan interval.
     *
     * @param scanInterval scan interval
     */
    public FontCollector(long scanInterval) {
        super(scanInterval);
    }

    /**
     * get a collector's label
     *
     * @return collector's label
     */
    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_FONT;
    }

    /**
     * method to collect Fonts
     *
     * @param session      scanning session
     * @param attachments  attachment map for results
     * @throws InterruptedException if the collection is interrupted
     */
    @Override
    public void collect(CollectorPayload session, Map<String, String> attachments)
        throws InterruptedException {
        // Fonts are read only once and reused on later scans. A failed read leaves both fields
        // null, so the next scan tries again.
        if (null == fontCount || null == fontList) {
            StringBuilder holder = new StringBuilder();
            // The font count comes back through holder, while the return value is the list.
            this.fontList = CollectorUtils.collectFontList(holder);
            if (this.fontList != null) {
                // The count is kept only when a list came back, so the two fields are never half
                // filled.
                this.fontCount = holder.toString();
            }

            TmxLog.TmxLogWrapper.debug(LOG_TAG, "Got " + this.fontCount + " fonts gives: " + this.fontList);
        }
    }

    /**
     * Gather Font information and stash in a Map<String, String> for future retrieval.
     *
     * @param results result map
     */
    @Override
    public void addToMap(Map<String, String> results) {
        if (null == results) {
            return;
        }

        // If no scan has succeeded yet, both the count and the value passed to hash are null.
        results.put(ParamKey.DEVICE_FONT_COUNT.getKey(), this.fontCount);
        results.put(ParamKey.DEVICE_FONT_HASH.getKey(), StringUtils.hash(fontList));
    }
}
