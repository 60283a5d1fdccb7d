/*
 * Shares the user's screen and draws the agent's cursor over it. Once the user accepts the prompt,
 * a background thread repeatedly posts captureScreen to the UI thread, which stores a JPEG frame
 * in chatManager, and the thread forwards any stored frame and clears it. Cursor moves are queued
 * as requests; the animating flag lets one animation run at a time, and each animation's end
 * listener starts the next queued request. animationLeft and animationTop hold where the cursor
 * was left and are the start of the next translation.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.chat.ChatManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

// This class manages sharing the user's screen with the agent during a chat session.  It uses a thread to periodically
// capture the screen, and then send any captured screen to the server.  It also animates the remote cursor
// on top of the screen.
public class ScreenSharingAnimation {
    RelativeLayout container;
    /**
     * Null until CursorViewSetup runs, and hidden until the first request places it.
     */
    ImageView cursorView;
    Activity activity;
    /**
     * True from when a request is dequeued until its animation ends; while true,
     * processNextRequest leaves new requests in the queue.
     */
    boolean animating;
    /**
     * Concurrent queue, so moves can be added from any thread; requests play in arrival order.
     */
    private Queue<CursorAnimationRequest> requestQueue = new ConcurrentLinkedQueue<CursorAnimationRequest>();
    /**
     * Cursor position in pixels where the last animation left it; end listeners update it.
     */
    protected int animationLeft;
    protected int animationTop;
    /**
     * Shared with the sender thread: holds the active flag, the latest captured frame and the last
     * activity time.
     */
    ChatManager chatManager;

    // Handles displaying a prompt to the user to authorize screen sharing
    protected void showSharingPrompt() {
        LPMobileLog.debug("Asking for screen sharing");
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setCancelable(true);
        
        alert.setMessage("Allow remote agent to see your screen?");
        // Accepting marks sharing active and starts a sender thread that loops until chatManager
        // reports inactive.
        alert.setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                chatManager.setActive(true);
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        while (chatManager.isActive()) {
                            // Drawing the window must happen on the UI thread, so capture is only
                            // posted; the getImage below can return a frame stored on an earlier
                            // pass.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    captureScreen();
                                }
                            });
                            // Get the screen that was captured
                            Image imageToSend = chatManager.getImage();
                            // Sends when no activity time is set (0) or the clock has passed it,
                            // e.g. a stored time 2000 ms ahead holds frames back about two
                            // seconds; clearing afterwards keeps a frame from being sent twice.
                            if (imageToSend != null && (chatManager.getLastActivityTime()==0 || System.currentTimeMillis() > chatManager.getLastActivityTime())) {
                                LPMobileLog.debug("Going to send screenshot");               
                                chatManager.onImageUpdated(imageToSend);
                                // Clear the screen that was captured
                                chatManager.setImage(null);
                            }
                            // About 320 ms between passes, so at most roughly three frames a
                            // second.
                            sleep(320);
                        }
                    }
                });
                t.start();
            }
        });
        // Declining clears the active flag and starts no thread.
        alert.setNegativeButton("No",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                chatManager.setActive(false);
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.setTitle("Question");
        alertDialog.show();
    }

    /**
     * Interruption is swallowed, so it cannot end the sender loop; only the active flag does.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // ignore
        }
    }

    // Captures a screenshot of the entire screen
    protected void captureScreen() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        // ARGB bitmap the size of the default display, into which the window's decor view is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        activity.getWindow().getDecorView().draw(canvas);
        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        // Compress the image to a certain image quality
        int compressQuality = 30;
        // JPEG quality runs 0 to 100; a low value gives a smaller byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, stream);
        byte[] imageByteArray = stream.toByteArray();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height are read before recycle frees the pixels; only the JPEG bytes outlive
        // the bitmap.
        bitmap.recycle();
        Image img = new Image(0, 0, width, height, imageByteArray);
        
        // Replaces any frame the sender thread has not yet sent.
        chatManager.setImage(img);
    }

    // Creates an animation for pulsing the cursor (enlarging and returning to normal size)
    Animation createPulseAnimation() {
       
        AnimationSet animation = new AnimationSet(false);
        // Translating from the current point to itself keeps the pulse drawn at the cursor's
        // position rather than at the view's top-left layout spot.
        TranslateAnimation movement = new TranslateAnimation(Animation.ABSOLUTE, animationLeft, Animation.ABSOLUTE, animationLeft, Animation.ABSOLUTE, animationTop, Animation.ABSOLUTE, animationTop);
        // Grows to 1.5 times size about the view's center; one reversed repeat shrinks it back.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(1);
        animation.addAnimation(pulse);
        animation.addAnimation(movement);
     
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Clearing the flag and then pulling the next request chains queued animations.
            public void onAnimationEnd(Animation animation) {
                animating = false;
                runNextRequest();
            }
        });
        animation.setRepeatCount(10);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        return animation;
    }
    
    /**
     * Queues a move (kind 2) and starts it at once if nothing is animating; otherwise the running
     * animation's end listener picks it up.
     */
    public void requestCursorMove(int x, int y) {
        CursorAnimationRequest request = new CursorAnimationRequest();
        request.targetX = x;
        request.targetY = y;
        request.kind = 2;
        
        requestQueue.add(request);
        processNextRequest();
    }

    /**
     * On an empty queue poll gives null, which animateRequest ignores, so the flag stays false.
     */
    private void processNextRequest() {
        if (!animating) {
            CursorAnimationRequest request = requestQueue.poll();
            if (request != null) {
                animating = true;
            }
            animateRequest(request);
        }
    }

    /**
     * Called from end listeners after they clear animating, so it skips the idle check and only
     * looks at the queue.
     */
    final void runNextRequest() {
        if (requestQueue.size() > 0) {
            CursorAnimationRequest request = requestQueue.poll();
            if (request != null) {
                animating = true;
            }
            animateRequest(request);
        }
    }

    // Determines how to animate a given request, whether creating it in a visible state,
    // Or creating a pulse animation to draw attention to the cursor, or moving the cursor.
    protected void animateRequest(final CursorAnimationRequest request) {
        if (request != null) {
            // An unplaced cursor first jumps to the target and becomes visible, whatever the
            // request's kind.
            if (cursorView.getVisibility() == View.INVISIBLE) {
                // Posting runs the animation on the view's UI thread even when the request came
                // from another thread.
                cursorView.post(new Runnable() {

                    public void run() {
                        cursorView.startAnimation(createRequestAnimation(request));
                    }
                });
            } else if (request.kind == 1) {
                cursorView.post(new Runnable() {

                    public void run() {
                        cursorView.startAnimation(createPulseAnimation());
                    }
                });
            } else if (request.kind == 2) {
                cursorView.post(new Runnable() {

                    public void run() {
                        cursorView.startAnimation(createCursorAnimation(request.targetX, request.targetY));
                    }
                });
            }
        }
    }

    /**
     * Zero-length translation that places the cursor at the target and keeps it there through
     * fillAfter.
     */
    final Animation createRequestAnimation(final CursorAnimationRequest request) {
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, animationLeft, Animation.ABSOLUTE, request.targetX, Animation.ABSOLUTE, animationTop, Animation.ABSOLUTE, request.targetY);

        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // A kind-2 request is done on arrival; any other kind is dispatched again and, with
            // the view now visible, kind 1 pulses at the new spot.
            public void onAnimationEnd(Animation animation) {
                animationLeft = request.targetX;
                animationTop = request.targetY;
                cursorView.setVisibility(View.VISIBLE);
                animating = false;
                if (request.kind != 2) {
                    animateRequest(request);
                } else {
                    runNextRequest();
                }
            }
        });
        animation.setDuration(0);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        return animation;
    }

    // Creates an animation for moving the cursor.  The next queued request runs once the cursor is in position.
    Animation createCursorAnimation(final int x, final int y) {
        LPMobileLog.debug("Animating cursor from " + animationLeft + "," + animationTop + " to " + x + "," + y);

        // Slides from the stored position to x, y over 200 ms; fillAfter leaves the cursor drawn
        // at the destination.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, animationLeft, Animation.ABSOLUTE, x, Animation.ABSOLUTE, animationTop, Animation.ABSOLUTE, y);
      
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Moving to 100,50 then to 300,50 slides the second move 200 px right from here.
                animationLeft = x;
                animationTop = y;
                animating = false;
                runNextRequest();
            }
        });
        animation.setDuration(200);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        return animation;
    }

    /**
     * Null streams are skipped and close failures ignored, so callers can call it unconditionally.
     */
    protected void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /** This class holds a queued cursor animation with its target position and kind. */
    static class CursorAnimationRequest {

        /**
         * animateRequest reads kind: 1 pulses, 2 moves to targetX, targetY.
         */
        int targetX, targetY;
        int kind;
    }
}
