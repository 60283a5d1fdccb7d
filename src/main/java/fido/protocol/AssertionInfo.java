/*
 * Public-field holder for an assertion, its scheme, extensions and PNG characteristics.
 */
package fido.protocol;

public class AssertionInfo {
	public String assertion;
	public String assertionScheme;
	public Extension[] exts;
	public PngCharacteristics[] tcDisplayPNGCharacteristics;
}
