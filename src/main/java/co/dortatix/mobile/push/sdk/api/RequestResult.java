package co.dortatix.mobile.push.sdk.api;

import co.ralbevio.mobile.push.sdk.util.HttpHelper;

/**
 * It holds result and errors that occurred when executing request to MCE.
 */
public class RequestResult {

    private HttpHelper.Response httpResponse;
    private boolean success;
    private Throwable error;

    /**
     * No consistency is checked between the arguments: success may be true with an error set, and
     * the response may be null either way.
     */
    public RequestResult(boolean success, HttpHelper.Response httpResponse, Throwable error) {
        this.success = success;
        this.error = error;
        this.httpResponse = httpResponse;
    }


    /**
     * Returns {@code true} if request was successful, returns {@code false} when an error occur
     * while executing request.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns error if one occurred while executing request.
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Returns the {@link HttpHelper.Response} of the request, which may be null.
     */
    public HttpHelper.Response getHttpResponse() {
        return httpResponse;
    }

    /**
     * Returns the message of the http response, or null if there is no response.
     */
    public String getMessage() {
        // Returns null both when there is no response and when the response carries no message.
        return (httpResponse != null) ? httpResponse.getHttpResponseMessage() : null;
    }
}
