package com.talrolio.mobile.bank.atm;

import com.google.android.gms.maps.model.Marker;

class ATMClusterRendererHelper$1 implements Runnable
{

	private final ATMClusterItem item;
	private final ATMClusterRendererHelper owner;
	
	
	ATMClusterRendererHelper$1(final ATMClusterRendererHelper owner, final ATMClusterItem item){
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
