package brinoria.r960c017c.m21339b33.k95b3d496;

/**
 * One picture to load: where it is, the size to load it at, its shape and the drawables that stand
 * in while it loads or when it fails.
 */
public class ImageRequest {
    public enum Shape {
        RECTANGLE, CIRCULAR
    }

    private final String url;
    private int width;
    private int height;
    private int placeholder;
    private int error;
    private Shape shape = Shape.RECTANGLE;

    private ImageRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getError() {
        return error;
    }

    public Shape getShape() {
        return shape;
    }

    public static class ImageRequestBuilder {
        private final ImageRequest request;

        public ImageRequestBuilder(String url) {
            request = new ImageRequest(url);
        }

        public ImageRequestBuilder(android.net.Uri uri) {
            this(uri == null ? null : uri.toString());
        }

        public ImageRequestBuilder resize(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public ImageRequestBuilder placeholder(int resId) {
            request.placeholder = resId;
            return this;
        }

        public ImageRequestBuilder error(int resId) {
            request.error = resId;
            return this;
        }

        public ImageRequestBuilder setShape(Shape shape) {
            request.shape = shape;
            return this;
        }

        public ImageRequest build() {
            return request;
        }
    }
}
