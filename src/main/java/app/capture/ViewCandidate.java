package app.capture;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import glassbox.sdk.ScreenEvent;
import app.event.info.TextInfo;
import brinoria.g51743671.se3c65e91.view.ViewUtils;

/**
 * Wrapper class for view information.
 * <p/>
 * If a view is a candidate to be encrypted, we should have its
 * anchor point, text and global bounds for building up a
 * possible removable selector.
 */
public class ViewCandidate {
    public final Rect bounds;
    public final String text;
    public final ScreenEvent source;
    public final TextInfo anchor;
    public final int viewHash;

    /**
     * @param bounds   bounds of the candidate
     * @param text     text of the candidate
     * @param source   masking rule of the candidate
     * @param anchor   anchor point of the candidate
     * @param viewHash hashcode of the original view
     */
    public ViewCandidate(final Rect bounds, final String text, final ScreenEvent source, final TextInfo anchor, final int viewHash) {
        this.bounds = bounds;
        this.text = text;
        this.source = source;
        this.anchor = anchor;
        this.viewHash = viewHash;
    }

    /**
     * Factory method to build a view candidate from a view
     *
     * @param view        view to build the candidate from
     * @param screenEvent masking rule used as source
     * @param visible     using visible bounds
     * @param clip        using clipped bounds
     * @return a built view candidate
     */
    public static ViewCandidate fromView(final View view, final ScreenEvent screenEvent, boolean visible, boolean clip) {
        String text = ViewUtils.getTextField(view);
        // When visible is true, clip has no effect.
        Rect bounds = visible ? ViewUtils.getVisibleBounds(view) : ViewUtils.getGlobalBounds(view, clip);
        TextInfo anchor = null;
        // isEncryptable rejects a null rule, so getGroup below is never reached with a null
        // screenEvent.
        if (!TextUtils.isEmpty(text) && isEncryptable(screenEvent, view)) {
            // The anchor stays null when there is no text or the view is not encryptable.
            anchor = TextInfo.fromTextView((TextView) view, text, bounds).withTransformation(screenEvent.getGroup());
        }
        // Only the hash is stored, so the candidate holds no reference to the view.
        return new ViewCandidate(bounds, text, screenEvent, anchor, view.hashCode());
    }

    /**
     * @return if the view should be encrypted and is visible
     */
    public static boolean isEncryptable(ScreenEvent screenEvent, View view) {
        return screenEvent != null && screenEvent.shouldEncrypt() && ViewUtils.isViewVisible(view);
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }

    public TextInfo getAnchor() {
        return anchor;
    }

    public int getViewHash() {
        return viewHash;
    }

    /**
     * A view candidate is equal to another candidate if the
     * bounds and text are the same.
     *
     * @param obj comparable object
     * @return if the candidate is equals to other candidate
     */
    @Override
    public boolean equals(Object obj) {
        // Source, anchor and viewHash are ignored, so views with equal bounds and text count as
        // duplicates. Bounds must be non-null.
        if (!(obj instanceof ViewCandidate)) return false;
        ViewCandidate vc = (ViewCandidate) obj;
        return this.bounds.equals(vc.bounds) && TextUtils.equals(this.text, vc.text);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal bounds print the same. Example: Rect(0, 0, 10, 20) with
        // text "a" hashes "Rect(0, 0 - 10, 20)a". Null text appends "null".
        return (bounds + text).hashCode();
    }

    public ScreenEvent getSource() {
        return source;
    }
}
