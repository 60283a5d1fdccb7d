/*
 * Checked exception with no message; SdkSetup.validateKey throws it when the response reports a
 * deleted user.
 */
package exception;

public class UserDeletedException extends Exception
{

    public UserDeletedException()
    {
    }
}
