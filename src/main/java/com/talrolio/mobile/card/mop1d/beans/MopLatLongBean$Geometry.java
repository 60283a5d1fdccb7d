package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

/**
 * Only the location is decoded; Gson ignores any other geometry keys.
 */
@Struct
public class MopLatLongBean$Geometry {

	@SerializedName("location")
	public MopLatLongBean$Location location;
	
}
