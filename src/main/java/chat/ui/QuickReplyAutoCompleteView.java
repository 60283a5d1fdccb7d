/*
 * Auto-complete field whose `showDropDown` picks an anchor, vertical offset and height for the
 * suggestion popup before showing it. It measures the message container, quick-actions bar and
 * compose box found in the root view, and counts the items shown by the `SlashFilterAdapter`.
 * Either overload of `startActionMode` wraps its callback with `ClipboardBridge` first.
 */
package chat.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.clipboard2.ClipboardBridge;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.adapter.SlashFilterAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.DisplayUtils;

public class QuickReplyAutoCompleteView extends AppCompatAutoCompleteTextView {

    public QuickReplyAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReplyAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showDropDown() {
        // Any of these views may be absent from the root; each missing one is treated as height 0.
        View llBottomView = getRootView().findViewById(R.id.freshchat_message_container);
        View llQuickActions = getRootView().findViewById(R.id.freshchat_quick_actions_button_layout);
        View editTextCompose = getRootView().findViewById(R.id.freshchat_conv_detail_text_reply_layout);
        // Despite its name, `width` holds the message container's height; every size decision
        // below compares against it.
        int width = llBottomView != null ? llBottomView.getHeight() : 0;

        // This is the default placement, anchored under the attach-image view with no offset; the
        // branches below may replace it.
        setDropDownAnchor(R.id.freshchat_conv_detail_attach_image);
        setDropDownVerticalOffset(0);

        int actionBarHeight = ViewUtils.getActionBarHeight(getContext());
        // Assumes the adapter is a `SlashFilterAdapter`; any other adapter type throws
        // `ClassCastException` here.
        int itemCount = ((SlashFilterAdapter) getAdapter()).displayedItems.size();
        int min_size = getContext().getResources().getDimensionPixelSize(
                R.dimen.freshchat_min_size_for_slash_command_item);

        if (llQuickActions != null && ViewUtils.isVisible(llQuickActions)) {
            int llQuickActionsHeight = llQuickActions.getHeight();
            int editTextComposeHeight = editTextCompose != null ? editTextCompose.getHeight() : 0;
            int offsetHeight = llQuickActionsHeight + editTextComposeHeight;
            // This branch runs when the container is shorter than quick actions plus compose
            // together. Example: container 300, quick actions 120, compose 200 gives offset 320 >
            // 300. The popup then anchors on the quick-actions bar and moves up by 200. In
            // portrait with `min_size` 150 its height becomes 300, and in landscape it becomes 300
            // plus the action bar height.
            if (width < offsetHeight) {
                setDropDownAnchor(R.id.freshchat_quick_actions_button_layout);
                setDropDownVerticalOffset(-editTextComposeHeight);
                if(DisplayUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
                    setDropDownHeight(width + actionBarHeight);
                }
                else if(width <= min_size) {
                    setDropDownHeight(min_size);
                }
                else {
                    setDropDownHeight(width);
                }
            } else {
                // A wrap-content height, or one that already fits in the container, keeps the
                // default anchor. A taller fixed height is clamped to the container height, but
                // never below `min_size`.
                if(getDropDownHeight() == ViewGroup.LayoutParams.WRAP_CONTENT || getDropDownHeight() <= width) {
                    setDropDownAnchor(R.id.freshchat_conv_detail_attach_image);
                    setDropDownVerticalOffset(0);
                } else {
                    if(width <= min_size) {
                        setDropDownHeight(min_size);
                    }
                    else {
                        setDropDownHeight(width);
                    }
                }
            }

            // With zero or one item, all the sizing above is overridden: the height wraps its
            // content and the popup rises 1.5 times the offset, e.g. 320 gives -480.
            if(itemCount <=1) {
                setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                setDropDownAnchor(R.id.freshchat_quick_actions_button_layout);
                setDropDownVerticalOffset((int) -(offsetHeight*1.5));
            }
        } else if (itemCount > 1 && (width < min_size || (DisplayUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE && width < min_size * itemCount))) {
            setDropDownHeight(width + actionBarHeight);
        }
        super.showDropDown();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
    }
}
