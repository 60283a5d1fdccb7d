package com.talrolio.mobile.bank.atm;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Custom Renderer for ATM Pins. Sets custom icons and decides on clustering.
 * 
 */
class ATMClusterRendererHelper$ATMClusterRenderer extends DefaultClusterRenderer<ATMClusterItem> {

	final ATMClusterRendererHelper owner;
	
	public ATMClusterRendererHelper$ATMClusterRenderer(ATMClusterRendererHelper owner, Context context, GoogleMap map,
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
