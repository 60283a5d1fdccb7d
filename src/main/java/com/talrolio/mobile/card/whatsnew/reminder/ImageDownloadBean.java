package com.talrolio.mobile.card.whatsnew.reminder;

/**
 *
 * This class contains status of image downloaded.
 *
 */
public class ImageDownloadBean {

    private String imageUrl;

    /** the name the image is kept under, or null for its address's */
    private String imageName;
    /**
     * Stays 0 until setImageId is called.
     */
    private int imageId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(final int imageId) {
        this.imageId = imageId;
    }



    public String getImageName() {
        return imageName;
    }
}
