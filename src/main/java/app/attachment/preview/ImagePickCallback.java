/*
 * Callback for a MIME-type check on a picked image. On success it uploads the stored URI as an
 * image with the stored request code. On failure it shows a message chosen by error type.
 */
package app.attachment.preview;

import android.net.Uri;

import brinoria.r960c017c.m21339b33.k95b3d496.core.LogMessage;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.MimeTypes;

class ImagePickCallback implements MimeTypes.Callback {
    final ChatFragment host;
    final Uri imageUri;
    final int requestCode;

    ImagePickCallback(ChatFragment chatFragment, Uri uri, int i) {
        host = chatFragment;
        imageUri = uri;
        requestCode = i;
    }

    @Override
    public void onError(MimeTypes.ErrorType errorType) {
        LogMessage logMessage;
        // The error type's ordinal goes through a shared lookup table: case 1 is a non-image URI,
        // case 2 an unknown type, and any other value falls back to the invalid-parameters
        // message.
        switch (EnumSwitchMaps.errorTypeMap[errorType.ordinal()]) {
            case 1:
                logMessage = LogMessage.PICTURE_ATTACHMENT_NON_IMAGE_URI_ERROR;
                break;
            case 2:
                logMessage = LogMessage.PICTURE_ATTACHMENT_UNKNOWN_TYPE_ERROR;
                break;
            default:
                logMessage = LogMessage.PICTURE_ATTACHMENT_INVALID_PARAMS_ERROR;
                break;
        }
        ViewUtils.showMessage(host.getContext(), logMessage);
    }

    @Override
    public void onSuccess() {
        // The host's own upload callback is passed on with the URI, the image type and the request
        // code.
        ChatFragment.uploadAttachment(host, imageUri, MimeTypes.MimeTypeEntry.TYPE_IMAGE, requestCode, ChatFragment.getUploadCallback(host));
    }
}
