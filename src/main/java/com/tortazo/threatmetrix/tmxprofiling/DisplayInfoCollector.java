/*
 * Reads screen metrics from a DisplayInfo built on the payload's collection result during collect
 * and stores them in fields. addToMap then writes them as strings into a report map, together with
 * a derived resolution and orientation. collect must run first; otherwise every numeric entry is
 * written from default zeros. If the collection result is null, collect leaves the fields
 * unchanged.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class DisplayInfoCollector extends Collector {

    private int widthPx;
    private int heightPx;
    private int displayWidth;
    private int displayHeight;
    private float xdpi;
    private float ydpi;
    private float nativeBoundX;
    private float nativeBoundY;

    public DisplayInfoCollector(long collectionTime) {
        super(collectionTime);
    }


    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_DISPLAY;
    }

    @Override
    public void collect(CollectorPayload context , Map<String, String> collection) throws InterruptedException {
        if (context.getCollectionResult() == null) {
            return;
        }

        final DisplayInfo displayInfo = new DisplayInfo(context.getCollectionResult());

        widthPx = displayInfo.getWidth();
        heightPx = displayInfo.getHeight();
        displayHeight = displayInfo.getScreenHeight();
        displayWidth = displayInfo.getScreenWidth();
        xdpi = displayInfo.getXDpi();
        ydpi = displayInfo.getYDpi();
        // The short side is stored as the X bound and the long side as the Y bound.
        nativeBoundX = displayInfo.getShortSideInches();
        nativeBoundY = displayInfo.getLongSideInches();
    }

    @Override
    public void addToMap(Map<String, String> collectionReport) {
        if (collectionReport == null) {
            return;
        }

        // The width and height entries come from the screen dimensions. The resolution and
        // orientation below use the separate width and height readings.
        collectionReport.put(ParamKey.DEVICE_DISPLAY_WIDTH_IN_PIXEL.getKey(), String.valueOf(displayWidth));
        collectionReport.put(ParamKey.DEVICE_DISPLAY_HEIGHT_IN_PIXEL.getKey(), String.valueOf(displayHeight));
        collectionReport.put(ParamKey.DEVICE_DISPLAY_NATIVE_BOUND_X.getKey(), String.valueOf(nativeBoundX));
        collectionReport.put(ParamKey.DEVICE_DISPLAY_NATIVE_BOUND_Y.getKey(), String.valueOf(nativeBoundY));
        collectionReport.put(ParamKey.DEVICE_DISPLAY_XDPI.getKey(), String.valueOf(xdpi));
        collectionReport.put(ParamKey.DEVICE_DISPLAY_YDPI.getKey(), String.valueOf(ydpi));
        // The larger pixel dimension goes first, so 1080 wide by 2340 high gives "2340x1080", the
        // same string the device gives when rotated.
        collectionReport.put(ParamKey.DEVICE_DISPLAY_RESOLUTION.getKey(), String.valueOf(Math.max(widthPx, heightPx)) + "x" + String.valueOf(Math.min(widthPx, heightPx)));
        // Equal sides count as landscape, so with both values at zero (collect not run) this
        // reports landscape.
        collectionReport.put("__orientation", widthPx >= heightPx ? "landscape" : "portrait");
    }
}
