package com.evdedex.mobile.android.ui.chat;

/** One captured screen for screen sharing: its place and size on the screen, and its JPEG bytes. */
public class Image {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final byte[] data;

    public Image(int x, int y, int width, int height, byte[] data) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
