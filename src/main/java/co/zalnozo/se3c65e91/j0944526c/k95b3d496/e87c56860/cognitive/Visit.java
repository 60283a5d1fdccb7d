/*
 * Represents one stay at a place, stored as a visit row with arrival, departure and hours. Hours
 * are always derived from the arrival time: updateDuration sets them for an open visit, and
 * setDepartureDate sets them at departure. Equality and hashing use only place id and arrival
 * date.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.db.DateColumnConverter;
import co.dortatix.sdk.core.db.DaoSchema;

import app.strings.StringDecoder;

import java.util.Date;

@DaoSchema.Table(name = "visit")
public class Visit {

    @DaoSchema.Column(name = "place_id", index = "ASC")
    private String placeId;

    /**
     * Must be set before either duration method is called, since both subtract it.
     */
    @DaoSchema.Column(name = "arrival_date", typeTemplate = DateColumnConverter.class)
    private Date arrivalDate;

    @DaoSchema.Column(name = "departure_date", typeTemplate = DateColumnConverter.class)
    private Date departureDate;

    @DaoSchema.Column(name = "hours")
    private float durationInHours;

    public Visit() {
    }

    public Visit(String placeId, Date arrivalDate) {
        this.placeId = placeId;
        this.arrivalDate = arrivalDate;
        // A new visit is open, with no departure and zero hours until it is updated.
        this.departureDate = null;
        this.durationInHours = 0f;
    }

    public String getPlaceId() {
        return placeId;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public float getDurationInHours() {
        return durationInHours;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
        updateDuration(departureDate.getTime());
    }

    /**
     * Hours from arrival to the given instant, e.g. 9,000,000 ms after arrival gives 2.5. An
     * instant before arrival gives a negative value.
     */
    public void updateDuration(long millis) {
        // milliseconds per hour
        durationInHours = (float)(millis - arrivalDate.getTime()) / 3.6E6F;
    }

    /**
     * Sets hours directly, without checking them against arrival or departure.
     */
    public void setDurationInHours(float durationInHours) {
        this.durationInHours = durationInHours;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Visit visit = (Visit)o;

        // equals and hashCode both dereference placeId and arrivalDate, so both must be non-null
        // on any visit that is compared or hashed.
        if (!placeId.equals(visit.placeId)) {
            return false;
        }
        return arrivalDate.equals(visit.arrivalDate);
    }

    @Override
    public int hashCode() {
        int result = placeId.hashCode();
        result = 31 * result + arrivalDate.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Visit{" +
                "placeId='" + placeId + '\'' +
                ", arrivalDate=" + IsoDateUtils.toString(arrivalDate) +
                ", departureDate=" + IsoDateUtils.toString(departureDate) +
                StringDecoder.decryptStringChecked("3274") + durationInHours +
                '}';
    }
}
