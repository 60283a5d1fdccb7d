/*
 * Pairs a request with its result callback, holding the request strongly and the callback only
 * through a weak reference.
 */
package registry;

import java.lang.ref.WeakReference;

import app.freshchat.api.ResultCallback;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/** Holder class to hold result callback with request object */
public class ActionHolder {

    private final BaseRequest request;
    /**
     * Only weakly held, so the callback can be garbage collected if nothing else references it.
     */
    private final WeakReference<ResultCallback> callbackRef;

    public ActionHolder(BaseRequest request, ResultCallback callBack) {
        this.request = request;
        this.callbackRef = new WeakReference<>(callBack);
    }

    public ResultCallback getCallback() {
        // Returns null once the callback has been collected, so callers must check before invoking
        // it.
        return callbackRef != null ? callbackRef.get() : null;
    }

    public BaseRequest getRequest() {
        return request;
    }
}
