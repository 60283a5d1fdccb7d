package com.dalmetro.api;

/**
 * Constant names go as-is to setRequestMethod, so they must match HTTP verbs.
 */
public enum RFHttpRequest$HttpMethod {
    GET,
    POST
}
