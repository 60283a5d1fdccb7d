package com.BV.LinearGradient;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The gradient package's view manager makes a view that paints its colors from top to bottom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinearGradientPackageTest {
  @Test
  public void managerPaintsGradientFromItsColors() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<ViewManager> managers = new LinearGradientPackage().createViewManagers(context);
    assertEquals(1, managers.size());
    LinearGradientManager manager = (LinearGradientManager) managers.get(0);
    assertEquals("BVLinearGradient", manager.getName());

    LinearGradientManager.LinearGradientView view = manager.createViewInstance(new ThemedReactContext(context, context));
    WritableNativeArray colors = new WritableNativeArray();
    colors.pushInt(Color.RED);
    colors.pushInt(Color.BLUE);
    manager.setColors(view, colors);
    view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 10, 100);
    Bitmap bitmap = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    assertEquals(255, Color.red(bitmap.getPixel(5, 0)), 5);
    assertEquals(255, Color.blue(bitmap.getPixel(5, 99)), 5);
  }
}
