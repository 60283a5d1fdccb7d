/*
 * Holds an assertion, its scheme name and any extensions as public fields.
 */
package fido.protocol;

public class SignedAssertion {
	public String assertionScheme;
	public String assertion;
	public Extension[] exts;
}
