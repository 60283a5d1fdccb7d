package com.talrolio.mobile.card.geolocation;

/**
 * Distances between two places on the earth.
 */
public final class LocationCalculations {

	private LocationCalculations() {
	}

	/**
	 * The great-circle distance between two places given in degrees.
	 *
	 * @param unit 'K' for kilometres, 'N' for nautical miles, anything else for statute miles
	 */
	public static double distance(final double lat1, final double lon1, final double lat2, final double lon2,
			final char unit) {
		final double theta = Math.toRadians(lon1 - lon2);
		final double phi1 = Math.toRadians(lat1);
		final double phi2 = Math.toRadians(lat2);
		double cos = Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2) * Math.cos(theta);
		// rounding can carry the cosine of two close places just past 1
		cos = Math.max(-1.0, Math.min(1.0, cos));
		// degrees of arc times 60 nautical miles a degree, in statute miles
		final double miles = Math.toDegrees(Math.acos(cos)) * 60 * 1.1515;
		if (unit == 'K') {
			return miles * 1.609344;
		} else if (unit == 'N') {
			return miles * 0.8684;
		}
		return miles;
	}
}
