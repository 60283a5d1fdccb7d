package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Carries a batch of data (JSON) to upload.
 */
public class UploadRequest implements BaseRequest {
    private String data;

    public UploadRequest() {
    }

    public UploadRequest(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
