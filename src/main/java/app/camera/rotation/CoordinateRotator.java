/*
 * Remaps point coordinates between orientations for a frame of resoWidth by resoHeight. Both
 * rotate methods apply the same per-angle formulas, one to four corner points and one to two glare
 * points, overwriting each row of the passed array and returning that same array. applyRotation
 * runs a FrameWarnings object's glare points and corners through them and stores the results back.
 * Only the exact angles 90, 180 and 270 get rotation formulas; any other value leaves back-camera
 * points unchanged and mirrors front-camera points horizontally.
 */
package app.camera.rotation;

import androidx.annotation.NonNull;

/**
 * Rotates FrameWarnings coordinates based on the given rotation angle
 */
public class CoordinateRotator {

    /**
     * Rotates four corners of FrameWarnings.
     * @param coords x,y coordinates of the four corners
     * @param rotationAngle rotation angle
     * @param resoWidth resolution width
     * @param resoHeight resolution height
     * @param isFrontCamera true if front camera. Else false.
     * @return rotated x,y coordinates of the four corners
     */
    @NonNull
    public static int[][] rotateFourCorners(@NonNull final int[][] coords,
                                            int rotationAngle,
                                            int resoWidth,
                                            int resoHeight,
                                            boolean isFrontCamera) {
        // The array is not copied: each row is replaced in place, so the caller's array changes
        // and the returned reference is the same one. At least four rows of at least two ints are
        // required, or an index exception is thrown; rows past the fourth are left untouched.
        int[][] coordinates = coords;
        final int fourCornerPoints = 4;
        // The worked examples below use resoWidth 640, resoHeight 480 and the point (100, 50).
        if (rotationAngle == 90) {
            if (isFrontCamera) {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = originalX;
                    // Front at 90 keeps x and flips y against the width: (100, 50) becomes (100,
                    // 590).
                    final int y = resoWidth - originalY;
                    coordinates[i] = new int[] {x, y};
                }
            } else {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    // Back at 90 swaps the axes, with x measured back from the height: (100, 50)
                    // becomes (430, 100).
                    final int x = resoHeight - originalY;
                    final int y = originalX;
                    coordinates[i] = new int[] {x, y};
                }
            }
        } else if (rotationAngle == 180) {
            if (isFrontCamera) {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = originalX;
                    // Front at 180 flips only y: (100, 50) becomes (100, 430).
                    final int y = resoHeight - originalY;
                    coordinates[i] = new int[] {x, y};
                }
            } else {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    // Back at 180 flips both axes within the frame: (100, 50) becomes (540, 430).
                    final int x = resoWidth - originalX;
                    final int y = resoHeight - originalY;
                    coordinates[i] = new int[] {x, y};
                }
            }
        } else if (rotationAngle == 270) {
            if (isFrontCamera) {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    // Front at 270 flips only x against the height: (100, 50) becomes (380, 50).
                    final int x = resoHeight - originalX;
                    final int y = originalY;
                    coordinates[i] = new int[] {x, y};
                }
            } else {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    // Back at 270 swaps the axes the other way: (100, 50) becomes (50, 540).
                    final int x = originalY;
                    final int y = resoWidth - originalX;
                    coordinates[i] = new int[] {x, y};
                }
            }
        } else {
            if (isFrontCamera) {
                for (int i = 0; i < fourCornerPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    // Front points are mirrored across the width: (100, 50) becomes (540, 50).
                    final int x = resoWidth - originalX;
                    final int y = originalY;
                    coordinates[i] = new int[] {x, y};
                }
            }
        }
        return coordinates;
    }


    /**
     * Rotates glare coordinates of FrameWarnings.
     * @param coords x,y coordinates of the glare rectangle
     * @param rotationAngle rotation angle
     * @param resoWidth resolution width
     * @param resoHeight resolution height
     * @param isFrontCamera true if front camera. Else false.
     * @return rotated x,y coordinates of the glare rectangle
     */
    @NonNull
    public static int[][] rotateCoords(@NonNull final int[][] coords,
                                       final int rotationAngle,
                                       final int resoWidth,
                                       final int resoHeight,
                                       final boolean isFrontCamera) {
        // The same in-place rule as rotateFourCorners applies, but only the first two rows are
        // read, so at least two rows of two ints are needed. For example, the rectangle (100,
        // 50),(200, 150) at 180 on the back camera becomes (540, 430),(440, 330), so the first
        // point is no longer the smaller corner.
        int[][] coordinates = coords;
        final int twoPoints = 2;
        // The formulas for each angle and camera match those in rotateFourCorners exactly; a
        // change to one method must be repeated in the other to keep corners and glare aligned.
        if (rotationAngle == 90) {
            if (isFrontCamera) {
                for (int i = 0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = originalX;
                    final int y = resoWidth - originalY;
                    coordinates[i] = new int[] {x, y};
                }
            } else {
                for (int i = 0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = resoHeight - originalY;
                    final int y = originalX;
                    coordinates[i] = new int[] {x, y};
                }
            }
        } else if (rotationAngle == 180) {
            if (isFrontCamera) {
                for (int i = 0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = originalX;
                    final int y = resoHeight - originalY;
                    coordinates[i] = new int[] {x, y};
                }
            } else {
                for (int i = 0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = resoWidth - originalX;
                    final int y = resoHeight - originalY;
                    coordinates[i] = new int[] {x, y};
                }
            }
        } else if (rotationAngle == 270) {
            if (isFrontCamera) {
                for (int i = 0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = resoHeight - originalX;
                    final int y = originalY;
                    coordinates[i] = new int[] {x, y};
                }
            } else {
                for (int i = 0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = originalY;
                    final int y = resoWidth - originalX;
                    coordinates[i] = new int[] {x, y};
                }
            }
        } else {
            if (isFrontCamera) {
                for (int i=0; i < twoPoints; i++) {
                    final int originalX = coordinates[i][0];
                    final int originalY = coordinates[i][1];
                    final int x = resoWidth - originalX;
                    final int y = originalY;
                    coordinates[i] = new int[] {x, y};
                }
            }
        }

        return coordinates;
    }

    /**
     * Rotates the four corners as well as the glare coordinates of FrameWarnings
     * @param warnings FrameWarnings object to be rotated accordingly
     * @param rotationAngle rotation angle
     * @param resoWidth resolution width
     * @param resoHeight resolution height
     * @param isFrontCamera true if front camera. Else false.
     */
    public static void applyRotation(@NonNull final FrameWarnings warnings,
                                     final int rotationAngle,
                                     final int resoWidth,
                                     final int resoHeight,
                                     final boolean isFrontCamera) {
        // The glare points go through rotateCoords and the rotated array is handed to
        // setGlareCoords; because rotation works in place, the array returned by getGlareRect is
        // itself altered.
        warnings.setGlareCoords(
                rotateCoords(warnings.getGlareRect(),
                        rotationAngle,
                        resoWidth,
                        resoHeight,
                        isFrontCamera));
        // Corners are rotated with the same angle, size and camera values, so both sets of points
        // end up in one coordinate system.
        warnings.setFourCorners(
                rotateFourCorners(warnings.getFourCorners(),
                        rotationAngle,
                        resoWidth,
                        resoHeight,
                        isFrontCamera));
    }

}
