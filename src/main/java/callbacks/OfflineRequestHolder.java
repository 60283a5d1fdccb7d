/*
 * Wraps one UafRequest that a subclass sets, forwarding extension calls and toString to it.
 * setOfflineRequest must be called first; otherwise addExtension and toString throw
 * NullPointerException on the null request.
 */
package callbacks;

public abstract class OfflineRequestHolder<T extends UafRequest>
{
    protected T getOfflineRequest()
    {
        return request;
    }
    
    protected void setOfflineRequest(T request)
    {
        this.request = request;
    }
    
    private T request;

    public OfflineRequestHolder addExtension(String id, String data) {
        this.request.addExtension(id, data);
        return this;
    }
    
    public OfflineRequestHolder addExtension(String id, String data, boolean fail_if_unknown) {
        this.request.addExtension(id, data, fail_if_unknown);
        return this;
    }
    
    @Override
    public String toString() {
        return request.toString();
    }
}
