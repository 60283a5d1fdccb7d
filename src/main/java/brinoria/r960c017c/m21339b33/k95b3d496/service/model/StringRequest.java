package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Sends a string to the server.
 */
public class StringRequest implements BaseRequest {
    private String value;

    public StringRequest(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
