package com.talrolio.mobile.card.geolocation;

import com.talrolio.mobile.card.geolocation.json.CoordinatesJson;

import java.util.List;

/**
 * A circle on the map for SmallestEnclosingCircle: its center and its radius, in the kilometres
 * that CoordinatesJson.distance gives.
 */
class Circle {

	/** Rounding room, so that a point on the border counts as inside. */
	private static final double EPSILON = 1e-9;

	final CoordinatesJson center;
	final double radius;

	Circle(final CoordinatesJson center, final double radius) {
		this.center = center;
		this.radius = radius;
	}

	boolean contains(final CoordinatesJson point) {
		return center.distance(point) <= radius + EPSILON;
	}

	boolean contains(final List<CoordinatesJson> points) {
		for (final CoordinatesJson point : points) {
			if (!contains(point)) {
				return false;
			}
		}
		return true;
	}
}
