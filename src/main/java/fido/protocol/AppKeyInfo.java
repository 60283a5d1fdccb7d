/*
 * Holds an app ID paired with the key IDs registered under it.
 */
package fido.protocol;

public class AppKeyInfo
{
    public String appID;
    public String[] keyIDs;
}
