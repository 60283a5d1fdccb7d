package com.dalmetro.api;

import java.util.List;
import java.util.Map;

/**
 * Response handler
 */
public interface RFHttpRequest$RFResponse {
    /**
     * headers can be null; RFRequestQueue$1 passes null in one path.
     */
    public void onSuccess(String body, Map<String, List<String>> headers);
    public void onError(Exception ex);
}
