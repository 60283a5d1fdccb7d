package app.capture;

import android.net.Uri;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.config.Config;
import http.capture.HttpTransaction;

/**
 * Reads the values that a third-party rule asks for from a call's request: the query parameters
 * of a GET, the JSON body's fields of a POST or PUT.
 */
public class RequestParamMatcher {

    /** Reads, for each request spec of the rule, the spec's attributes that the request holds. */
    public interface ParamParser {
        Collection<Map<String, Object>> parse(HttpTransaction transaction, UrlRule rule);
    }

    public final ParamParser queryParser = new ParamParser() {
        @Override
        public Collection<Map<String, Object>> parse(HttpTransaction transaction, UrlRule rule) {
            Uri uri = Uri.parse(transaction.getUrl());
            Collection<Map<String, Object>> result = new ArrayList<>();
            for (UrlRule.RequestSpec spec : rule.getRequests()) {
                Map<String, Object> values = new HashMap<>();
                for (String attribute : spec.getAttributes()) {
                    String value = uri.getQueryParameter(attribute);
                    if (value != null) {
                        values.put(attribute, value);
                    }
                }
                result.add(withId(spec, values));
            }
            return result;
        }
    };

    public final ParamParser bodyParser = new ParamParser() {
        @Override
        public Collection<Map<String, Object>> parse(HttpTransaction transaction, UrlRule rule) {
            JSONObject body = new JSONObject();
            byte[] bytes = transaction.getRequest() != null ? transaction.getRequest().getBody() : null;
            if (bytes != null) {
                try {
                    body = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // not a JSON body: no values
                }
            }
            Collection<Map<String, Object>> result = new ArrayList<>();
            for (UrlRule.RequestSpec spec : rule.getRequests()) {
                Map<String, Object> values = new HashMap<>();
                for (String attribute : spec.getAttributes()) {
                    if (body.has(attribute)) {
                        values.put(attribute, body.opt(attribute));
                    }
                }
                result.add(withId(spec, values));
            }
            return result;
        }
    };

    public final Map<String, Object> withId(UrlRule.RequestSpec spec, Map<String, Object> values) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", spec.getId());
        entry.put("values", values);
        return entry;
    }

    /** The HTTP methods whose calls are read; the configuration's "methods" list can narrow them. */
    public Collection<String> methods = Arrays.asList("GET", "POST", "PUT");

    public void applyConfig(Config config) {
        methods = config.getCollection("methods", Arrays.asList("GET", "POST", "PUT"));
    }

    /** The parser for the HTTP method, or null when calls of that method are not read. */
    public ParamParser getParser(String method) {
        if (method == null || !methods.contains(method.toUpperCase(java.util.Locale.US))) {
            return null;
        }
        return "GET".equalsIgnoreCase(method) ? queryParser : bodyParser;
    }
}
