/*
 * Holds a mutable width and height pair with value equality, which preview size lookups rely on.
 */
package app.camera.preview;

public class ImageSize {
    int width;
    int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int h) { this.height = h; }

    public void setWidth(int w) { this.width = w; }

    @Override
    public boolean equals(Object obj) {
        boolean retval = false;

        // The instanceof check also returns false for null.
        if (!(obj instanceof ImageSize)) {
            return retval;
        }

        if (this == obj) {
            return true;
        }

        ImageSize imgSize = (ImageSize) obj;

        if ((imgSize.getWidth() == this.getWidth()) &&
                (imgSize.getHeight() == this.getHeight())) {
            retval = true;
        }

        return retval;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares; for 1920x1080 it gives 31*1920+1080 =
        // 60600.
        return 31 * width + height;
    }
}
