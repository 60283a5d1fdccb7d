/*
 * Records one visit to a place. Each row is keyed by place id plus start time, stores the visit's
 * day (the start truncated to local midnight) as an indexed column, and holds a duration in hours
 * recomputed from a clock value. A nested iterator steps through a date range one calendar day at
 * a time and logs each step.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.e87c56860.cognitive;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.db.DaoSchema;
import co.dortatix.sdk.core.db.DateColumnConverter;
import co.dortatix.sdk.core.IsoDateUtils;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

@DaoSchema.Table(name = "daily_visit")
public class DailyVisit implements LogTags {

	private static final String TAG = "DailyVisit";

	/**
	 * placeId and visitStartTime together form the DAO id. equals and hashCode use the same pair,
	 * so visits to one place differ only by start time.
	 */
	@DaoSchema.Column(name = "place_id", index = "ASC", id = true)
	private String placeId;
	@DaoSchema.Column(name = "visit_date", typeTemplate = DateColumnConverter.class, index = "DESC")
	private Date visitDate;
	@DaoSchema.Column(name = "visit_start_time", typeTemplate = DateColumnConverter.class, id = true)
	private Date visitStartTime;
	@DaoSchema.Column(name = "hours")
	private float durationInHours;

	public DailyVisit() {
	}

	public DailyVisit(String placeId, Date visitStartTime) {
		this.placeId = placeId;

		// The day is derived once here. No setter exists for it, so it stays tied to the start
		// time given at construction.
		this.visitDate = getDailyDate(visitStartTime);
		this.visitStartTime = visitStartTime;
		this.durationInHours = 0;
	}

	public String getPlaceId() {
		return placeId;
	}

	public Date getVisitDate() {
		return visitDate;
	}

	public Date getVisitStartTime() {
		return visitStartTime;
	}

	public float getDurationInHours() {
		return durationInHours;
	}

	/**
	 * Recomputes the duration from the start time rather than adding to it. For example, a start
	 * at 09:00 and nowTime at 11:30 give 9,000,000 ms / 3,600,000 = 2.5 hours. A nowTime before
	 * the start leaves a negative value, which is kept and logged.
	 */
	public void updateDuration(long nowTime) {
		// The cast to float comes before the division so the fraction survives; integer division
		// would turn 2.5 into 2.
		durationInHours = (float) (nowTime - visitStartTime.getTime()) / (1000 * 60 * 60);
		if (durationInHours < 0) {
			Logger.d(StringDecoder.decode("4967"), "DVDH_NEG: now: " + nowTime + ", visit stat time: " + visitStartTime.getTime(), "Loc");
		}
	}


	public void setDurationInHours(float durationInHours) {
		this.durationInHours = durationInHours;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DailyVisit that = (DailyVisit) o;

		// Throws NullPointerException when this visit's placeId or visitStartTime is null, as
		// after the no-argument constructor.
		if (!placeId.equals(that.placeId)) return false;
		return visitStartTime.equals(that.visitStartTime);

	}

	@Override
	public int hashCode() {
		// Multiplies the place hash by 31 and adds the start-time hash; int overflow simply wraps.
		int result = placeId.hashCode();
		result = result * 31 + visitStartTime.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "DailyVisit{placeId='" + placeId +
				"', visitDate=" + IsoDateUtils.toString(visitDate) + "(" + visitDate.getTime() +
				StringDecoder.decode("4966") + IsoDateUtils.toString(visitStartTime) +
				", durationInHours=" + durationInHours +
				"}";
	}

	/**
	 * Uses the default time zone, so one instant can land on different days in different zones. A
	 * local time of 14:37:12.500 returns that date at 00:00:00.000.
	 */
	public static Date getDailyDate(Date visitStartTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(visitStartTime);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Yields the days after startDate while the current date is before endDate; startDate itself
	 * is never returned. For example, a start of Mon 00:00 and an end of Wed 00:00 yield Tue, then
	 * Wed, then stop.
	 */
	static class DateRangeIterator implements Iterator<Date> {

		private Date currentDate;
		private Date endDate;

		public DateRangeIterator(Date startDate, Date endDate) {
			this.endDate = endDate;
			this.currentDate = startDate;

			Logger.d(TAG, "DDFill: Iter created (" + IsoDateUtils.toString(startDate) + ", " + IsoDateUtils.toString(endDate) + ")", StringDecoder.decode("4942"));
		}

		@Override
		public boolean hasNext() {
			boolean hasNext = currentDate.getTime() < endDate.getTime();
			Logger.d(TAG, "DDFill: Iter has next? (" + IsoDateUtils.toString(currentDate) + ", " + IsoDateUtils.toString(endDate) + ") -> " + hasNext, StringDecoder.decode("4943"));
			return hasNext;
		}

		@Override
		public Date next() {
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			// Adds one calendar day, which keeps the local time of day. Across a daylight-saving
			// change the step is therefore 23 or 25 hours.
			cal.add(Calendar.DAY_OF_YEAR, 1);
			Logger.d(TAG, "DDFill: Iteration (" + IsoDateUtils.toString(currentDate) + ", " +
					IsoDateUtils.toString(cal.getTime()) + ")", StringDecoder.decode("4944"));
			currentDate = cal.getTime();
			return currentDate;
		}
	}
}
