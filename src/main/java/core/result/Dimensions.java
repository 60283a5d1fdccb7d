/*
 * Holds a width and height that cannot change; the constructor takes width first.
 */
package core.result;

public class Dimensions {
    private final int width;
    private final int height;
    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
