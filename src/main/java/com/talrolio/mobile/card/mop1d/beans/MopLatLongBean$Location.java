package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;

/**
 * Both stay 0.0 when the key is missing, which is also a valid coordinate.
 */
@Struct
public class MopLatLongBean$Location {

	public double lat;
	public double lng;
	
}
