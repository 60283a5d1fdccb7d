/*
 * Contract for a non-native view that reports its type id, identifier, scroll offset and visible
 * bounds.
 */
package brinoria.g51743671.se3c65e91.view;

import android.graphics.Rect;

public interface PluginView {
	int typeId();

	/**
	 * typeId() returns one of these codes, which the view helpers compare against to classify
	 * plugin views.
	 */
	int PLUGIN_NOOP_ID = 0;
	int PLUGIN_EDIT_TEXT_ID = 1;
	int PLUGIN_IMAGE_VIEW_ID = 2;
	int PLUGIN_TEXT_VIEW_ID = 3;
	int PLUGIN_VIEW_GROUP_ID = 4;
	int PLUGIN_SCROLL_VIEW_ID = 5;
	int PLUGIN_BUTTON_VIEW_ID = 6;

	String getPluginViewName();

	String getIdentifier();

	double getOffset();

	void setVerticalOffset(boolean isVertical);

	boolean isVerticalOffset();

	Rect getVisibleBounds();
}
