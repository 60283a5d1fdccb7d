package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * <code>
 * "geoFences": {
 *  "PromoFence": [
 *   {
 *    "PromoCode": "ales2014",
 *    "Locations": [
 * 	...
 *    ],
 *    "SignedUpAlert": {
 *     "NotificationExpiration": 0,
 *     "Title": "Alert",
 *     "Body": "You are within an Ales 2014 venue!"
 *    },
 *    "NotSignedUpAlert": {}
 *   },
 *   ....
 *  ]
 * }
 * </code>
 */
public class GEOFenceJson implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("PromoFence")
	private List<PromoFenceJson> promoFence;

	/**
	 * Null when the PromoFence key is absent. The stored list is returned, not a copy.
	 */
	public List<PromoFenceJson> getPromoFence() {
		return promoFence;
	}

	public void setPromoFence(List<PromoFenceJson> promoFence) {
		this.promoFence = promoFence;
	}
}
