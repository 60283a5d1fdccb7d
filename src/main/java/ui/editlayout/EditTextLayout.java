/*
 * Hosts an EditText inside a RelativeLayout, stretches it to fill the layout, and tints its
 * highlight, cursor and selection handles with an accent color. Every action mode started here or
 * by a child is routed through ClipboardBridge.wrapCallback. The accent and the EditText can
 * arrive in either order: setColorAccent stores the color and applies it only once an EditText is
 * known, and addView reapplies the stored color when it finds one.
 */
package ui.editlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.clipboard2.ClipboardBridge;

public class EditTextLayout extends RelativeLayout {

  private EditText editText;
  private int colorAccent;

  public EditTextLayout(Context context) {
    super(context);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    // A direct EditText child is taken and the method returns; otherwise only the immediate
    // children of a ViewGroup child are searched, and the first EditText found wins.
    if (child instanceof EditText) {
      editText = (EditText) child;
      setLayoutParams();
      // Until the colorAccent prop arrives the field holds 0, and that value is applied here; the
      // prop replaces it later.
      setColorAccent(colorAccent);
      return;
    }
    if (child instanceof ViewGroup) {
      ViewGroup layout = (ViewGroup) child;
      for (int i = 0; i < layout.getChildCount(); i++) {
        if (layout.getChildAt(i) instanceof EditText) {
          editText = (EditText) layout.getChildAt(i);
          setLayoutParams();
          setColorAccent(colorAccent);
          break;
        }
      }
    }
  }

  public void setColorAccent(int colorAccent){
    this.colorAccent = colorAccent;

    if (editText != null) {
      setHighlightColor();
      setCursorColor();
      setSelectionHandleColor();
    }
  }

  public void setHighlightColor() {
    // Accent color at roughly 30% opacity
    int myCustomColor = Color.argb(77, Color.red(this.colorAccent), Color.green(this.colorAccent), Color.blue(this.colorAccent));
    // Example: accent 0xFFFF0000 gives 0x4DFF0000, which keeps the RGB and replaces the alpha with
    // 77 (0x4D).
    editText.setHighlightColor(myCustomColor);
  }

  private void setCursorColor() {
    // getTextCursorDrawable and the selection handle getters exist only from API level 29.
    Drawable cursor = editText.getTextCursorDrawable();
    if (cursor != null) {
      // SRC_ATOP keeps the drawable's own alpha and paints the accent over its opaque parts.
      cursor.setColorFilter(new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP));
    }
  }

  private void setSelectionHandleColor() {
    Drawable indicator = editText.getTextSelectHandle();
    Drawable leftIndicator = editText.getTextSelectHandleLeft();
    Drawable rightIndicator = editText.getTextSelectHandleRight();

    PorterDuffColorFilter color = new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    indicator.setColorFilter(color);
    leftIndicator.setColorFilter(color);
    rightIndicator.setColorFilter(color);
  }

  private void setLayoutParams(){
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT
    );
    editText.setLayoutParams(params);
  }

  @Override
  public ActionMode startActionMode(ActionMode.Callback callback) {
    return super.startActionMode(ClipboardBridge.wrapCallback(callback));
  }

  @Override
  public ActionMode startActionMode(ActionMode.Callback callback, int type) {
    return super.startActionMode(ClipboardBridge.wrapCallback(callback), type);
  }

  /**
   * An EditText's selection toolbar bubbles up through its parents' startActionModeForChild, so
   * these overrides also catch the child's menus.
   */
  @Override
  public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
    return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback));
  }

  @Override
  public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
    return super.startActionModeForChild(originalView, ClipboardBridge.wrapCallback(callback), type);
  }

}
