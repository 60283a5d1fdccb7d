/*
 * Extension entry holding an ID, opaque data and a fail_if_unknown flag.
 */
package fido.protocol;

public class Extension
{
    public String id;
    public boolean fail_if_unknown;
    public String data;
}
