/*
 * Pairs a name with an ImageFragment in a mutable holder; both fields stay null until they are
 * set.
 */
package app.model;

import app.fragment.ImageFragment;

public class ImageItem {

    private String name;
    private ImageFragment image;

    public ImageFragment getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setImage(ImageFragment image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
