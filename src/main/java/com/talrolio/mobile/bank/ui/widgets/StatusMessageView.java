package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.animations.Rotate3dAnimation;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.util.TimedViewController;

/**
 * A status banner that starts hidden. When it was shown through showForDuration(), hiding it plays
 * a slide, flip and fade animation instead of hiding at once.
 */
public class StatusMessageView extends RelativeLayout {

    // Boolean to remember if the message was shown for a delay and still needs
    // to be hidden
    private boolean pendingHide = false;

    public StatusMessageView(Context context) {
        super(context);

        init();
    }

    public StatusMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StatusMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Initializes the ui based on the layout file.
     */
    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.bank_status_view, this);

        // pendingHide is still false here, so this hides the view at once.
        setVisibility(GONE);
    }

    /**
     * Set the status view text.
     * 
     * @param text
     *            Status text.
     */
    public void setText(String text) {
        final TextView statusText = (TextView) findViewById(R.id.status_text);

        if (statusText != null) {
            statusText.setText(text);
            // setText(String) always makes the text bold. Call setTextBold(false) afterwards for
            // normal weight.
            setTextBold(true);
        }
    }

    /**
     * Toggle status text boldness.
     * 
     * @param isBold
     *            Make bold.
     */
    public void setTextBold(boolean isBold) {
        final TextView statusText = (TextView) findViewById(R.id.status_text);

        if (statusText != null) {
            if (isBold) {
                statusText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                statusText.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Hide the status icon.
     */
    public void hideStatusImage() {
        final View statusImage = findViewById(R.id.status_image);

        if (statusImage != null) {
            // INVISIBLE keeps the icon's space in the layout.
            statusImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * Show the view and hide after the given duration.
     * 
     * @param duration
     *            How long to show.
     */
    public void showForDuration(int duration) {
        new TimedViewController(this, duration).show();
        // Set after show(), so the next call to setVisibility() with a hiding value runs
        // animateHide() instead of hiding at once.
        pendingHide = true;

    }

    /**
     * Show the view and hide after the given duration based on which view it is
     * called on.
     * 
     * @param duration
     *            How long to show.
     * @param v
     *            view that was used to call the method
     */
    public void showForDurationOn(int duration, StatusMessageView v) {
        // v may be a different view, so pendingHide is set on v.
        new TimedViewController(v, duration).show();
        v.pendingHide = true;
    }

    @Override
    public void setVisibility(int visibility) {

        // Showing is always applied directly, and hiding is applied directly
        // unless pendingHide is set.
        if (visibility == View.VISIBLE || !pendingHide) {
            super.setVisibility(visibility);
        } else {

            // Cleared before the animation starts, so the GONE sent from onAnimationEnd reaches
            // super and does not start a second animation.
            pendingHide = false;
            animateHide();
        }
    }

    /**
     * Set up and run the status message hide animation.
     */
    private void animateHide() {

        // false lets each child keep its own interpolator, so only the rotation accelerates. All
        // three run together for 1500 ms.
        final AnimationSet animationSet = new AnimationSet(false);

        animationSet.addAnimation(createSlideAnimation());
        animationSet.addAnimation(createRotateAnimation(0, -90));
        animationSet.addAnimation(createFadeAnimation());

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hide from view.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });

        animationSet.setRepeatCount(0);

        startAnimation(animationSet);
    }

    /**
     * Create a 3d rotation animation.
     * 
     * @return Rotate animation.
     */
    public Animation createRotateAnimation(float start, float end) {

        // Pivot at the horizontal center and bottom edge of the view
        final float centerX = (getMeasuredWidth()) / 2.0f;
        // The pivot uses the measured size, e.g. width 400 px -> centerX 200. Before measurement
        // both values are 0.
        final float centerY = getMeasuredHeight();

        // Create new 3D rotation and apply
        final Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(start, end,
                centerX, centerY, 310.0f, true);

        rotateAnimation.setDuration(1500);
        // Keeps the final -90 degree rotation until the view is set to GONE.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());

        return rotateAnimation;
    }

    /**
     * @return Fade animation out.
     */
    private Animation createFadeAnimation() {

        final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);

        fadeAnimation.setDuration(1500);

        return fadeAnimation;
    }

    /**
     * @return Slide animation up.
     */
    private Animation createSlideAnimation() {

        // Moves the view up by its own measured height.
        final TranslateAnimation slideAnimation = new TranslateAnimation(0, 0, 0,
                getMeasuredHeight() * -1);

        slideAnimation.setDuration(1500);
        return slideAnimation;
    }

    public void setText(final int resourceId) {
        final TextView statusTextView = (TextView) findViewById(R.id.status_text);

        // Unlike setText(String), there is no null check, so R.id.status_text must exist in the
        // inflated layout.
        statusTextView.setText(getResources().getString(resourceId));
    }

    /**
     * Sets the text and single line. This also accounts for orientation: the
     * single line setting is only applied in portrait
     * 
     * @param resourceId
     * @param isSingleLine
     */
    public void setText(final int resourceId, final boolean isSingleLine) {
        // The orientation is read on every call. In landscape the previous single-line setting is
        // left as it was.
        final int currentOrientation = getResources().getConfiguration().orientation;
        final TextView statusTextView = (TextView) findViewById(R.id.status_text);
        statusTextView.setText(getResources().getString(resourceId));
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only apply the single line setting in portrait
            statusTextView.setSingleLine(isSingleLine);
        }
    }

    /**
     * Get the {@link TextView} containing the status message
     * 
     * @return {@link TextView}
     */
    public TextView getSatusText() {
        final TextView statusTextView = (TextView) findViewById(R.id.status_text);
        return statusTextView;
    }
}
