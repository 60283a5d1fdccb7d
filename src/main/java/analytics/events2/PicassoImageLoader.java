package analytics.events2;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoadListener;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;

/**
 * The SDK's default picture loader, on Picasso.
 */
public class PicassoImageLoader implements ImageLoader {

    private RequestCreator create(ImageRequest request) {
        RequestCreator creator = Picasso.get().load(StringUtils.isEmpty(request.getUrl()) ? null : request.getUrl());
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            creator.resize(request.getWidth(), request.getHeight()).centerInside();
        }
        if (request.getPlaceholder() != 0) {
            creator.placeholder(request.getPlaceholder());
        }
        if (request.getError() != 0) {
            creator.error(request.getError());
        }
        if (request.getShape() == ImageRequest.Shape.CIRCULAR) {
            creator.transform(new CircleCropTransformation());
        }
        return creator;
    }

    @Override
    public void load(ImageRequest request, ImageView view) {
        create(request).into(view);
    }

    @Override
    public void loadInto(ImageRequest request, ImageView view, ImageLoadListener listener) {
        listener.onStarted();
        create(request).into(view, new ImageLoadCallback(this, listener));
    }
}
