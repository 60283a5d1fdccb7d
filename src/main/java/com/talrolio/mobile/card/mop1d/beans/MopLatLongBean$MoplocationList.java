package com.talrolio.mobile.card.mop1d.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of results; its geometry is null if the key is absent.
 */
public class MopLatLongBean$MoplocationList implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("geometry")
		public MopLatLongBean$Geometry geometry;

}
