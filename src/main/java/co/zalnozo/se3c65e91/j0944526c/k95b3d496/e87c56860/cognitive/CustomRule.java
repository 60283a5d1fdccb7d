/*
 * A stored row of the custom_rule table that links a location id to a named rule with a threshold,
 * an operation name and a delta. The DaoSchema annotations map each persisted field to its column.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DaoSchema;

import app.strings.StringDecoder;

@DaoSchema.Table(name = "custom_rule")
public class CustomRule {

	@DaoSchema.Column(name = "locationId")
	private String locationId;
	@DaoSchema.Column(name = "name")
	private String name;
	@DaoSchema.Column(name = "threshold")
	private double threshold;
	@DaoSchema.Column(name = "operation")
	private String operation;
	@DaoSchema.Column(name = "delta")
	private double delta;
	/**
	 * bestPlaceScore and bestPlaceId carry no Column annotation, so they are not part of the
	 * stored row.
	 */
	private double bestPlaceScore;
	private String bestPlaceId;

	/**
	 * Leaves the strings null and the numbers 0.0.
	 */
	public CustomRule() {
	}

	public CustomRule(String locationId, String name, double threshold, String operation, double delta) {
		this.locationId = locationId;
		this.name = name;
		this.threshold = threshold;
		this.operation = operation;
		this.delta = delta;
	}

	public String getLocationId() {
		return locationId;
	}

	public String getName() {
		return name;
	}

	public double getThreshold() {
		return threshold;
	}

	public String getOperation() {
		return operation;
	}

	public double getDelta() {
		return delta;
	}

	@Override
	public String toString() {
		// Single quotes wrap the string fields. The text before operation comes from
		// StringDecoder.
		return "CustomRule{locationId='" + locationId +
				"', name='" + name +
				"', threshold=" + threshold +
				StringDecoder.decode("4920") + operation +
				"', delta=" + delta +
				'}';
	}
}
