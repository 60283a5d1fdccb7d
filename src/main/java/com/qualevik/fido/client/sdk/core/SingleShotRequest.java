package com.qualevik.fido.client.sdk.core;

import callbacks.OfflineRequest;

/**
 * Delegates to a wrapped offline request, which must be set through setOfflineRequest before
 * addExtension or toString is called.
 */
public abstract class SingleShotRequest<T extends OfflineRequest> {
	
    public T offlineRequest;
    
    public void setOfflineRequest(T request) {
        offlineRequest = request;
    }
    
    /**
     * Adds an extension.
     *
     * @param extId   The extension id.
     * @param extData The extension data.
     * @return This instance.
     */
    public SingleShotRequest addExtension(final String extId, final String extData) {
    	// Returns this wrapper rather than the offline request, so chained calls stay on the
    	// wrapper.
    	offlineRequest.addExtension(extId, extData);
        return this;
    }

    /**
     * Adds an extension.
     *
     * @param extId           The extension id.
     * @param extData         The extension data.
     * @param extFailIfUnknown The fail if unknown value; not passed on to the offline request.
     * @return This instance.
     */
    public SingleShotRequest addExtension(final String extId, final String extData, final boolean extFailIfUnknown) {
    	offlineRequest.addExtension(extId, extData);
    	return this;
    }

    @Override
    public String toString() {
        return offlineRequest.toString();
    }
    
    public T getOfflineRequest() {
    	return offlineRequest;
    }

}
