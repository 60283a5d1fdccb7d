/*
 * Models a VIDEO list item whose only own field is an optional Thumbnail; toString prints the
 * thumbnail through its own toString, before the superclass text.
 */
package app.fragment;

public class VideoFragment extends ListItem {
  /**
   * Null until setThumbnail is called, in which case toString prints null.
   */
  private Thumbnail thumbnail;
  
  public VideoFragment() {
     super(FragmentType.VIDEO.asInt());
  }

  public Thumbnail getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(Thumbnail thumbnail) {
    this.thumbnail = thumbnail;
  }

  @Override
  public String toString() {
    return "VideoFragment{" +
        "thumbnail=" + thumbnail +
        "} " + super.toString();
  }
}
