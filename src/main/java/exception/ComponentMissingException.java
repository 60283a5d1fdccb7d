/*
 * Unchecked exception whose message embeds the given component name inside a fixed manifest hint
 * sentence.
 */
package exception;

public class ComponentMissingException extends RuntimeException
{

    public ComponentMissingException(String s)
    {
        super((new StringBuilder()).append("Component of Freshchat SDK not found in your app's AndroidManifest.xml + (").append(s).append(" missing!)").toString());
    }
}
