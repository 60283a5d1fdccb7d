/*
 * Assembles an error payload through a fluent builder that writes straight into one JSONObject,
 * which build wraps without copying. Empty message strings and empty histories are skipped, so
 * their keys appear only when there is content.
 */
package app.report.payload;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

import app.device.util.JsonUtils;

import app.event3.JsonSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorReport implements JsonSupplier {

    public JSONObject json;

    public ErrorReport(JSONObject json) {
        this.json = json;
    }

    public static ErrorReportBuilder newBuilder() {
        return new ErrorReportBuilder();
    }

    @Override
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class ErrorReportBuilder {
        public final JSONObject json;

        public ErrorReportBuilder() {
            json = new JSONObject();
        }

        /**
         * Wraps the given object, so the setters add to it or overwrite its existing keys.
         */
        public ErrorReportBuilder(JSONObject json) {
            this.json = json;
        }

        /**
         * The builder and the report share the same JSONObject, so setter calls made after build
         * still change the built report.
         */
        public ErrorReport build() {
            return new ErrorReport(json);
        }

        public ErrorReportBuilder setId(int id) {
            JsonUtils.safePut(json, "id", id);
            return this;
        }

        public ErrorReportBuilder setMessage(String message) {
            if(!TextUtils.isEmpty(message)) {
                JsonUtils.safePut(json, "message", message);
            }
            return this;
        }

        public ErrorReportBuilder setErrorMessage(String msg) {
            if(!TextUtils.isEmpty(msg)) {
                JsonUtils.safePut(json, "errorMessage", msg);
            }
            return this;
        }

        public ErrorReportBuilder setTimestamp(long timestamp) {
            JsonUtils.safePut(json, "timestamp", timestamp);
            return this;
        }

        /**
         * Each history map becomes one JSON object, in iteration order, and a null collection
         * throws during iteration.
         */
        public ErrorReportBuilder setPrevious(Collection<Map<String, Object>> history) {
            JSONArray arr = new JSONArray();
            for(Map<String, Object> item : history) {
                arr.put(new JSONObject(item));
            }

            // An empty history leaves prev unset rather than writing an empty array.
            if(arr.length() > 0) {
                JsonUtils.safePut(json, "prev", arr);
            }

            return this;
        }
    }
}
