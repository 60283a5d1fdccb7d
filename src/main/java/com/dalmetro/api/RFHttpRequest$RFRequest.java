package com.dalmetro.api;

/**
 * Request descriptor
 */
public interface RFHttpRequest$RFRequest {

}
