/*
 * Records one view's identifying names, accessibility label, tooltip, class name and visible
 * bounds. For text views it also records the hint, input type name and, unless the view is an
 * EditText, the displayed text. toJson writes only id, selector, viewId, accLabel, className and
 * rect; text, hint, placeholder and inputType appear only in toString. Of the three constructors,
 * one reads a live View, one takes only a class name and rect, and one sets every field directly.
 */
package app.event.info;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brinoria.g51743671.se3c65e91.view.ViewUtils;
import app.event3.JsonSupplier;
import app.device.util.JsonUtils;
import app.device.util.TrackedJsonObject;

import org.json.JSONObject;

public class MaskingInfo implements JsonSupplier {

    public String text;
    public String id;
    public String selector;
    public String viewId;
    public String accessibilityLabel;
    public String className;
    public Rect bounds;
    public String hint;
    public String placeholder;
    public String inputType;

    /**
     * parentId is stored in selector and depth in viewId; toJson writes them under those names.
     */
    public MaskingInfo(View view, String parentId, String depth) {
        this.id = ViewUtils.getViewIDName(view);
        this.selector = parentId;
        this.viewId = depth;
        this.accessibilityLabel = ViewUtils.toStringOrNull(view.getContentDescription());
        // hint comes from the tooltip text, while a TextView's own hint goes to placeholder below.
        this.hint = ViewUtils.toStringOrNull(view.getTooltipText());
        this.className = view.getClass().getSimpleName();
        this.bounds = ViewUtils.getVisibleBounds(view);

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            this.placeholder = ViewUtils.toStringOrNull(textView.getHint());
            this.inputType = ViewUtils.getInputTypeName(textView.getInputType());

            // For EditText views text stays null, so typed content is not recorded. Other
            // TextViews keep their displayed text.
            if (!(view instanceof EditText)) {
                this.text = ViewUtils.toStringOrNull(textView.getText());
            }
        }
    }

    public void setAccessibilityLabel(String label) {
        this.accessibilityLabel = label;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        return "MaskingInfo{" +
                "text='" + text + '\'' +
                ", id='" + id + '\'' +
                ", selector='" + selector + '\'' +
                ", viewId='" + viewId + '\'' +
                ", accLabel='" + accessibilityLabel + '\'' +
                ", className='" + className + '\'' +
                ", rect=" + bounds +
                ", hint='" + hint + '\'' +
                ", placeholder='" + placeholder + '\'' +
                ", inputType='" + inputType + '\'' +
                '}';
    }

    /**
     * The class name goes into id, not className. Every field except id and bounds stays null.
     */
    public MaskingInfo(String className, Rect r) {
        this.id = className;
        this.bounds = r;
    }

    @Override
    public JSONObject toJson() {
        // text, hint, placeholder and inputType are not written here.
        TrackedJsonObject result = new TrackedJsonObject();
        JsonUtils.safePut(result, "id", id);
        JsonUtils.safePut(result, "selector", selector);
        JsonUtils.safePut(result, "viewId", viewId);
        JsonUtils.safePut(result, "accLabel", accessibilityLabel);
        JsonUtils.safePut(result, "className", className);
        JsonUtils.safePut(result, "rect", JsonUtils.rectToJson(bounds));
        return result;
    }

    /**
     * As in the View constructor, parentId maps to selector and depth maps to viewId.
     */
    public MaskingInfo(String text, String id, String parentId, String depth, String accessibilityLabel, String className, Rect rect, String hint, String placeholder, String inputType) {
        this.text = text;
        this.id = id;
        this.selector = parentId;
        this.viewId = depth;
        this.accessibilityLabel = accessibilityLabel;
        this.className = className;
        this.bounds = rect;
        this.hint = hint;
        this.placeholder = placeholder;
        this.inputType = inputType;
    }
}
