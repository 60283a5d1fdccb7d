/*
 * Unchecked SecurityException whose message wraps the given permission name in a fixed question
 * about the manifest.
 */
package exception;

public class PermissionMissingException extends SecurityException
{

    public PermissionMissingException(String s)
    {
        super((new StringBuilder()).append("Permission required by Freshchat SDK not granted (Is ").append(s).append(" permission present in your manifest? )").toString());
    }
}
