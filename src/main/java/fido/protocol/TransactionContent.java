/*
 * Transaction content string with its content type and PNG display characteristics.
 */
package fido.protocol;

public class TransactionContent
{
    public String content;
    public String contentType;
    public PngCharacteristics tcDisplayPNGCharacteristics;
}
