/*
 * Holds four channel-binding strings as public fields, null until assigned.
 */
package fido.protocol;

public class ChannelBindings {
	public String cid_pubkey;
	public String serverEndPoint;
	public String tlsServerCertificate;
	public String tlsUnique;
}
