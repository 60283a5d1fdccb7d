/*
 * Reads and writes a string label on a View. A value stored under the soltefen_tag resource key
 * takes priority. Otherwise the view's ordinary tag is used, but only if it is a String that
 * starts with "cls_", and that prefix is removed. Writing only touches the resource-keyed slot.
 */
package sdk.mobile.core.tag;

import android.view.View;

import com.soltefen.mobile.R;

import app.core.sdk.view.tagging.ViewTagAccessor;

public class ClassNameTagAccessor implements ViewTagAccessor {

    public static final String CLASS_NAME_PREFIX = "cls_";

    @Override
    public String getTag(final View view) {

        String tag;
        final Object viewTag = view.getTag(R.integer.soltefen_tag);

        if (null != viewTag) {
            // The resource-keyed value is cast with no type check. It is expected to hold a
            // String, as setTag stores.
            tag = (String) viewTag;
        } else {
            final Object defaultTag = view.getTag();
            tag = (defaultTag instanceof String) ? (String) defaultTag : null;
            tag = (null != tag && tag.startsWith(CLASS_NAME_PREFIX)) ? tag : null;
            // replace removes every occurrence, not only the leading one. For example, "cls_Login"
            // becomes "Login" and "cls_a_cls_b" becomes "a_b".
            tag = null != tag ? tag.replace(CLASS_NAME_PREFIX, "") : tag;
        }
        return tag;
    }

    @Override
    public boolean hasTag(final View view) {
        return null != getTag(view);
    }

    @Override
    public void setTag(final View view, final String tag) {
        view.setTag(R.integer.soltefen_tag, tag);
    }
}
