/*
 * Checked exception with no message; SdkSetup.validateKey throws it for responses reporting an
 * inactive account.
 */
package exception;

public class AccountInactiveException extends Exception
{

    public AccountInactiveException()
    {
    }
}
