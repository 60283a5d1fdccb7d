/*
 * A stored row of the place table: a place id as primary key, a center point, a latitude/longitude
 * bounding box and a last-updated time. The four bounds and last_updated carry ascending indexes,
 * so queries on the box or on update time can use them. Identity is the id alone: equals and
 * hashCode ignore the coordinates and the time.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DateColumnConverter;
import co.dortatix.sdk.core.IsoDateUtils;

import app.strings.StringDecoder;

import java.util.Date;

/**
 * A place with its center and bounding box.
 */
@DaoSchema.Table(name = "place")
public class PlaceEntity {

	/**
	 * Declared primary key and not null. equals and hashCode dereference it, so using them on an
	 * entity whose id is still null throws NullPointerException.
	 */
	@DaoSchema.Column(name = "place_id", primaryKey = true, notNull = true, id = true)
	private String id;
	@DaoSchema.Column(name = "center_latitude")
	private float centerLatitude;
	@DaoSchema.Column(name = "center_longitude")
	private float centerLongitude;
	@DaoSchema.Column(name = "min_latitude", index = "ASC")
	private float minLatitude;
	@DaoSchema.Column(name = "min_longitude", index = "ASC")
	private float minLongitude;
	@DaoSchema.Column(name = "max_latitude", index = "ASC")
	private float maxLatitude;
	@DaoSchema.Column(name = "max_longitude", index = "ASC")
	private float maxLongitude;
	/**
	 * Stored through DateColumnConverter. It is the only field with a setter, so it is the one
	 * value that can change after construction.
	 */
	@DaoSchema.Column(name = "last_updated", typeTemplate = DateColumnConverter.class, index = "ASC")
	private Date lastUpdated;

	/**
	 * Leaves id and lastUpdated null and all coordinates at 0.
	 */
	public PlaceEntity() {
	}

	public PlaceEntity(String id, float centerLatitude, float centerLongitude, float minLatitude, float minLongitude, float maxLatitude, float maxLongitude, Date lastUpdated) {
		this.id = id;
		this.centerLatitude = centerLatitude;
		this.centerLongitude = centerLongitude;
		this.minLatitude = minLatitude;
		this.minLongitude = minLongitude;
		this.maxLatitude = maxLatitude;
		this.maxLongitude = maxLongitude;
		this.lastUpdated = lastUpdated;
	}

	public String getId() {
		return id;
	}

	public float getCenterLatitude() {
		return centerLatitude;
	}

	public float getCenterLongitude() {
		return centerLongitude;
	}

	public float getMinLatitude() {
		return minLatitude;
	}

	public float getMinLongitude() {
		return minLongitude;
	}

	public float getMaxLatitude() {
		return maxLatitude;
	}

	public float getMaxLongitude() {
		return maxLongitude;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PlaceEntity that = (PlaceEntity) o;

		// Two entities with the same id but different bounds count as equal, so a set or map keeps
		// only one of them.
		return id.equals(that.id);

	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		// The center coordinates are left out. The prefix and the label before the update time
		// come from StringDecoder.
		return StringDecoder.decode("3186") + id +
				"', minLatitude=" + minLatitude +
				", minLongitude=" + minLongitude +
				", maxLatitude=" + maxLatitude +
				", maxLongitude=" + maxLongitude +
				StringDecoder.decode("3187") + IsoDateUtils.toString(lastUpdated) +
				'}';
	}
}
