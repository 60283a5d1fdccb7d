package com.talrolio.mobile.card.geolocation;

import com.talrolio.mobile.card.geolocation.json.CoordinatesJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the smallest enclosing circle,
 * which is the shortest radius circle that contains all
 * given points.
 */
class SmallestEnclosingCircle {
	
	private static String TAG = "LocationCalculations";


	/**
	 * Returns {latitude, longitude, radius}, or {0,0,0} for an empty list. Each point outside the
	 * current circle forces a rebuild with that point on the boundary.
	 */
	public static double[] makeCircle(List<CoordinatesJson> points) {
		// Clone list to preserve the caller's data
		List<CoordinatesJson> shuffled = new ArrayList<CoordinatesJson>(points);

		// Progressively add points to circle or recompute circle
		Circle c = null;
		for (int i = 0; i < shuffled.size(); i++) {
			CoordinatesJson p = shuffled.get(i);
			if (c == null || !c.contains(p)) {
				c = makeCircleOneCoordinatesJson(shuffled.subList(0, i + 1), p);
			}
		}
		return c == null ? new double[]{0,0,0} : new double[]{c.center.latitude, c.center.longitude, c.radius};
	}


	// One boundary point known
	private static Circle makeCircleOneCoordinatesJson(List<CoordinatesJson> points, CoordinatesJson p) {
		Circle c = new Circle(p, 0);
		for (int i = 0; i < points.size(); i++) {
			CoordinatesJson q = points.get(i);
			if (!c.contains(q)) {
				// A radius of 0 means the circle is just p, so the second point forms a diameter
				// with it.
				if (c.radius == 0) {
					c = makeDiameter(p, q);
				} else {
					c = makeCircleTwoCoordinatesJsons(points.subList(0, i + 1), p, q);
				}
			}
		}
		return c;
	}
	

	// Two boundary points known
	private static Circle makeCircleTwoCoordinatesJsons(List<CoordinatesJson> points, CoordinatesJson p, CoordinatesJson q) {
		Circle temp = makeDiameter(p, q);
		if (temp.contains(points))
			return temp;

		// Form two candidate circles
		Circle left = null;
		Circle right = null;
		for (CoordinatesJson r : points) {
			// The sign of the cross product tells which side of line pq r lies on. Each side keeps
			// its candidate whose center is farthest toward that side.
			CoordinatesJson pq = q.subtract(p);
			double cross = pq.cross(r.subtract(p));
			Circle c = makeCircumcircle(p, q, r);
			// Collinear points have no circumcircle, so they are skipped.
			if (c == null)
				continue;
			else if (cross > 0 && (left == null || pq.cross(c.center.subtract(p)) > pq.cross(left.center.subtract(p))))
				left = c;
			else if (cross < 0 && (right == null || pq.cross(c.center.subtract(p)) < pq.cross(right.center.subtract(p))))
				right = c;
		}

		// Picks the smaller of the two side candidates, or the only one that exists.
		return right == null || (left != null && left.radius <= right.radius) ? left : right;
	}

	/**
	 * Center at the midpoint, radius half the distance between a and b.
	 */
	static Circle makeDiameter(CoordinatesJson a, CoordinatesJson b) {
		CoordinatesJson c = new CoordinatesJson((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
		return new Circle(c, a.distance(b) / 2);
	}


	/**
	 * Circle through the three given points, from the circumscribed circle equations.
	 * @param a
	 * @param b
	 * @param c
	 * @return the circumcircle, or null if the points are collinear
	 */
	static Circle makeCircumcircle(CoordinatesJson a, CoordinatesJson b, CoordinatesJson c) {
		//if a, b, and c do not make a triangle but a line, we get a null return here.
		double d = (a.latitude * (b.longitude - c.longitude) + b.latitude * (c.longitude - a.longitude)
				+ c.latitude * (a.longitude - b.longitude)) * 2;
		// This is an exact zero test, so nearly collinear points yield a very large circle.
		if (d != 0){
			double x = (a.norm() * (b.longitude - c.longitude) + b.norm() * (c.longitude - a.longitude)
					+ c.norm() * (a.longitude - b.longitude)) / d;
			double y = (a.norm() * (c.latitude - b.latitude) + b.norm() * (a.latitude - c.latitude)
					+ c.norm() * (b.latitude - a.latitude)) / d;
			// x is built from latitude terms and y from longitude terms, matching the
			// constructor's argument order.
			CoordinatesJson p = new CoordinatesJson(x, y);
			return new Circle(p, p.distance(a));
		}
		else {
			return null;
		}

		
	}
}
