package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.DiscoveryData;
import callbacks.DiscoverListener;

/**
 * Interface for UAF discovery operations.
 */
public interface Discoverer {

    /**
     * Performs UAF discovery.
     *
     * @return DiscoveryData
     */
    public DiscoveryData discover() throws UafException;

    /**
     * Performs UAF discovery.
     *
     * @param discoveryListener Callback, notified when Discovery operation is completed.
     */
    public void discover(DiscoverListener discoveryListener);

}
