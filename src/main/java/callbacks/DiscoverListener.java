package callbacks;

import fido.protocol.DiscoveryData;

/**
 * On failure only an error code and text are reported, with no discovery data.
 */
public interface DiscoverListener
{
    /**
     * Discover was successful.
     *
     * @param discoveryData the discovery data returned by the SDK.
     */
    void onUafDiscoverComplete(DiscoveryData discoveryData);

    /**
     * Discover unsuccessful.
     */
    void onUafDiscoverFailed(int errorCode, String errorText);
}
