package com.androidplot.demos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The plot demos: the menu opens the stacked bar plot, which stacks three series under their totals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarPlotExampleActivityTest {
  @Test
  public void menuOpensStackedBarPlot() throws Exception {
    MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(View.GONE, menu.findViewById(R.id.startSimpleXYExButton).getVisibility());
    menu.findViewById(R.id.startBarPlotExButton).performClick();
    Intent next = shadowOf(menu).getNextStartedActivity();
    assertEquals(BarPlotExampleActivity.class.getName(), next.getComponent().getClassName());

    BarPlotExampleActivity activity = Robolectric.buildActivity(BarPlotExampleActivity.class, next).setup().get();
    XYPlot plot = (XYPlot) activity.findViewById(R.id.mySimpleXYPlot);
    List<String> titles = new ArrayList<String>();
    XYSeries totals = null;
    for (XYSeries series : plot.getSeriesSet()) {
      titles.add(series.getTitle());
      if (series.getTitle().equals(" ")) totals = series;
    }
    assertEquals(4, titles.size());
    assertEquals(8f, totals.getY(1).floatValue(), 0f);     // Feb: 4 + 1 + 3
    assertEquals(BarPlotExampleActivity.MyBarRenderer.class,
        plot.getRenderer(BarPlotExampleActivity.MyBarRenderer.class).getClass());

    View root = activity.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/bar_plot.png")) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
