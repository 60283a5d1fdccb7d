/*
 * Checked exception carrying a fixed message that points to the logs for details.
 */
package exception;

public class InvalidDomainException extends Exception
{

    public InvalidDomainException()
    {
        super("Invalid Freshchat Domain. Please check logs for more details");
    }
}
