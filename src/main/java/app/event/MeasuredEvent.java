package app.event;

/**
 * An event with different fields of measurements as well as dimensions
 */
public interface MeasuredEvent extends Event2 {
  String KEY_ELAPSE_TIME = "gb_elapsedTime";
  String KEY_START_TIME = "gb_startTime";
  String KEY_END_TIME = "gb_endTime";
  String KEY_PARAMETERS = "parameters";
  String KEY_EXTRA_INFO = "extraInfo";

  int TIME_EVENT = 1;

  /**
   * Sets a dimension that can be used to group similar events (e.g. by country, A/B test bucket, etc.)
   *
   * @param key Key describing the dimension (e.g. "Country")
   * @param value String value describing the dimension (e.g. "USA")
   * @return true in case of success, false otherwise
   */
  boolean setDimension(String key, String value);

  /**
   * The method to increase a counter.
   *
   * @param key Key describing the counter (e.g. "Button Clicked")
   * @return true in case of success, false otherwise
   */
  boolean increaseCounter(String key);

  /**
   * The method to set (override) a measurement.
   *
   * @param key   Key describing the measurement (e.g. "Crash lat")
   * @return true in case of success, false otherwise
   */
  boolean setMeasurement(String key);

  /**
   * The method to set (override) a measurement.
   *
   * @param key   Key describing the measurement (e.g. "Crash lat")
   * @param value  The value to set (e.g. 33.30)
   * @return true in case of success, false otherwise
   */
  boolean setMeasurement(String key, double value);

  /**
   * The method to set (override) a measurement.
   *
   * @param key   Key describing the measurement (e.g. "Crash lat")
   * @param value  The value to set (e.g. 44.40)
   * @return true in case of success, false otherwise
   */
  boolean setMeasurement(String key, long value);
}
