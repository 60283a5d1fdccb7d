/*
 * Minimal holder for an assertion string and its scheme name.
 */
package fido.protocol;

public class BasicAssertion {
	public String assertion;
	public String assertionScheme;
}
