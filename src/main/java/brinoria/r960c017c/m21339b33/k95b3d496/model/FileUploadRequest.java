package brinoria.r960c017c.m21339b33.k95b3d496.model;

import android.net.Uri;

import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;

/**
 * Uploads a picked file: fileUri is where its bytes are read, uri the picked item whose name the
 * upload carries.
 */
public class FileUploadRequest implements BaseRequest {
    private final String fileUri;
    private final Uri uri;

    public FileUploadRequest(String fileUri, Uri uri) {
        this.fileUri = fileUri;
        this.uri = uri;
    }

    public String getFileUri() {
        return fileUri;
    }

    public Uri getUri() {
        return uri;
    }
}
