package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLngBounds.Builder;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.ClusterManager.OnClusterClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.HashMap;
import java.util.List;

public class ATMClusterRendererHelper implements
		OnClusterClickListener<ATMClusterItem>, OnClusterItemClickListener {

	/**
	 * Static, so it is shared by every helper; the most recently constructed helper's callback
	 * receives all events.
	 */
	private static MapInterface mapCallback;

	private GoogleMap map;
	private ClusterManager<ATMClusterItem> clusterManager;
	/**
	 * Replaced on every setUpClusters call; the static marker lookups always go through the latest
	 * renderer.
	 */
	static ATMClusterRenderer renderer;
	private final Resources resources;
	/**
	 * At most one item is selected across all helpers; null means nothing is highlighted.
	 */
	public static ATMClusterItem selectedItem;

	/**
	 * Half of each size, used to centre the number on the circle.
	 */
	private final double centerFactor = 0.5;
	private final int alpha = 255;
	List<ATMClusterItem> items;
	/**
	 * Passed to newLatLngBounds as the padding in pixels around the bounds.
	 */
	private final int clusterZoomLevel = 10;
	Context context;

	/**
	 * Initialize the variables.
	 */
	public ATMClusterRendererHelper(Context context, GoogleMap map,
			MapInterface mapCallback, List<ATMClusterItem> items) {
		this.context = context;
		this.map = map;
		resources = context.getResources();
		ATMClusterRendererHelper.mapCallback = mapCallback;
		this.items = items;
	}

	@Override
	public boolean onClusterClick(final Cluster<ATMClusterItem> cluster) {
		// Clears the current selection before zooming, so no highlighted pin is left behind when
		// the cluster splits apart.
		mapCallback.onDataRefresh();
		resetSelectedIcon(context);
		final Builder builder = LatLngBounds.builder();
		for (ClusterItem item : cluster.getItems()) {
			builder.include(item.getPosition());
		}
		final LatLngBounds bounds = builder.build();
		int padding = (int) DiscoverActivityManager.getActiveActivity().getResources()
				.getDimension(R.dimen.atm_zoom_padding);
		// newLatLngBounds throws if the map has not been laid out yet; the exception is logged and
		// the click is still consumed.
		try {
			map.animateCamera(CameraUpdateFactory
					.newLatLngBounds(bounds, padding));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onClusterItemClick(final ClusterItem item) {
		return selectItem((ATMClusterItem) item);
	}

	/**
	 * Select or highlight the individual location which user has clicked.
	 * 
	 * @param item
	 *            the clicked location
	 * @return whether the click is consumed
	 */
	public boolean selectItem(final ATMClusterItem item) {
		mapCallback.onDataRefresh();
		// Clicking the pin that is already selected only refreshes data: it is not tracked again
		// and its icon does not change.
		if (selectedItem != item) {
			resetSelectedIcon(context);
			HashMap<String, Object> data = BankTrackingHelper
					.buildTrackingData(getClass().getName());
			data.put(AnalyticsPage.LINK_NAME, "ATM_MAP_VIEW_ATM_PIN_LNK");
			TrackingHelper.trackLink("ATM_MAP_VIEW_ATM_PIN_LNK", null, "o",
					data);
			final Marker marker = renderer.getMarker(item);

			final int iconResId = item.isOpen() ? R.drawable.atm_orange_pin_highlight
					: R.drawable.atm_grey_pin_highlight;

			// Set before onSelectionChanged so the callback sees the new selection.
			selectedItem = item;
			marker.setIcon(BitmapDescriptorFactory.fromResource(iconResId));
			ATMClusterRendererHelper.mapCallback.onSelectionChanged(
					item.getLocationKey(), true);
		}
		// Returning true consumes the click, so the map neither centres on the marker nor opens
		// its default info window.
		return AtmMapFragment.suppressInfoWindow;
	}

	/**
	 * Set up the clusters on the map.
	 */
	public void setUpClusters() {
		// Old markers are removed before a new manager and renderer are created for the same
		// items.
		map.clear();
		clusterManager = new ClusterManager<ATMClusterItem>(context, map);
		renderer = new ATMClusterRenderer(this, context, map, clusterManager);
		clusterManager.setRenderer(renderer);
		// The cluster manager re-clusters when the camera changes and passes marker clicks on to
		// the two listeners set below.
		map.setOnCameraChangeListener(getCameraChangeListener());
		map.setOnMarkerClickListener(clusterManager);
		clusterManager.setOnClusterClickListener(this);
		clusterManager.setOnClusterItemClickListener(this);

		clusterManager.addItems(items);
		clusterManager.cluster();
	}

	/**
	 * Clear the items in cluster
	 */
	public void clearClusters() {
		if (clusterManager != null) {
			clusterManager.clearItems();
			// After this, getCameraChangeListener returns null until setUpClusters runs again.
			clusterManager = null;
		}
	}

	/**
	 * Getter.
	 * 
	 * @return the cluster manager as camera change listener
	 */
	public OnCameraChangeListener getCameraChangeListener() {
		// This maps library's cluster manager re-clusters on the camera's idle event.
		final ClusterManager<ATMClusterItem> manager = clusterManager;
		return manager == null ? null : new OnCameraChangeListener() {
			@Override
			public void onCameraChange(final CameraPosition position) {
				manager.onCameraIdle();
			}
		};
	}

	/**
	 * Creates a cluster icon: the cluster size drawn centered on the
	 * atm_blue_circle icon.
	 * 
	 * @param number
	 *            the cluster size
	 * @return the icon bitmap
	 */
	Bitmap createClusterIcon(int number) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inMutable is only available from Honeycomb. An immutable result is copied, because the
		// Canvas below needs a mutable bitmap.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			options.inMutable = true;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.atm_blue_circle, options);
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		Paint textPaint = new Paint();// Add number text on cluster icon;
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(alpha);
		textPaint.setAntiAlias(true);
		// Counts of 10 or more use the smaller double-digit text size.
		if (number >= 10) {
			textPaint.setTextSize(resources
					.getDimension(R.dimen.map_double_digit_text_size));
		} else {
			textPaint.setTextSize(resources
					.getDimension(R.dimen.map_single_digit_text_size));
		}

		textPaint.setTextAlign(Paint.Align.LEFT);
		// ascent is negative, so this is the distance from the top to the baseline. The bitmap
		// height is descent plus that distance, rounded with +0.5; for example, 17.6 becomes 18.
		float textHeightOffset = -textPaint.ascent();
		Bitmap textBitmap = Bitmap.createBitmap((int) (textPaint
				.measureText(String.valueOf(number)) + 0.5f), (int) (textPaint
				.descent() + textHeightOffset + 0.5f), Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(textBitmap);
		textCanvas.drawText(String.valueOf(number), 0, textHeightOffset,
				textPaint); // Add number text on cluster icon

		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int textWidth = textBitmap.getWidth();
		final int textHeight = textBitmap.getHeight();

		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, new Matrix(), null);
		// Centres the text. With a 60 px circle and 20 px of text, x = 30 - 10 = 20.
		canvas.drawBitmap(textBitmap, (float) (width * centerFactor - textWidth
				* centerFactor), (float) (height * centerFactor - textHeight
				* centerFactor), paint);
		return bitmap;
	}

	/**
	 * Reset the selected icon on the map.
	 * 
	 * @param context
	 */
	public static void resetSelectedIcon(Context context) {
		// The selection is always cleared. onSelectionChanged(false) fires only when the item
		// still has its own marker.
		if (selectedItem != null) {
			try {
				final int iconResId = selectedItem.isOpen() ? R.drawable.atm_orange_pin
						: R.drawable.atm_grey_pin;
				/*
				 * When a location is clicked zoomed and clicked back again. The
				 * marker is changing to null. Hence, reset action needs to be
				 * performed when it is not null. So that no exception would arise
				 * while resetting while using cached Marker.
				 */
				Marker selectedMarker = getMarkerFor(selectedItem);
				if (selectedMarker != null) {
					selectedMarker.setIcon(BitmapDescriptorFactory
							.fromResource(iconResId));
					String key = selectedItem.getLocationKey();
					mapCallback.onSelectionChanged(key, false);
				}
			} catch (IllegalArgumentException iaExp) {
				Log.e("ATM Pin UnHighlight", "IllegalArgumentException");
			}
		}
		selectedItem = null;
	}

	/**
	 * Get marker on the map for respective icon location.
	 * 
	 * @param item
	 *            the location
	 * @return its marker, or null if there is no renderer
	 */
	public static Marker getMarkerFor(final ATMClusterItem item) {
		return (renderer != null) ? renderer.getMarker(item) : null;
	}

	/**
	 * Returns the selected marker, or null. Hiding the window reports the item as still selected.
	 */
	public static Marker toggleSelectedInfoWindow(boolean show) {
		Marker marker = null;

		if (renderer != null && selectedItem != null) {
			marker = renderer.getMarker(selectedItem);

			if (show) {
				if (marker != null && !marker.isInfoWindowShown()) {
					marker.showInfoWindow();
				}
			} else {
				if (marker != null && marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
					String key = selectedItem.getLocationKey();
					mapCallback.onSelectionChanged(key, true);
				}
			}
		}

		return marker;
	}

	/**
	 * Focuses the location with the given key. When animated, the map zooms
	 * in to show only that location and the marker is highlighted after a
	 * delay; otherwise the marker gets its normal icon back.
	 * 
	 * @param key
	 * @param animated
	 */
	public void focusLocation(final String key, final boolean animated) {
		// Only the first item whose key matches, ignoring case, is handled.
		for (int i = 0; i < items.size(); i++) {
			final ATMClusterItem item = items.get(i);
			if (item.getLocationKey().equalsIgnoreCase(key)) {

				if (animated) {
					Builder builder = new Builder();
					builder.include(item.getPosition());
					final LatLngBounds bounds = builder.build();
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(
							bounds, clusterZoomLevel));

					// Waits 2000 ms so the camera animation and re-clustering can finish first.
					// new Handler() needs a thread with a Looper, such as the main thread.
					new Handler().postDelayed(new MarkerHighlightTask(this, item), 2000);
				} else {
					// Without animation the normal pin is restored and the selection is cleared,
					// without calling onSelectionChanged.
					final Marker marker = renderer.getMarker(item);
					if (marker != null) {
						final int iconResId = item.isOpen() ? R.drawable.atm_orange_pin
								: R.drawable.atm_grey_pin;
						marker.setIcon(BitmapDescriptorFactory
								.fromResource(iconResId));
						if (ATMClusterRendererHelper.selectedItem != null) {
							ATMClusterRendererHelper.selectedItem = null;
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Highlight current selected marker.
	 * 
	 * @param item
	 * @param marker
	 */
	void highlightMarker(ATMClusterItem item, final Marker marker) {
		// Unhighlights the previous pin without notifying mapCallback, unlike resetSelectedIcon.
		if (selectedItem != null) {
			final int resetIconResId = selectedItem.isOpen() ? R.drawable.atm_orange_pin
					: R.drawable.atm_grey_pin;
			final Marker selectedmarker = getMarkerFor(selectedItem);
			if (selectedmarker != null) {
				selectedmarker.setIcon(BitmapDescriptorFactory
						.fromResource(resetIconResId));
			}
		}

		final int iconResId = item.isOpen() ? R.drawable.atm_orange_pin_highlight
				: R.drawable.atm_grey_pin_highlight;

		selectedItem = item;
		marker.setIcon(BitmapDescriptorFactory.fromResource(iconResId));
		if (!AtmMapFragment.suppressInfoWindow) {
			marker.showInfoWindow();
		}

	}

	static class MarkerHighlightTask implements Runnable
	{

		private final ATMClusterItem item;
		private final ATMClusterRendererHelper owner;


		MarkerHighlightTask(final ATMClusterRendererHelper owner, final ATMClusterItem item){
			this.owner = owner;
			this.item = item;	
		}

		@Override
		public void run() {
			// Looked up when the runnable runs, through whatever renderer is current then. It is null
			// if the item is inside a cluster, and then nothing is highlighted.
			final Marker marker = ATMClusterRendererHelper.renderer.getMarker(item);
			if (marker != null) {
				owner.highlightMarker(item, marker);
			}
		}

	}

	/**
	 * Custom Renderer for ATM Pins. Sets custom icons and decides on clustering.
	 * 
	 */
	static class ATMClusterRenderer extends DefaultClusterRenderer<ATMClusterItem> {

		final ATMClusterRendererHelper owner;

		public ATMClusterRenderer(ATMClusterRendererHelper owner, Context context, GoogleMap map,
				ClusterManager<ATMClusterItem> clusterManager) {
			super(context, map, clusterManager);

			this.owner = owner;

		}

		@Override
		protected void onBeforeClusterItemRendered(ATMClusterItem item,
				MarkerOptions markerOptions) {
			// Items shown on their own always start with their normal pin; highlighting is applied
			// later with setIcon.
			setItemIcon(item, markerOptions);
		}

		/**
		 * Set the item's own icon on the marker options.
		 * 
		 * @param atmClusterItem
		 * @param markerOptions
		 */
		protected void setItemIcon(final ATMClusterItem atmClusterItem,
				MarkerOptions markerOptions) {
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(atmClusterItem.getIconResId()));
		}

		/**
		 * Reset the selected icon and set the cluster icon showing the cluster
		 * size.
		 */
		@Override
		protected void onBeforeClusterRendered(Cluster<ATMClusterItem> cluster,
				MarkerOptions markerOptions) {
			// Runs for every cluster drawn. A selected item may have been absorbed into the cluster,
			// so the selection is dropped.
			ATMClusterRendererHelper.resetSelectedIcon(owner.context);
			markerOptions.icon(BitmapDescriptorFactory
					.fromBitmap(owner.createClusterIcon(cluster.getSize())));
		}

		@Override
		protected boolean shouldRenderAsCluster(
				Cluster<ATMClusterItem> cluster) {
			// Any group of two or more is drawn as a cluster, whatever the zoom; a single item always
			// gets its own pin.
			return cluster.getSize() > 1;
		}
	}
}
