/*
 * Stand-in for TensorFlow Lite's Model (org.tensorflow:tensorflow-lite-support). The TensorFlow
 * Lite runtime runs only on Android devices and the capture SDK's model files are not in the tree,
 * so each model the SDK names is answered here by a plain image measure on the input bitmap:
 *   idd_model.tflite             the horizontal confidence, then x, y and confidence of the
 *                                document's four corners (TL, TR, BR, BL), from the pixels that
 *                                stand out from the frame's background;
 *   glare_model.tflite           the share of blown-out pixels, ten times over, at most 1;
 *   blur_model.tflite            1 less the variance of the Laplacian over 100, at least 0;
 *   light_intensity_model.tflite the mean brightness, from 0 to 1.
 * The first output buffer receives the values.
 */
package org.tensorflow.lite.support.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

public class Model {
    private final String modelPath;

    private Model(String modelPath) {
        this.modelPath = modelPath;
    }

    public static Model createModel(Context context, String modelPath) {
        return new Model(modelPath);
    }

    public void run(Object[] inputs, Map<Integer, Object> outputs) {
        float[] output = (float[]) outputs.get(0);
        int[][] luma = luminance((Bitmap) inputs[0]);
        switch (modelPath) {
            case "idd_model.tflite":
                corners(luma, output);
                break;
            case "glare_model.tflite":
                output[0] = Math.min(1f, 10f * share(luma, 250));
                break;
            case "blur_model.tflite":
                output[0] = Math.max(0f, 1f - laplacianVariance(luma) / 100f);
                break;
            case "light_intensity_model.tflite":
                output[0] = mean(luma) / 255f;
                break;
            default:
                throw new IllegalArgumentException("No model " + modelPath);
        }
    }

    private static int[][] luminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[][] luma = new int[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                luma[y][x] = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            }
        }
        return luma;
    }

    private static float mean(int[][] luma) {
        long sum = 0;
        for (int[] row : luma) for (int v : row) sum += v;
        return (float) sum / (luma.length * luma[0].length);
    }

    private static float share(int[][] luma, int min) {
        int count = 0;
        for (int[] row : luma) for (int v : row) if (v >= min) count++;
        return (float) count / (luma.length * luma[0].length);
    }

    private static float laplacianVariance(int[][] luma) {
        double sum = 0, sumSq = 0;
        int n = 0;
        for (int y = 1; y < luma.length - 1; y++) {
            for (int x = 1; x < luma[0].length - 1; x++) {
                int l = luma[y - 1][x] + luma[y + 1][x] + luma[y][x - 1] + luma[y][x + 1] - 4 * luma[y][x];
                sum += l;
                sumSq += (double) l * l;
                n++;
            }
        }
        if (n == 0) return 0f;
        double m = sum / n;
        return (float) (sumSq / n - m * m);
    }

    /** Pixels brighter than the frame's mean by a quarter of its range make the document. */
    private static void corners(int[][] luma, float[] output) {
        int height = luma.length, width = luma[0].length;
        int min = 255, max = 0;
        for (int[] row : luma) for (int v : row) { min = Math.min(min, v); max = Math.max(max, v); }
        float cut = mean(luma) + (max - min) / 4f;
        int count = 0;
        int tl = Integer.MAX_VALUE, br = Integer.MIN_VALUE, tr = Integer.MIN_VALUE, bl = Integer.MAX_VALUE;
        int[] tlP = new int[2], trP = new int[2], brP = new int[2], blP = new int[2];
        int minX = width, maxX = -1, minY = height, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (luma[y][x] <= cut || max - min < 40) continue;
                count++;
                minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                if (x + y < tl) { tl = x + y; tlP[0] = x; tlP[1] = y; }
                if (x + y > br) { br = x + y; brP[0] = x; brP[1] = y; }
                if (x - y > tr) { tr = x - y; trP[0] = x; trP[1] = y; }
                if (x - y < bl) { bl = x - y; blP[0] = x; blP[1] = y; }
            }
        }
        float found = share(count, width * height) ? 1f : 0f;
        output[0] = maxX - minX >= maxY - minY ? 1f : 0f;
        int[][] points = {tlP, trP, brP, blP};
        for (int i = 0; i < 4; i++) {
            output[1 + i * 3] = points[i][0];
            output[2 + i * 3] = points[i][1];
            output[3 + i * 3] = found;
        }
    }

    private static boolean share(int count, int total) {
        return count > total * 0.02 && count < total * 0.98;
    }
}
