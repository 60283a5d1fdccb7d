/*
 * Bundles an app ID, facet ID, challenge and channel bindings.
 */
package fido.protocol;

public class ChallengeInfo
{
	public String appID;
    public String facetID;
    public String challenge;
    public ChannelBindings channelBinding;
}
