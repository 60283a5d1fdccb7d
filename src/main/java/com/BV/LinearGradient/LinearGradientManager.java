package com.BV.LinearGradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Makes the views behind the JavaScript LinearGradient component: each paints a linear gradient of
 * its colors (at their locations) from its start point to its end point, given as fractions of its
 * size (default top to bottom).
 */
public class LinearGradientManager extends ViewManager<LinearGradientManager.LinearGradientView, Object> {
    public static final String REACT_CLASS = "BVLinearGradient";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LinearGradientView createViewInstance(ThemedReactContext context) {
        return new LinearGradientView(context);
    }

    @ReactProp(name = "colors")
    public void setColors(LinearGradientView view, ReadableArray colors) {
        int[] values = new int[colors.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = colors.getInt(i);
        }
        view.colors = values;
        view.invalidate();
    }

    @ReactProp(name = "locations")
    public void setLocations(LinearGradientView view, ReadableArray locations) {
        float[] values = new float[locations.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) locations.getDouble(i);
        }
        view.locations = values;
        view.invalidate();
    }

    @ReactProp(name = "startPoint")
    public void setStartPosition(LinearGradientView view, ReadableArray start) {
        view.start = new float[] {(float) start.getDouble(0), (float) start.getDouble(1)};
        view.invalidate();
    }

    @ReactProp(name = "endPoint")
    public void setEndPosition(LinearGradientView view, ReadableArray end) {
        view.end = new float[] {(float) end.getDouble(0), (float) end.getDouble(1)};
        view.invalidate();
    }

    /** The gradient's view. */
    public static class LinearGradientView extends View {
        int[] colors;
        float[] locations;
        float[] start = {0f, 0f};
        float[] end = {0f, 1f};
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public LinearGradientView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colors == null || colors.length < 2) {
                return;
            }
            paint.setShader(new LinearGradient(start[0] * getWidth(), start[1] * getHeight(),
                    end[0] * getWidth(), end[1] * getHeight(), colors,
                    locations != null && locations.length == colors.length ? locations : null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
