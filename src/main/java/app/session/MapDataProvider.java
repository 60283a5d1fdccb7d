/*
 * Carries report-service requests inside the calling process. Requests are plain HashMaps, and
 * sendRequest creates a JobRequestHandler and runs initialize followed by handleWorkRequest on a
 * background thread. Requests never leave the process, unlike the Intent-based provider.
 */
package app.session;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import glassbox.sdk.JobRequestHandler;

public class MapDataProvider implements ReportService.RequestFactory<Map<String, Object>> {

    /**
     * A single-thread executor runs submitted requests one at a time, in the order they were
     * submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public JobRequestHandler service;

    @Override
    public ReportService.RequestBuilder<Map<String, Object>> createBuilder(Context context) {
        return new MapBundle();
    }

    @Override
    public void sendRequest(final Context context, final ReportService.RequestBuilder<Map<String, Object>> builder) {
        // A new handler replaces the field on every request. The job uses the handler created for
        // its own request.
        final JobRequestHandler handler = new JobRequestHandler(context);
        service = handler;
        // The job reads the builder's map on the worker thread, so the builder should not be
        // changed after sendRequest.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                handler.initialize();
                handler.handleWorkRequest(builder.getTransport());
            }
        });
    }

    public static class MapBundle implements ReportService.RequestBuilder<Map<String, Object>> {

        /**
         * A later put with the same key replaces the earlier value, whatever its type.
         */
        public final Map<String, Object> data = new HashMap<>();

        @Override
        public void putString(String key, String value) {
            data.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            data.put(key, value);
        }

        @Override
        public void putParcelable(String key, Parcelable parcelable) {
            data.put(key, parcelable);
        }

        @Override
        public void putParcelableList(String key, ArrayList<? extends Parcelable> reports) {
            data.put(key, reports);
        }

        @Override
        public void putIntegerList(String key, ArrayList<Integer> reports) {
            data.put(key, reports);
        }

        @Override
        public Object getValue(String key) {
            return data.get(key);
        }

        public Map<String, Object> getTransport() {
            return getMap();
        }

        public Map<String, Object> getMap() {
            return data;
        }
    }
}
