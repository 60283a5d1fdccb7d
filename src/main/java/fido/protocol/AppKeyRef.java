/*
 * Pairs an app ID with a key ID, passable as ProtocolArgs.
 */
package fido.protocol;

public class AppKeyRef implements ProtocolArgs {
	public String appID;
	public String keyID;
}
