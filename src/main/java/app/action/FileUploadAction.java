package app.action;

import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import brinoria.r960c017c.m21339b33.k95b3d496.core.AppBrokerManager;
import brinoria.r960c017c.m21339b33.k95b3d496.model.FileUploadRequest;
import app.model.StatusResult;
import network.MultipartRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import analytics.events2.FileDownloadHelper;
import analytics.events2.FileHelper;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.UriHelper;

public class FileUploadAction extends BaseRemoteAction {
    @Override
    public ApiResult process(BaseRequest request) {
        return uploadFile((FileUploadRequest) request);
    }

    /**
     * Returns null only when the multipart request cannot be built. Otherwise the HTTP status is
     * both broadcast and returned.
     */
    public StatusResult uploadFile(FileUploadRequest request) {

        String agentString = FileDownloadHelper.getUserAgent(getContext());
        MultipartRequest mr = null;
        try {
            mr = new MultipartRequest(getContext(), agentString);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mr == null) {
            return null;
        }

        InputStream stream = null;
        // The stream is opened from getFileUri, while the file name below comes from getUri. With
        // an empty URI or an unopenable stream, the request is still sent with only the form
        // field.
        if (StringUtils.isNotEmpty(request.getFileUri())) {
            stream = UriHelper.openStream(getContext(), Uri.parse(request.getFileUri()));
        }

        if (stream != null) {
            try (InputStream file = stream) {
                // An IOException here is printed, and the upload proceeds without the file part.
                mr.addStream("file", FileHelper.getFileName(getContext(), request.getUri()), file, "*/*");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mr.addFormField("name", "file_0");

        int statusCode = mr.execute().getStatusCode();
        StatusResult result = new StatusResult(statusCode);
        result.setStatusCode(statusCode);

        broadcastResponse(result);

        return result;
    }

    /**
     * Receivers get the result as a Parcelable under the key "RESPONSE".
     */
    private void broadcastResponse(StatusResult result) {
        AppBrokerManager.sendBroadcast(getContext(), toBundle(result));
    }

    private Bundle toBundle(StatusResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RESPONSE", result);
        return bundle;
    }
}
