/*
 * Lets React Native JavaScript pick a gallery image, pick a document, or take a photo. Each launch
 * stores the caller's callback and a fresh response map, then starts a system chooser under its
 * own request code. onActivityResult routes a successful result by that code to one handler. The
 * handler reads the chosen content, Base64-encodes it, fills the map with data, size, name, image
 * flag and extension or with an error text, and invokes the stored callback. The callback, map and
 * camera URI live in single fields, so a new launch overwrites whatever the previous one left
 * pending.
 */
package com.mellenix.mobile.bank.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.network.Logger;

public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static final String TAG = "ImagePickerModule";

    /**
     * Holds the same object passed to the superclass; used for the FileProvider lookup and for the
     * helper calls that read content.
     */
    private ReactApplicationContext context;

    /**
     * The three request codes tell onActivityResult which launch a result belongs to, so they must
     * stay distinct from each other.
     */
    private final int TAKE_PICTURE_REQUEST_CODE = 11;

    private final int DOCUMENT_REQUEST_CODE = 12;

    private final int GALLERY_REQUEST_CODE = 13;

    /**
     * Callback of the latest launch, set before the activity starts and invoked by whichever
     * result path then runs.
     */
    private Callback mCallback;

    /**
     * File URI of the camera's target file, set in launchCamera and read back in
     * processCameraResults; it stays null if launchCamera failed before reaching that assignment.
     */
    private Uri takePhotoImageUri;

    /**
     * Recreated empty by every launch, so a cancelled pick delivers a map with no keys at all.
     */
    private WritableMap mResponse;

    private static String[] SUPPORT_DOC_MIMETYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    };

    /**
     * Keys of the map returned to JavaScript: success paths put the five data keys, and failure
     * paths put error.
     */
    private final String RESPONSE_KEY_DATA = "data";
    private final String RESPONSE_KEY_FILE_SIZE = "fileSize";
    private final String RESPONSE_KEY_FILE_NAME = "fileName";
    private final String RESPONSE_KEY_IS_IMAGE = "isImage";
    private final String RESPONSE_KEY_FILE_EXTENTION = "fileExtention";
    private final String RESPONSE_KEY_ERROR = "error";


    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        setContext(reactContext);
        // The static helper needs an application context before getFileNameFromURI or
        // getLocalAppPath can query content or build paths, so it is set as soon as the module
        // exists.
        SUDFilePathUtil.setApplicationContext(getReactApplicationContext());
        // Without this registration, picker results would never reach onActivityResult.
        getReactApplicationContext().addActivityEventListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module among the native modules.
        return "ImagePickerModuleAndroid";
    }

    // launches native intent for picking an image from the gallery
    @ReactMethod
    public void showImagePicker(ReadableMap options, Callback callback) {
        mCallback = callback;
        mResponse = Arguments.createMap();

        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            getReactApplicationContext().startActivityForResult(Intent.createChooser(photoPickerIntent, "Open From"),
                    GALLERY_REQUEST_CODE, photoPickerIntent.getExtras());
        } catch (Exception e) {
            // A launch failure reports the error at once through the same callback, so no result
            // will follow for this call.
            mResponse.putString(RESPONSE_KEY_ERROR, "Error selecting Image from Gallery");
            mCallback.invoke(mResponse);
        }
    }


    // launches native intent for picking documents

    @ReactMethod
    public void showDocumentPicker(ReadableMap options, Callback callback) {
        mCallback = callback;
        mResponse = Arguments.createMap();

        try {
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream, which
            // attachDocuments then reads in full.
            Intent documentPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            documentPickerIntent.setType("*/*");
            documentPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            documentPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, SUPPORT_DOC_MIMETYPES);
            getReactApplicationContext().startActivityForResult(Intent.createChooser(documentPickerIntent, "Open From"),
                    DOCUMENT_REQUEST_CODE, documentPickerIntent.getExtras());
        } catch (Exception e) {
            mResponse.putString(RESPONSE_KEY_ERROR, "Error selecting documents");
            mCallback.invoke(mResponse);
        }
    }

    // launches the camera, writing the photo to a new local file
    @ReactMethod
    public void launchCamera(ReadableMap options, Callback callback) {
        mCallback = callback;
        mResponse = Arguments.createMap();
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target is a new IMG_<millis>.jpg path in the app's pictures directory; the file
            // itself is not created here.
            File f = new File(SUDFilePathUtil.getLocalAppPath());
            // The camera app receives a content URI from the FileProvider whose authority is the
            // package name plus .provider, because it cannot write to a plain file URI of this
            // app.
            Uri apkURI = FileProvider.getUriForFile(
                    context,
                    getReactApplicationContext().getPackageName() + ".provider", f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, apkURI);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
            // A plain file URI to the same file is kept for resolving, reading and deleting the
            // photo after capture.
            takePhotoImageUri = Uri.fromFile(f);

            getReactApplicationContext().startActivityForResult(Intent.createChooser(cameraIntent, "Take Photo"),
                    TAKE_PICTURE_REQUEST_CODE, cameraIntent.getExtras());
        } catch (Exception e) {
            mResponse.putString(RESPONSE_KEY_ERROR, "Error capturing image from camera");
            mCallback.invoke(mResponse);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

        // Only RESULT_OK reaches a handler, and request codes other than the three are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PICTURE_REQUEST_CODE) {
                processCameraResults();
            } else if (requestCode == DOCUMENT_REQUEST_CODE) {
                attachDocuments(intent);
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                attachImages(intent);
            }
        } else if ((requestCode == TAKE_PICTURE_REQUEST_CODE || requestCode == DOCUMENT_REQUEST_CODE ||
                requestCode == GALLERY_REQUEST_CODE) && resultCode == Activity.RESULT_CANCELED) {
            mCallback.invoke(mResponse);
        }
    }

    /**
     * Resolves the captured file's path and passes it to compressImage, then reads the file at the
     * returned path and Base64-encodes its bytes.
     */
    private void processCameraResults() {
        String imagePath;
        // The URI is null when no successful camera launch set it, and in that case an error is
        // sent in place of data.
        if (takePhotoImageUri != null) {
            imagePath = SUDFilePathUtil.getRealPath(context, takePhotoImageUri);
        } else {
            mResponse.putString(RESPONSE_KEY_ERROR, "Error capturing image from camera");
            mCallback.invoke(mResponse);
            return;
        }

        String imagePathComp = SecureDocumentUploadUtils.compressImage(imagePath);
        Uri imageUri = Uri.fromFile(new File(imagePathComp));
        byte[] bytes = SecureDocumentUploadUtils.convertInToByte(context, imageUri);
        String body = Base64.encodeToString(bytes, Base64.DEFAULT);
        // The size counts raw bytes, not the longer Base64 text placed under data.
        double fileSize = bytes.length;
        String fileName = SUDFilePathUtil.getFileNameFromURI(imageUri);

        // Both the captured file and the file at the compressed path are deleted once their bytes
        // are in memory.
        File file = new File(takePhotoImageUri.getPath());
        file.delete();

        File fileComp = new File(imageUri.getPath());
        fileComp.delete();

        mResponse.putString(RESPONSE_KEY_DATA, body);
        mResponse.putDouble(RESPONSE_KEY_FILE_SIZE, fileSize);
        mResponse.putString(RESPONSE_KEY_FILE_NAME, fileName);
        mResponse.putBoolean(RESPONSE_KEY_IS_IMAGE, true);
        mResponse.putString(RESPONSE_KEY_FILE_EXTENTION, SecureDocumentUploadUtils.getFileExtention(fileName));

        mCallback.invoke(mResponse);
    }


    /**
     * Decodes the gallery image through the helper's resize, turns it upright, and re-encodes it
     * as PNG. PNG is lossless, so the quality value 100 has no effect, and the size reported is
     * that of the PNG bytes.
     */
    private void attachImages(Intent intent) {
        if (intent.getData() != null) {

            try {
                Uri uri = intent.getData();
                String fileName = SUDFilePathUtil.getFileNameFromURI(uri);
                Bitmap original = SecureDocumentUploadUtils.getImageResized(context, uri);
                Bitmap orientedImage = SecureDocumentUploadUtils.imageOrientationToPortrait(original, context, uri);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                orientedImage.compress(Bitmap.CompressFormat.PNG, 100, out);

                byte[] bytes = out.toByteArray();
                // Recycling after compress is possible because the pixels are already copied into
                // the stream.
                orientedImage.recycle();
                final String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                double imageSize = bytes.length;

                mResponse.putString(RESPONSE_KEY_DATA, base64);
                mResponse.putDouble(RESPONSE_KEY_FILE_SIZE, imageSize);
                mResponse.putString(RESPONSE_KEY_FILE_NAME, fileName);
                mResponse.putBoolean(RESPONSE_KEY_IS_IMAGE, true);
                mResponse.putString(RESPONSE_KEY_FILE_EXTENTION, SecureDocumentUploadUtils.getFileExtention(fileName));
            } catch (Exception ex) {
                Logger.e(TAG, String.valueOf(ex.getMessage()));
                mResponse.putString(RESPONSE_KEY_ERROR, "Error selecting Image from Gallery");
            }
        } else {
            mResponse.putString(RESPONSE_KEY_ERROR, "Error selecting Image from Gallery");
        }

        // Every path through this method ends here, so the callback always hears back once a
        // gallery result arrives.
        mCallback.invoke(mResponse);
    }

    /**
     * Sends the picked document's bytes unchanged, with isImage false, after a name-based type
     * check.
     */
    private void attachDocuments(Intent intent) {
        if (intent.getData() != null) {
            try {
                Uri uri = intent.getData();
                String fileName = SUDFilePathUtil.getFileNameFromURI(uri);

                if (isFileTypeValid(fileName)) {
                    byte[] bytes = SecureDocumentUploadUtils.convertInToByte(context, uri);
                    String body = Base64.encodeToString(bytes, Base64.DEFAULT);
                    double fileSize = bytes.length;

                    mResponse.putString(RESPONSE_KEY_DATA, body);
                    mResponse.putDouble(RESPONSE_KEY_FILE_SIZE, fileSize);
                    mResponse.putString(RESPONSE_KEY_FILE_NAME, fileName);
                    mResponse.putBoolean(RESPONSE_KEY_IS_IMAGE, false);
                    mResponse.putString(RESPONSE_KEY_FILE_EXTENTION, SecureDocumentUploadUtils.getFileExtention(fileName));

                } else {
                    mResponse.putString(RESPONSE_KEY_ERROR, "Invalid file type");
                }

            } catch (Exception ex) {
                Logger.e(TAG, String.valueOf(ex.getMessage()));
                mResponse.putString(RESPONSE_KEY_ERROR, "Error selecting documents");
            }
        } else {
            mResponse.putString(RESPONSE_KEY_ERROR, "Error selecting documents");
        }

        mCallback.invoke(mResponse);
    }

    /**
     * A null name counts as valid, so a document whose provider reports no display name is still
     * read; other names go to isFileAcceptable.
     */
    private boolean isFileTypeValid(String fileName) {
        return (null == fileName) || SecureDocumentUploadUtils.isFileAcceptable(fileName);
    }
}
