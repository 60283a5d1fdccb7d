/*
 * Unchecked exception that carries only a message string.
 */
package network;

public class HttpException extends RuntimeException
{

    public HttpException(String s)
    {
        super(s);
    }
}
