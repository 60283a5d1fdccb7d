/*
 * Pairs an assertion string with the name of its scheme.
 */
package fido.protocol;

public class Assertion
{
    public String assertionScheme;
    public String assertion;
}
