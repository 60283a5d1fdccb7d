package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This view is responsible for display animated menu on the mobile devicetop.
 */
public class AnimatedTopChatBar extends FrameLayout {

    /* Members */
    private PxDpConverter pxDpConverter; //to perform px dp conversions
    /**
     * Set before a request's work is posted and cleared when its animation ends. While it is true,
     * processQueue does nothing, so requests run one at a time.
     */
    protected boolean animating; //indicates that animation task is running
    private Context context;
    /**
     * Requests run in FIFO order. The next one is pulled only from an animation end or a new
     * show/hide call.
     */
    private Queue<AnimationRequest> requests = new LinkedList<AnimationRequest>(); // Internal queue of requests

    LinearLayout contentLayout; //the inner content layout
    private GradientDrawable background; //the background drawable
    /**
     * An empty string and -1 mean not yet loaded. The constructor fills both from the branding.
     */
    private String fontColor = ""; // the font color of the input message
    private int fontSize = -1; // the font size of the input message


    //C'tor
    public AnimatedTopChatBar(Context context, Activity activity) {
        super(context);
        // The slide-in distance is based on the screen width captured at this point.
        this.pxDpConverter = new PxDpConverter(activity);
        this.context = context;

        // load the font color and size
        if (fontColor.isEmpty())
            fontColor = BrandingHandler.getString("branding_bar.notifications.font.color");
        if (fontSize == -1)
            fontSize = BrandingHandler.getInt("branding_bar.notifications.font.size");

        // Start with the logo, so the first HIDE has content to slide out.
        contentLayout = createLogoLayout();
        addView(contentLayout);

        //set the background
        if (background == null) {
            background = createBackground();
        }

        //initialize background (once)
        setBackgroundDrawable(background);
    }

    /**
     * Get the header logo bitmap
     *
     * @return the decoded logo bitmap
     */
    private Bitmap getLogoBitmap() {
        InputStream is = LPMobileResource.class.getResourceAsStream("lp_header.png");
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Create inner layout containing and display the message
     *
     * @param message the text to display
     */
    public synchronized void showMessage(String message) {
        // The current content slides out before the message slides in.
        requests.add(new AnimationRequest(AnimatedTopChatBar.AnimationRequest.HIDE));
        requests.add(new AnimationRequest(AnimatedTopChatBar.AnimationRequest.SHOWMESSAGE, message));
        processQueue();
    }

    /**
     * hides menu
     */
    public synchronized void hideMessage() {
        // Slide the message out, then bring the logo back.
        requests.add(new AnimationRequest(AnimatedTopChatBar.AnimationRequest.HIDE));
        requests.add(new AnimationRequest(AnimatedTopChatBar.AnimationRequest.SHOWLOGO));
        processQueue();
    }

    /**
     * Process the requests queue of the menu
     */
    final void processQueue() {
        // A request still animating blocks this call. The end listener calls it again.
        if (animating == true) {
            return;
        }
        AnimationRequest request = requests.poll();
        if (request == null) {
            return;
        }
        runRequest(request);
    }

    /**
     * Posts the work for a single animation request.
     *
     * @param request the request to run
     */
    protected synchronized void runRequest(final AnimationRequest request) {
        if (request == null) {
            return;
        }
        // Set before posting, so a second processQueue call cannot start another request before
        // this one's animation begins.
        animating = true;

        switch (request.type) {
            case AnimationRequest.HIDE:
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (LPMobileLog.isLoggingEnabled()) {
                            LPMobileLog.log("task- animating content out " + contentLayout);
                        }
                        // With no content there is no animation, so no end listener runs to clear
                        // animating.
                        if (contentLayout != null) {
                            Animation animation = createSlideOutAnimation();
                            contentLayout.startAnimation(animation);
                        }
                    }
                });
                return;

            case AnimationRequest.SHOWLOGO:
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (LPMobileLog.isLoggingEnabled()) {
                            LPMobileLog.log("task- animating content in logo");
                        }
                        contentLayout = createLogoLayout();
                        addView(contentLayout);
                        contentLayout.startAnimation(createSlideInAnimation());
                    }
                });
                // Unlike the other cases, this break reaches the line that clears animating
                // straight away. The slide-in's onAnimationStart sets it again.
                break;
            case AnimationRequest.SHOWMESSAGE:
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (LPMobileLog.isLoggingEnabled()) {
                            LPMobileLog.log("task- animating content in " + request.text);
                        }
                        contentLayout = createMessageLayout(request.text);
                        addView(contentLayout);
                        // announceForAccessibility exists only from API 16.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            announceForAccessibility(request.text);
                        contentLayout.startAnimation(createSlideInAnimation());
                        // Kept in a final local because contentLayout is replaced or nulled by
                        // later requests. The delayed check must look at this message's own
                        // layout.
                        final LinearLayout layout = contentLayout;
                        //after 3 seconds, hide
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Once this layout has slid out it is GONE, so no second hide is
                                // queued.
                                if (layout.getVisibility() == VISIBLE) {
                                    hideMessage();
                                }
                            }
                        }, 3000l);
                    }
                });

                return;
            default:
                break;
        }

        // Reached only for SHOWLOGO and unknown types. An unknown type is dropped without
        // advancing the queue.
        animating = false;
    }

    /**
     * Create inner layout containing the logo
     *
     * @return the logo layout
     */
    protected LinearLayout createLogoLayout() {
        LinearLayout layout = new LinearLayout(context);
        ImageView logoImage = new ImageView(getContext());
        Bitmap bmp = BrandingHandler.getLogo();
        // Without a branded logo, show the localized powered-by text beside the bundled
        // lp_header.png.
        if (bmp == null) {
            // there is a no logo - so we should display the "powered by" message
            TextView message = new TextView(context);
            String powerdBy = LocalizedStringsHandler.getLocalizedString("ChatView.PoweredByNotificationStr") + " ";
            message.setText(powerdBy);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
            // including an empty one.
            message.setTextColor(Color.parseColor(fontColor));
            message.setTypeface(BrandingHandler.getFont2());
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            logoImage.setImageBitmap(getLogoBitmap());
            logoImage.setContentDescription("Examplesoft Chat");
            layout.addView(message);
        } else {
            //there is a logo - set the logo as a bitmap
            logoImage.setImageBitmap(bmp);
        }
        pxDpConverter.applyPaddingDp(logoImage, 0, 1, 0, 0);
        layout.addView(logoImage);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return layout;
    }


    /**
     * Creates the inner layout containing a given message
     *
     * @param message the text to display
     * @return the message layout
     */
    final LinearLayout createMessageLayout(String message) {
        LinearLayout layout = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTypeface(MainChatWindow.getFont());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tv.setTextColor(Color.parseColor(fontColor));
        layout.addView(tv);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Starts INVISIBLE. The slide-in's onAnimationStart makes it VISIBLE, so it never appears
        // at its final spot before sliding.
        layout.setVisibility(INVISIBLE);
        return layout;
    }

    /**
     * Create a slide in animation for the contentLayout
     */
    protected Animation createSlideInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                -pxDpConverter.getMetrics2().widthPixels, 0, 0, 0);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // Acts on whatever contentLayout holds when the animation starts.
                contentLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                processQueue();
            }
        });

        translateAnimation.setDuration(500l);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillBefore(true);
        // Keeps the layout at its final position after the animation.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);

        return translateAnimation;
    }

    /**
     * Creates a slide out animation for the contentLayout
     */
    protected Animation createSlideOutAnimation() {
        // 1 moves in, 2 moves out
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, -100);
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is hidden and the field cleared, but the view is not removed from
                // this FrameLayout.
                contentLayout.setVisibility(GONE);
                contentLayout = null;
                animating = false;
                processQueue();
            }
        });
        translateAnimation2.setDuration(0);
        translateAnimation2.setRepeatCount(0);
        translateAnimation2.setDuration(500);
        translateAnimation2.setFillAfter(false);

        return translateAnimation2;
    }

    /**
     * A queued step. Text is set only for SHOWMESSAGE.
     */
    static class AnimationRequest {
        static final int HIDE = 1;
        static final int SHOWMESSAGE = 2;
        static final int SHOWLOGO = 3;

        int type;
        String text;

        public AnimationRequest(int type) {
            this(type, null);
        }

        public AnimationRequest(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Creates the GradientDrawable as specified in the branding file
     *
     * @return the gradient drawable
     */
    public GradientDrawable createBackground() {
        GradientDrawable gradientDrawable = null;
        // collect the information from the branding
        String background_gradient_edge = BrandingHandler.getString("branding_bar.background.gradient.edge");
        String background_gradient_middle = BrandingHandler.getString("branding_bar.background.gradient.middle");
        int background_alpha = BrandingHandler.getInt("branding_bar.background.alpha");

        // A gradient is used only when both branding colors are set. Otherwise a solid background
        // color is used.
        if (background_gradient_edge.isEmpty() || background_gradient_middle.isEmpty()) {
            // create the background without gradient
            gradientDrawable = new GradientDrawable();
            // set the background color as from the properties
            gradientDrawable.setColor(Color.parseColor(BrandingHandler.getString("branding_bar.background.color")));

        } else {
            int edge = Color.parseColor(background_gradient_edge);
            int middle = Color.parseColor(background_gradient_middle);
            // The stops are evenly spaced at 0, 1/3, 2/3 and 1, so the middle color is flat across
            // the centre third and fades to the edge color on both sides.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {
                            edge,
                            middle,
                            middle,
                            edge });
        }
        // first check the background alpha property because if it is -1 it means that it is not set in the branding (so we should do nothing)
        if (background_alpha != -1) {
            //set the alpha
            gradientDrawable.setAlpha(background_alpha);
        }
        return gradientDrawable;
    }

}
