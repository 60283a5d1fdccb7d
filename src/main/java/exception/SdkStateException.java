/*
 * Checked exception whose sole content is the supplied message text.
 */
package exception;

public class SdkStateException extends Exception
{

    public SdkStateException(String s)
    {
        super(s);
    }
}
