/*
 * Callback that receives a Response2 whose payload type matches this callback's type parameter.
 */
package app.freshchat.api;

public interface ResponseCallback<T> {
    void onResponse(Response2<T> response);
}
