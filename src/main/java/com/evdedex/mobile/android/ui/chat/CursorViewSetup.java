/*
 * Builds the remote cursor ImageView from a decoded bitmap, adds it hidden at the container's
 * top-left corner, closes the source stream and hands the view to the animation.
 */
package com.evdedex.mobile.android.ui.chat;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

class CursorViewSetup implements Runnable {
    Bitmap bitmap;
    InputStream stream;
    ScreenSharingAnimation animation;

    public void run() {
        // Display cursor
        ImageView view = new ImageView(animation.activity);
        view.setImageBitmap(bitmap);
        view.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams scp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(scp);
        // Hidden at first: animateRequest treats an invisible cursor as not yet placed and jumps
        // it to its first target before showing it.
        view.setVisibility(ImageView.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(32, 32);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        animation.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        params.addRule(RelativeLayout.ALIGN_LEFT);
        params.addRule(RelativeLayout.ALIGN_TOP);
        animation.container.addView(view, params);
        animation.closeStream(stream);
        // Assigned last, once the view is in the container; animateRequest dereferences
        // cursorView, which stays null until this runs.
        animation.cursorView = view;
    }
}
