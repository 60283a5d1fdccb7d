/*
 * Builds the demo menu: onCreate inflates the main layout, looks up each launcher button by its id
 * and attaches a click listener to it. Only the bar plot button starts another screen, opening
 * BarPlotExampleActivity through an explicit Intent. Every button except the pie and bar plot
 * buttons is set to GONE, so the menu shows just those two.
 */
package com.androidplot.demos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Main activity for demo application
 */
public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call, because the lookups search the
        // current view hierarchy and would return null, failing on the first setOnClickListener.
        setContentView(R.layout.main);

        // The cast assumes the layout declares this id as a Button; another widget type here would
        // throw ClassCastException at startup.
        Button startSimplePieExButton = (Button) findViewById(R.id.startSimplePieExButton);
        startSimplePieExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button startDynamicXYExButton = (Button) findViewById(R.id.startDynamicXYExButton);
        // GONE, unlike INVISIBLE, also removes the button from layout, so the remaining buttons
        // close up with no gap; its listener stays attached but cannot be clicked while hidden.
        startDynamicXYExButton.setVisibility(View.GONE);
        startDynamicXYExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        Button startSimpleXYExButton = (Button) findViewById(R.id.startSimpleXYExButton);
        startSimpleXYExButton.setVisibility(View.GONE);
        startSimpleXYExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button startBarPlotExButton = (Button) findViewById(R.id.startBarPlotExButton);
        startBarPlotExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MainActivity.this is needed because a plain this here would be the anonymous
                // listener, not a Context; the target activity must also be declared in the app
                // manifest or startActivity throws ActivityNotFoundException.
                startActivity(new Intent(MainActivity.this, BarPlotExampleActivity.class));
            }
        });

        Button startOrSensorExButton = (Button) findViewById(R.id.startOrSensorExButton);
        startOrSensorExButton.setVisibility(View.GONE);
        startOrSensorExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button startTimeSeriesExButon = (Button) findViewById(R.id.startTimeSeriesExButton);
        startTimeSeriesExButon.setVisibility(View.GONE);
        startTimeSeriesExButon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button startStepChartExButton = (Button) findViewById(R.id.startStepChartExButton);
        startStepChartExButton.setVisibility(View.GONE);
        startStepChartExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button startScrollZoomExButton = (Button) findViewById(R.id.startScrollZoomButton);
        startScrollZoomExButton.setVisibility(View.GONE);
        startScrollZoomExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button startXyRegionExampleButton = (Button) findViewById(R.id.startXyRegionExampleButton);
        startXyRegionExampleButton.setVisibility(View.GONE);
        startXyRegionExampleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        Button listViewExButton = (Button) findViewById(R.id.startXyListViewExButton);
        listViewExButton.setVisibility(View.GONE);
        listViewExButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        Button startDualScaleExampleButton = (Button) findViewById(R.id.startDualScaleExampleButton);
        startDualScaleExampleButton.setVisibility(View.GONE);
        startDualScaleExampleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // This id has no Button suffix, unlike the others, so it must match the layout exactly as
        // written.
        Button startXYPlotWithBgImgExampleButton = (Button) findViewById(R.id.startXYPlotWithBgImgExample);
        startXYPlotWithBgImgExampleButton.setVisibility(View.GONE);
        startXYPlotWithBgImgExampleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

    }
}
