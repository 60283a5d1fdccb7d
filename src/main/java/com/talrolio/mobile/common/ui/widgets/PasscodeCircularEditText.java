/*
 * Draws each passcode character as a filled circle instead of text, and routes backspace from the
 * soft keyboard to the surrounding passcode screen. A text change starts a short ObjectAnimator on
 * the "radius" property, which calls setRadius on each frame. setRadius rebuilds the paint's
 * shader and invalidates, and onDraw paints a circle of that radius at the center computed when
 * the animator was set up. The input connection wrapper sees key events and backspace-style
 * deletions before the base connection does, and picks where to send focus from the type of the
 * Context the view was built with.
 */
package com.talrolio.mobile.common.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.fragment.passcode.OnBoardPasscodeContainerFragment;

/**
 * This class is used to set the control for passcode
 * 
 */
public class PasscodeCircularEditText extends EditText {

    /**
     * Kept so the inner input connection can tell, by its runtime type, which screen hosts this
     * field.
     */
    Context context;
    /**
     * Holds a color resource id, not a color value; initialize and setRadius resolve it through
     * getColor.
     */
    int fillColor = com.talrolio.mobile.common.R.color.passcode_fill_color;
    private Paint paint;
    private Path innerPath, outerPath;
    /**
     * Radius in pixels of the drawn circle; until the first animation runs, onDraw uses this small
     * starting value.
     */
    private float radius = .3f;
    /**
     * Both stay 0 until createRadiusAnimator runs, so a circle drawn before any text change is
     * centered on the top-left corner.
     */
    private float centerX, centerY;

    public PasscodeCircularEditText(final Context context) {
        super(context);
        initialize(context);
    }

    public PasscodeCircularEditText(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PasscodeCircularEditText(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * This method initialize the circular edit text
     * 
     * @param context
     *            the context
     */
    private void initialize(final Context context) {
        this.context = context;

        outerPath = new Path();
        innerPath = new Path();
        paint = new Paint();
        // Solid fill from the color resource; setRadius may later replace it with a shader.
        paint.setColor(this.context.getResources().getColor(fillColor));
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        return new PasscodeInputConnection(this, super
                .onCreateInputConnection(outAttrs), true);
    }

    /**
     * This method set the radius of the passcode circular field
     * 
     * @param rad
     */
    public void setRadius(final float rad) {

        radius = rad;
        // A radius of 0, which ends a shrink, skips the shader, since RadialGradient rejects a
        // radius that is not positive.
        if (radius > 0) {
            // Both gradient stops use the same color, so the result is a flat fill centered on the
            // circle.
            final Shader mShader = new RadialGradient(centerX, centerY, radius,
                    context.getResources().getColor(fillColor), context
                            .getResources().getColor(fillColor),
                    Shader.TileMode.MIRROR);
            paint.setShader(mShader);
        }

        // A redraw is needed on each animation frame, because onDraw reads radius directly.
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Path ovalPath = new Path();

        // The radius getWidth() - centerX equals half the width rounded up; for example, width 41
        // gives centerX 20 and radius 21.
        ovalPath.addCircle(centerX, centerY, getWidth() - centerX,
                Path.Direction.CCW);

        try {
            canvas.clipPath(ovalPath);
        } catch (final Exception e) {
        }

        innerPath.reset();
        // innerPath limits drawing to the current animated radius.
        innerPath.addCircle(centerX, centerY, radius, Path.Direction.CW);

        try {
            canvas.clipPath(innerPath);
        } catch (final Exception e) {
        }

        outerPath.reset();
        outerPath.addCircle(centerX, centerY, 0, Path.Direction.CW);

        try {
            canvas.clipPath(outerPath, Region.Op.DIFFERENCE);
        } catch (final Exception e) {
        }

        // Only the circle is drawn; super.onDraw is not called, so the typed characters themselves
        // never render.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int count) {
        super.onTextChanged(text, start, before, count);
        // An added character gives count > before and grows the circle. Typing gives before 0 and
        // count 1, which grows from 0 to width/2, while backspace gives before 1 and count 0,
        // which shrinks to 0; an equal-length replacement also shrinks.
        final ObjectAnimator grow = createRadiusAnimator(count > before);
        grow.start();
    }

    /**
     * This method create Radius animations for growing and shrinking of the
     * passcode circle
     * 
     * @param grow
     *            true if growing, false if shrinking
     * @return the animator object
     */
    private ObjectAnimator createRadiusAnimator(final boolean grow) {

        // The center is refreshed on each animation so it follows the current size; integer
        // division drops the half pixel on odd sizes.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        final ObjectAnimator animate;
        // Full size is half the width, so the circle reaches the left and right edges.
        if (grow) {
            animate = ObjectAnimator
                    .ofFloat(this, "radius", 0, getWidth() / 2);
        } else {
            animate = ObjectAnimator
                    .ofFloat(this, "radius", getWidth() / 2, 0);
        }
        animate.setInterpolator(new AccelerateInterpolator());
        // 50 ms with an accelerating curve makes the change almost instant.
        animate.setDuration(50);

        return animate;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Resize the radius
        if (!TextUtils.isEmpty(getText().toString())) {
            // After a resize with text already present, the circle regrows to the new half width
            // and is re-centered; an empty field shows no circle.
            createRadiusAnimator(true).start();
        }
    }

    /**
     * This method sets the fill color
     * 
     * @param color
     */
    public void setFillColor(final int color) {
        // The existing paint is not updated here; the new id is read the next time setRadius gets
        // a positive radius.
        fillColor = color;
    }

    /**
     * This Class routes delete key presses to the active passcode screen
     * 
     */
    class PasscodeInputConnection extends InputConnectionWrapper {

        /**
         * The field whose Context decides where backspace focus goes.
         */
        final PasscodeCircularEditText editText;

        public PasscodeInputConnection(final PasscodeCircularEditText target,
                final InputConnection base, final boolean mutable) {
            super(base, mutable);
            this.editText = target;
        }

        @Override
        public boolean sendKeyEvent(final KeyEvent event) {
            // Only the DEL key-down is acted on; the matching key-up passes straight through.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                // The login screen takes focus back after dropping its latest input, and
                // onboarding focuses its passcode field; any other host notifies the bank login
                // facade.
                if (editText.context instanceof LoginActivity) {
                    LoginActivity.deleteLatestInput().requestFocus();
                } else if (editText.context instanceof OnBoardActivity) {
                    OnBoardPasscodeContainerFragment.getPasscodeField().requestFocus();
                } else {
                    FacadeFactory.getBankLoginFacade().sendKeyEvent();
                }
            }
            // The event is always forwarded to the wrapped connection, after any redirect.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(final int before, final int after) {
            boolean returnvalue;
            // deleteSurroundingText(1, 0) is treated as a backspace
            if (before == 1 && after == 0) {
                // Going through this class's sendKeyEvent makes keyboards that delete by text act
                // like a DEL key press, including the focus routing.
                final boolean returnval1 = sendKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                // The key-up is sent only if the key-down was accepted, because && short-circuits.
                returnvalue = returnval1 && sendKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

            } else {
                // Other delete sizes go unchanged to the wrapped connection.
                returnvalue = super.deleteSurroundingText(before, after);
            }

            return returnvalue;
        }
    }
}
