package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the geocode result tree: results, then geometry, then location.
 */
@Struct
public class MopLatLongBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<MopLatLongBean$MoplocationList> results;

}
