/*
 * Holds one detection's frame bytes and its four corner coordinates together; the getters return
 * the stored arrays themselves, not copies.
 */
package camera.orientation;

public class DetectionResult {

  private final byte[] finalFrame;
  private final int[][] fourCorners;

  public DetectionResult(byte[] finalFrame, int[][] fourCorners) {
    this.fourCorners = fourCorners;
    this.finalFrame = finalFrame;
  }

  public byte[] getFinalFrame() {
    return finalFrame;
  }

  public int[][] getFourCorners() {
    return fourCorners;
  }
}
