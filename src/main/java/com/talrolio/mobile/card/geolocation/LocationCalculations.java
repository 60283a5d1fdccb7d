package com.talrolio.mobile.card.geolocation;

import android.location.Location;

import com.talrolio.mobile.card.geolocation.json.CoordinatesJson;
import com.talrolio.mobile.card.geolocation.json.LocationJson;

import java.util.Calendar;
import java.util.List;

/**
 * The geofences' geometry: distances on the earth, whether a fix lies in a fence (its circle or
 * its polygon), a fence's smallest enclosing circle and its daily alert window.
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

	/** Whether the fix lies in the location's circle (its radius in kilometres, as its circle is made). */
	public static boolean isWithinLocationRadius(final Location myLoc, final LocationJson target) {
		return distance(myLoc.getLatitude(), myLoc.getLongitude(), target.getCenterLatitude(),
				target.getCenterLongitude(), 'K') <= target.getRadius();
	}

	/** {latitude, longitude, radius in kilometres} of the smallest circle holding every point. */
	public static double[] getSmallestEnclosingCircle(final List<CoordinatesJson> points) {
		return SmallestEnclosingCircle.makeCircle(points);
	}

	/**
	 * Whether the point lies inside the polygon, latitude and longitude taken as plane coordinates
	 * (a ray cast along the latitude: each edge it crosses flips the answer).
	 */
	public static boolean isPointInPolygon(final CoordinatesJson point, final List<CoordinatesJson> polygon) {
		boolean inside = false;
		for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
			final CoordinatesJson a = polygon.get(i);
			final CoordinatesJson b = polygon.get(j);
			if ((a.longitude > point.longitude) != (b.longitude > point.longitude)
					&& point.latitude < (b.latitude - a.latitude) * (point.longitude - a.longitude)
							/ (b.longitude - a.longitude) + a.latitude) {
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * Today at the time of day the string gives ("HH:mm" or "HH:mm:ss"); a missing or unreadable
	 * time gives the start of today.
	 */
	public static Calendar getTimeOfDayFromString(final String time) {
		final Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		if (time != null) {
			try {
				final String[] parts = time.trim().split(":");
				day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
				if (parts.length > 1) {
					day.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
				}
				if (parts.length > 2) {
					day.set(Calendar.SECOND, Integer.parseInt(parts[2]));
				}
			} catch (final NumberFormatException e) {
				day.set(Calendar.HOUR_OF_DAY, 0);
			}
		}
		return day;
	}
}
