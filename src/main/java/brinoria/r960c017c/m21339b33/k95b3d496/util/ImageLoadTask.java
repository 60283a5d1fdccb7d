package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import analytics.events2.ErrorLogger;
import app.attachment.PictureAttachmentViewModel;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;

/**
 * Shows a picked picture before it is sent: its size is read off the main thread into the
 * picture's details, then the loader draws it.
 */
public class ImageLoadTask extends BaseAsyncTask {
    private final Context context;
    private final ImageView view;
    private final PictureAttachmentViewModel.PictureInfo pictureInfo;
    private final ImageRequest request;
    private final ImageLoader loader;
    private final ImageLoadListener listener;
    private final String mimeType;

    public ImageLoadTask(Context context, ImageView view, PictureAttachmentViewModel.PictureInfo pictureInfo,
                         ImageRequest request, ImageLoader loader, ImageLoadListener listener, String mimeType) {
        this.context = context;
        this.view = view;
        this.pictureInfo = pictureInfo;
        this.request = request;
        this.loader = loader;
        this.listener = listener;
        this.mimeType = mimeType;
    }

    public void execute(Uri uri) {
        start(new Object[]{uri});
    }

    @Override
    protected Object doInBackground(Object[] args) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream((Uri) args[0])) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
        }
        return options;
    }

    @Override
    protected void onPostExecute(Object result) {
        BitmapFactory.Options options = (BitmapFactory.Options) result;
        pictureInfo.setWidth(options.outWidth);
        pictureInfo.setHeight(options.outHeight);
        pictureInfo.setContentType(mimeType);
        if (loader != null) {
            loader.loadInto(request, view, listener);
        }
    }
}
