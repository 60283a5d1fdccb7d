package com.dalmetro.api;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Callable wrapper around execute returning its boolean boxed; fields must be set before call().
 */
final class RFHttpRequest$1 implements Callable {
    RFHttpRequest.HttpMethod method;
    String url;
    String body;
    Map headers;
    RFHttpRequest.RFResponse response;

    @Override
    public Object call() {
        return Boolean.valueOf(RFHttpRequest.execute(method, url, body, headers, response));
    }
}
