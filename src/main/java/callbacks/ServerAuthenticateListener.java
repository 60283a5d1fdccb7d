package callbacks;

/**
 * Listener to return the server data to the client.
 */
public interface ServerAuthenticateListener {
    /**
     * Pass this message to the server and return the response.
     *
     * @param message the message to the server
     * @param status  the status code of the message
     */
    void onServerAuthenticateComplete(String message, short status);
}
