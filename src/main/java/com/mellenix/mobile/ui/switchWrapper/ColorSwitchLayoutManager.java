/*
 * Registers ColorSwitchLayout with React Native under the name getName returns, creates one view
 * per component instance and forwards two props, colorAccent and switchStyle, straight to it.
 */
package com.mellenix.mobile.ui.switchWrapper;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import shared.mobile.app.widget.colorswitch.ColorSwitchLayout;

/**
 * This class is used to create and manage the ColorSwitch JS component.
 */
public class ColorSwitchLayoutManager extends ViewGroupManager<ColorSwitchLayout> {

    public static final String REACT_CLASS = "AndroidColorSwitchLayout";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ColorSwitchLayout createViewInstance(ThemedReactContext reactContext) {
        return new ColorSwitchLayout(reactContext);
    }

    /**
     * The Color custom type converts the JS color value to an Integer, and a null value is passed
     * to the view as is, with no check here.
     */
    @ReactProp(name = "colorAccent", customType = "Color")
    public void setColor(ColorSwitchLayout view, Integer color) {
        view.setColor(color);
    }

    @ReactProp(name = "switchStyle")
    public void setSwitchStyle(ColorSwitchLayout view, String style) {
        view.setSwitchStyle(style);
    }
}
