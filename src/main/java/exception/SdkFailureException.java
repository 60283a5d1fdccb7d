/*
 * Checked exception holding just the message passed to its constructor.
 */
package exception;

public class SdkFailureException extends Exception
{

    public SdkFailureException(String s)
    {
        super(s);
    }
}
