/*
 * Checked exception that carries only the caller's message string.
 */
package exception;

public class SdkErrorException extends Exception
{

    public SdkErrorException(String s)
    {
        super(s);
    }
}
