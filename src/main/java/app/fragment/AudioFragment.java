/*
 * Models an audio list item tagged with the AUDIO fragment type; its only own field is an int
 * duration, which is 0 until set and is printed before the superclass text.
 */
package app.fragment;

public class AudioFragment extends ListItem {
  private int duration;

  public AudioFragment() {
     super(FragmentType.AUDIO.asInt());
  }
  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  @Override
  public String toString() {
    return "AudioFragment{" +
        "duration=" + duration +
        "} " + super.toString();
  }
}
