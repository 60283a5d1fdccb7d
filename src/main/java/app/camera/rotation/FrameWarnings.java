package app.camera.rotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The image-quality checks a frame failed, posted on the EventBus for each analysed frame.
 */
public class FrameWarnings {
    /**
     * The checks, in the order of their importance to the user.
     */
    public enum WarningType {
        FOUR_CORNER_CONFIDENCE,
        HORIZONTAL_MINFILL,
        MIN_PADDING,
        MIN_BRIGHTNESS,
        MAX_BRIGHTNESS
    }

    private final ArrayList<WarningType> frameChecksFailed;
    private int[][] glareRect;
    private int[][] fourCorners;

    public FrameWarnings(List<WarningType> frameChecksFailed) {
        this.frameChecksFailed = new ArrayList<>(frameChecksFailed);
    }

    public ArrayList<WarningType> getFrameChecksFailed() {
        return frameChecksFailed;
    }

    /** The glare's bounding corners in the frame, or null when no glare was found. */
    public int[][] getGlareRect() {
        return glareRect;
    }

    public void setGlareCoords(int[][] glareRect) {
        this.glareRect = glareRect;
    }

    /** The document's four corners, each as {x, y}, or null when none were found. */
    public int[][] getFourCorners() {
        return fourCorners;
    }

    public void setFourCorners(int[][] fourCorners) {
        this.fourCorners = fourCorners;
    }

    public boolean getCheckPassed(WarningType warningType) {
        return !frameChecksFailed.contains(warningType);
    }

    /**
     * The warnings once each, most important first.
     */
    public static ArrayList<WarningType> getRankedWarnings(List<WarningType> warnings) {
        ArrayList<WarningType> ranked = new ArrayList<>();
        for (WarningType warning : warnings) {
            if (!ranked.contains(warning)) ranked.add(warning);
        }
        Collections.sort(ranked);
        return ranked;
    }
}
