/*
 * Gson target for a location lookup response: a list of results, each holding a geometry whose
 * location carries latitude and longitude as doubles, so a coordinate is reached through results,
 * then geometry, then location.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

@Struct
public class MopLatLongBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<MoplocationList> results;

	@Struct
	public static class Geometry {

		@SerializedName("location")
		public Location location;

	}

	@Struct
	public static class Location {

		public double lat;
		public double lng;

	}

	public static class MoplocationList implements Serializable {

			private static final long serialVersionUID = 1L;

			@SerializedName("geometry")
			public Geometry geometry;

	}
}
