/*
 * Immutable pair of a ResultStatus and a typed payload, as passed to ResponseCallback; toString
 * prints both values.
 */
package app.freshchat.api;

public class Response2<T> {
    private final ResultStatus status;
    /**
     * Can be any value of T, including null, exactly as given to the constructor.
     */
    private final T data;

    public Response2(ResultStatus status, T data) {
        this.status = status;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ResultStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Response{" +
                "Status=" + status +
                ", data=" + data +
                '}';
    }
}
