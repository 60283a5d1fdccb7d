/*
 * Static helpers for showing, hiding, fading, enabling and sizing views, hiding the soft keyboard,
 * showing toasts and alert or progress dialogs, and reading theme dimensions. Many helpers return
 * without effect on a null view or context, but others such as crossFade, fadeIn and isTouchInside
 * dereference their arguments without a check. Fades pair ViewPropertyAnimator with the end
 * listeners in this package. Padding and text placement follow the layout direction from
 * DisplayUtils. FeatureFlags checks decide some API choices, such as which setTextAppearance
 * overload or AlertDialog.Builder constructor is used.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import app.views.StyledTextView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import analytics.events2.DisplayUtils;
import analytics.events2.ErrorLogger;
import analytics.events2.ImageUtils;
import analytics.events2.LocaleUtils;
import analytics.events2.ThemeResources;
import analytics.events2.StringUtils;
import analytics.events2.FeatureFlags;

public class ViewUtils {

    public static View getDecorRootView(Window window) {
        // Returns null when there is no window or decor view, so callers must handle a missing
        // root.
        if ((window == null) || (window.getDecorView() == null)) {
            return null;
        }
        return window.getDecorView().getRootView();
    }

    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        // Dismisses only a showing dialog, so null or already closed dialogs are ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showToastResource(Context context, @StringRes int message) {
        // A resource id of 0 is skipped; the resolved string still goes through showToastMessage,
        // which drops an empty text.
        if (context != null && message != 0) {
            showToastMessage(context, context.getString(message));
        }
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        // The context must be non-null; flags 0 requests a hide with no extra conditions.
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(windowToken
                , 0);
    }

    public static void hideKeyboard(Context context, View focused) {
        // Only the view's window token is used, so any view attached to the same window works; a
        // null view is ignored.
        if (focused != null) {
            hideKeyboard(context, focused.getWindowToken());
        }
    }

    public static void hideKeyboardForView(Context context, View inputView) {
        if (inputView != null) {
            hideKeyboard(context, inputView.getWindowToken());
        }
    }

    public static void setHorizontalPadding(Context context, View view, int left, int right) {
        if (view == null) {
            return;
        }
        // Top and bottom keep their current values; left and right are passed as start and end and
        // mapped by setPaddingRtlAware.
        setPaddingRtlAware(context, view, left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public static void setPaddingRtlAware(Context context, View view, int start, int top, int end, int bottom) {
        if (view == null) {
            return;
        }

        boolean isRtl = DisplayUtils.isRtlLayout(context);
        int originalStart = start;
        int originalEnd = end;
        // setPadding takes left and right, so in RTL the values swap: start 8 and end 16 give
        // setPadding(16, top, 8, bottom), putting the start padding on the right.
        start = isRtl ? originalEnd : originalStart;
        end = isRtl ? originalStart : originalEnd;

        view.setPadding(start, top, end, bottom);
    }

    public static void crossFade(Context context, final View from, final View to) {
        if (context == null) {
            return;
        }
        // Both fades use the platform short animation time; from and to must be non-null.
        int animationDuration = context.getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        // Starting from alpha 0 while already VISIBLE lets the incoming view fade in from
        // transparent rather than appear at once.
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity; it is kept visible
        // once the animation ends.
        to.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(new ViewShowOnEndListener(to));

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE as an optimization step (it won't
        // participate in layout passes, etc.)
        from.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new ViewHideOnEndListener(from));
    }

    public static void applyTextDirection(Context context, EditText editText) {
        if (editText == null) {
            return;
        }

        if (FeatureFlags.isRestricted()) {
            return;
        }

        String text = editText.getText().toString();
        boolean hasText = StringUtils.isNotEmpty(text);

        int textDirection;
        // With text, alignment and direction are inherited and gravity is set below from the
        // content; when empty, alignment is VIEW_START, direction comes from LocaleUtils, and
        // gravity is left as it was.
        if (hasText) {
            editText.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
            textDirection = View.TEXT_DIRECTION_INHERIT;
        } else {
            editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            textDirection = LocaleUtils.getTextDirection();
        }
        editText.setTextDirection(textDirection);

        if (!hasText) {
            return;
        }

        boolean isContentRtl = StringUtils.isRtl2(text, true);

        boolean isRtl = DisplayUtils.isRtlLayout(context);
        int gravity;
        // In an RTL layout both branches give START|END|CENTER_VERTICAL; only in an LTR layout
        // does the content direction matter, giving END for RTL text and START otherwise.
        if (isContentRtl) {
            if (isRtl) {
                gravity = Gravity.START | Gravity.END | Gravity.CENTER_VERTICAL;
            } else {
                //making edit text right aligned
                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            }
        } else {
            if (isRtl) {
                gravity = Gravity.START | Gravity.END | Gravity.CENTER_VERTICAL;
            } else {
                //making edit text left aligned
                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            }
        }
        editText.setGravity(gravity);
    }

    public static void setTextAppearanceResource(Context context, TextView textView, @AttrRes int style) {
        if (context == null || textView == null || style == 0) {
            return;
        }

        // style is a theme attribute, not a style id; it is resolved through the theme and only a
        // positive resource id is applied.
        int appearanceResId = ThemeResources.getThemeAttrResourceId(context, style);

        if (appearanceResId > 0) {
            // The flag picks between the single-argument setTextAppearance and the overload that
            // takes a Context.
            if (FeatureFlags.isCrashReportingEnabled()) {
                textView.setTextAppearance(appearanceResId);
            } else {
                textView.setTextAppearance(context, appearanceResId);
            }
        }
    }

    public static AlertDialog.Builder createDefaultAlertDialogBuilder(Context context) {
        return createAlertDialogBuilder(context, 0);
    }

    public static void showAlertDialog(Context context, String message, DialogInterface.OnDismissListener dismissListener) {
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = createDefaultAlertDialogBuilder(context);

        builder.setTitle(context.getString(R.string.freshchat_unable_to_attach));

        // A custom message view replaces the builder's message: 16sp text, 24/23/24/0 dp padding,
        // a 232 dp width and centered text; a null or empty message shows as empty.
        TextView messageView = new StyledTextView(context, 0);
        messageView.setText(StringUtils.isEmpty(message) ? "" : message);
        messageView.setTextSize(16);
        messageView.setTextColor(context.getResources().getColor(R.color.freshchat_alert_dialog_message));
        messageView.setPadding(ImageUtils.dpToPx(context, 24.0f), ImageUtils.dpToPx(context, 23.0f), ImageUtils.dpToPx(context, 24.0f), 0);
        messageView.setLayoutParams(new RelativeLayout.LayoutParams(ImageUtils.dpToPx(context, 232.0f), RelativeLayout.LayoutParams.MATCH_PARENT));
        messageView.setGravity(Gravity.CENTER);
        if (FeatureFlags.isAnalyticsEnabled()) {
            messageView.setLetterSpacing(0.03f);
        }
        messageView.setLineSpacing(0.9f, 1f);
        if(FeatureFlags.isSmsEnabled()){
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }

        builder.setView(messageView);
        // The positive button only dismisses; the dialog does not close on an outside touch, and
        // dismissListener runs on any dismissal.
        builder.setPositiveButton(R.string.freshchat_attachment_okay_button, new DismissOnClickListener());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }

    public static void showToastMessage(Context context, String message) {
        if (context != null && (!StringUtils.isEmpty(message))) {
            // Shown with LENGTH_LONG; a null context or empty message shows nothing.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showAlert(Context context, String message) {
        showAlertDialog(context, message, null);
    }



    public static AlertDialog.Builder createAlertDialogBuilder(Context context, int theme) {
        // theme is an attribute id resolved through the current theme, with 0 meaning the default
        // dialog attribute; the resolved id is used only when supportsBackgroundWork is true,
        // otherwise the builder takes the context's default dialog theme.
        int dialogTheme = ThemeResources.getThemeAttrResourceId(context, theme == 0 ? R.attr.freshchatAlertDialog : theme);

        if (FeatureFlags.supportsBackgroundWork()) {
            return new AlertDialog.Builder(context, dialogTheme);
        } else {
            return new AlertDialog.Builder(context);
        }
    }

    public static void setVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideMenuItem(MenuItem item) {
        if (item != null) {
            item.setVisible(false);
        }
    }

    public static void setSize(View view, int height, int width) {

        if (view == null) {
            return;
        }
        // Arguments come as height then width; the view must already have layout params, since
        // they are used without a null check.
        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.width = width;
        params.height = height;

        view.setLayoutParams(params);
    }
    public static void showMenuItem(MenuItem item) {
        if (item != null) {
            item.setVisible(true);
        }
    }

    public static void fadeIn(Context context, View view) {
        // Uses the long animation time, unlike crossFade's short one; context and view must be
        // non-null, and the end listener keeps the view VISIBLE.
        int animTime = context.getResources().getInteger(android.R.integer.config_longAnimTime);
        view.setAlpha(0f);
        setVisible(view);
        view.animate()
                .alpha(1f)
                .setDuration(animTime)
                .setListener(new ShowOnFadeEndListener(view));
    }

    public static void showMessage(Context context, LogMessage logMessage) {
        if (context != null && logMessage != null) {
            // Shows the message's toString text in a long toast.
            Toast.makeText(context, logMessage.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public static void setInvisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void disable(View view) {
        if (view != null) {
            // 0.38 alpha gives the disabled look; setEnabledWithAlpha and enable use the same 0.38
            // and 1 values.
            view.setAlpha(0.38f);
            view.setEnabled(false);
        }
    }

    public static void setActionBarItemBackground(SearchView searchMenuItem, ActionBar actionBar) {
        if (searchMenuItem != null && actionBar != null) {
            try {
                // Reads actionBarItemBackground from the action bar's themed context so the search
                // view uses the bar's item background; any exception is logged instead of thrown.
                TypedArray typedArray = actionBar.getThemedContext().getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarItemBackground});
                if (typedArray == null || typedArray.getIndexCount() == 0) return;

                // -1 is the default when the attribute has no resource, and only a positive id is
                // applied.
                int resourceId = typedArray.getResourceId(0, -1);
                if (resourceId > 0) {
                    searchMenuItem.setBackgroundResource(resourceId);
                }
                typedArray.recycle();
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public static void setGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setEnabledWithAlpha(boolean isEnabled, View view) {
        if (view != null) {
             view.setAlpha(isEnabled ? 1.0f : 0.38f);
            view.setEnabled(isEnabled);
        }
    }

    public static void enable(View view) {
        if (view != null) {
            view.setAlpha(1f);
            view.setEnabled(true);
        }
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Not cancelable, so the back key does not close it; callers show it and close it with
        // dismissProgressDialog.
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Widget_Freshchat_ProgressDialog);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void requestFocusIfVisible(View view) {
        if (isVisible(view)) {
            view.requestFocus();
        }
    }

    public static boolean isKeyboardVisible(View view) {
        boolean isKeyboardVisible = false;
        if (view != null) {
            Rect r = new Rect();

            view.getWindowVisibleDisplayFrame(r);
            int screenHeight = view.getHeight();
            // Keyboard height is the view height minus the bottom of the visible frame; for
            // example, height 2000 with r.bottom 1200 gives 800, above 300, so true, while
            // r.bottom 1950 gives 50, so false.
            int keypadHeight = screenHeight - r.bottom;
            isKeyboardVisible = keypadHeight > screenHeight * 0.15; // 0.15 ratio is perhaps enough to determine keypad height.
        }
        return isKeyboardVisible;
    }

    public static boolean isTouchInside(View view, MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();

        int[] location = new int[2];
        // Both the touch and the view are in screen coordinates, so the test works whatever the
        // view's parent; Rect.contains counts the left and top edges but not the right and bottom,
        // and the raw coordinates are truncated to int.
        view.getLocationOnScreen(location);
        int viewX1 = location[0];
        int viewY1 = location[1];
        int viewX2 = viewX1 + view.getWidth();
        int viewY2 = viewY1 + view.getHeight();

        Rect rect = new Rect(viewX1, viewY1, viewX2, viewY2);
        return rect.contains((int) rawX, (int) rawY);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looks up the platform status bar dimension by name; an id of 0 means it was not found
        // and leads to the fallback.
        int statusBarResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = statusBarResId > 0 ? ThemeResources.getDimensionSize(context, statusBarResId) : 0;
        // Fall back to the bundled dimension when the system value is unavailable.
        return statusBarHeight <= 0 ? ThemeResources.getDimensionSize(context, R.dimen.freshchat_status_bar_height) : statusBarHeight;
    }

    public static int getActionBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // The theme's actionBarSize is converted from a complex dimension to pixels; an unresolved
        // attribute leaves 0 and leads to the fallback.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        // Fall back to the bundled dimension when the theme value is unavailable.
        return actionBarHeight <= 0 ? ThemeResources.getDimensionSize(context, R.dimen.freshchat_action_bar_height) : actionBarHeight;
    }
}
