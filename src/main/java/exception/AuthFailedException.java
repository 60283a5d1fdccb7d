/*
 * Checked exception with no message; SdkSetup.verifyKey throws it after either failure branch has
 * done its cleanup.
 */
package exception;

public class AuthFailedException extends Exception
{

    public AuthFailedException()
    {
    }
}
