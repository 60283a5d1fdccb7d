/*
 * Authentication request adding assertion entries and an fcParams string to the inherited header.
 */
package fido.protocol;

public class AuthenticationRequest extends UafRequest {
	public AssertionInfo[] assertions;
	public String fcParams;
}
