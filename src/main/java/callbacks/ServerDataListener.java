package callbacks;

/**
 * The result comes back through the callback, not as a return value.
 */
public interface ServerDataListener
{
    /**
     * Used to send server data to the server use the response <code>callback</code> to update the
     * SDK with the results.
     *
     * @param message  the message to send to the server
     * @param callback the updater the new server data to the SDK.
     */
    void onServerData(String message, ServerAuthenticateListener callback);
}
