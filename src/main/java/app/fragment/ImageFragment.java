/*
 * Describes an image list item tagged IMAGE with a width, a height and an optional Thumbnail, all
 * filled in through setters after construction.
 */
package app.fragment;

public class ImageFragment extends ListItem {
  /**
   * Width and height start at 0 and no setter checks their sign or range.
   */
  private int height;
  private Thumbnail thumbnail;
  private int width;

  public ImageFragment() {
     super(FragmentType.IMAGE.asInt());
  }

  public int getHeight() {
    return height;
  }

  public Thumbnail getThumbnail() {
    return thumbnail;
  }

  public int getWidth() {
    return width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setThumbnail(Thumbnail thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  @Override
  public String toString() {
    // Prints height before width, then the thumbnail's own toString (or null), then the superclass
    // text.
    return "ImageFragment{" +
        "height=" + height +
        ", width=" + width +
        ", thumbnail=" + thumbnail +
        "} " + super.toString();
  }
}
