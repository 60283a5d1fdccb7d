package glassbox.sdk;

import android.graphics.Rect;
import android.view.View;

import java.util.Collection;

import agent.config.ViewRule;

/**
 * Finds where the sensitive views of a screen are, so that their area can be hidden.
 */
public interface ViewHooks {
    /**
     * The screen rectangles of the views under view that the rules mark sensitive. Views found for
     * the same activity before are kept and counted again.
     */
    Collection<Rect> resolve(ViewRule rules, View view, boolean dialogLayer, int activityHash);
}
