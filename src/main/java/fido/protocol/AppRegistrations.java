/*
 * Wraps an array of AppKeyInfo entries in the public field appRegs.
 */
package fido.protocol;

public class AppRegistrations
{
    public AppKeyInfo[] appRegs;
}
