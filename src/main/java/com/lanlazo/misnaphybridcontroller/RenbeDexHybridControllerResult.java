package com.lanlazo.misnaphybridcontroller;

public class RenbeDexHybridControllerResult {
    public final byte[] finalFrame;
    public final int[][] fourCorners;
    public final String extractedBarcode;

    /**
     * Constructor to return RenbeDex Result containing the final frame.
     */
    public RenbeDexHybridControllerResult(byte[] finalFrame, int[][] fourCorners, String extractedBarcode) {
        // Arrays are stored as passed, not copied, so the caller and this result share them.
        this.finalFrame = finalFrame;
        this.fourCorners = fourCorners;
        this.extractedBarcode = extractedBarcode;
    }

    /**
     * @return extracted barcode contents
     */
    public String getExtractedBarcode() {
        return extractedBarcode;
    }

    /**
     * @return the byte array from the final frame
     */
    public byte[] getFinalFrame() {
        // Returns the stored array itself, so caller edits show in this result.
        return finalFrame;
    }

    /**
     * @return array of the four corners, each as {x,y}
     */
    public int[][] getFourCorners(){ return fourCorners; }
}
