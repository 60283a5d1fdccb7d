/*
 * Exposes EditTextLayout to React Native under the name AndroidEditTextLayout and maps its
 * colorAccent prop, parsed as a color, onto the view.
 */
package ui.editlayout;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class EditTextLayoutManager extends ViewGroupManager {

  private static final String REACT_CLASS = "AndroidEditTextLayout";

  @Override
  protected View createViewInstance(ThemedReactContext reactContext) {
    return createEditTextLayout(reactContext);
  }

  @ReactProp(name = "colorAccent", customType = "Color")
  public void setColorAccent(EditTextLayout view, Integer colorAccent) {
    // A null value, as when the prop is unset, is skipped, so the view keeps its previous accent.
    if (colorAccent != null) {
      view.setColorAccent(colorAccent);
    }
  }

  protected EditTextLayout createEditTextLayout(ThemedReactContext reactContext) {
    return new EditTextLayout(reactContext);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

}
