/*
 * Exposes EditTextLayout to React Native under the name getName returns, builds one view per
 * rendered component and forwards the colorAccent prop to it.
 */
package com.mellenix.mobile.ui.editText;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import ui.editlayout.EditTextLayout;

/**
 * This class is used to create and manage the EditTextLayout JS component.
 */
public class EditTextLayoutManager extends ViewGroupManager<EditTextLayout> {

  public static final String REACT_CLASS = "AndroidEditTextLayout";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public EditTextLayout createViewInstance(ThemedReactContext reactContext) {
    return new EditTextLayout(reactContext);
  }

  @ReactProp(name = "colorAccent", customType = "Color")
  public void setColorAccent(EditTextLayout view, Integer color) {
    // A null color, such as an unset or cleared prop, leaves the view's current accent unchanged.
    if (color != null) {
      view.setColorAccent(color);
    }
  }
}
