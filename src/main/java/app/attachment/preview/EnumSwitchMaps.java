package app.attachment.preview;

import analytics.events2.MimeTypes;
import brinoria.r960c017c.m21339b33.k95b3d496.adapter.AttachmentSourceAdapter;

/**
 * The case numbers that the attachment screens' switches give each enum value, in the order of
 * their cases.
 */
class EnumSwitchMaps {
    static final int[] errorTypeMap = new int[MimeTypes.ErrorType.values().length];
    static final int[] attachmentSourceMap = new int[AttachmentSourceAdapter.AttachmentSource.values().length];

    static {
        errorTypeMap[MimeTypes.ErrorType.NON_IMAGE_URI.ordinal()] = 1;
        errorTypeMap[MimeTypes.ErrorType.UNKNOWN_TYPE.ordinal()] = 2;
        attachmentSourceMap[AttachmentSourceAdapter.AttachmentSource.GALLERY.ordinal()] = 1;
        attachmentSourceMap[AttachmentSourceAdapter.AttachmentSource.CAMERA.ordinal()] = 2;
        attachmentSourceMap[AttachmentSourceAdapter.AttachmentSource.FILES.ordinal()] = 3;
    }
}
