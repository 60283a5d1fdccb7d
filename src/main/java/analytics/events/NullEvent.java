package analytics.events;

import app.event.MeasuredEvent;

/**
 * The {@code NullEvent} class represents a null event, that performs no operations and always returns false.
 * This class implements the {@link MeasuredEvent} interface that defines the contract for measured events.
 * An instance of this class can be obtained using the static {@link #getInstance()} method.
 */
public class NullEvent implements MeasuredEvent {

  /**
   * Singleton instance of the {@code NullEvent} class.
   */
  public static NullEvent instance;

  /**
   * Returns the singleton instance of the {@code NullEvent} class.
   *
   * @return the singleton instance of the {@code NullEvent} class.
   */
  public static NullEvent getInstance() {
    // Creation takes no lock, so two threads arriving together can each build an instance. The
    // class holds no state, so any instance behaves the same.
    if (instance == null) {
      instance = new NullEvent();
    }
    return instance;
  }

  /**
   * Does nothing.
   *
   * @return always {@code false}.
   */
  @Override
  public boolean end() {
    // Every method returns false, so a caller cannot tell this object from a rejected call on a
    // real event by the result alone.
    return false;
  }

  /**
   * Does nothing.
   *
   * @param measurementName the name of the counter.
   * @return always {@code false}.
   */
  @Override
  public boolean increaseCounter(String measurementName) {
    return false;
  }

  /**
   * Does nothing.
   *
   * @param paramName the name of the dimension.
   * @param paramVal  the value of the dimension.
   * @return always {@code false}.
   */
  @Override
  public boolean setDimension(String paramName, String paramVal) {
    return false;
  }

  /**
   * Does nothing.
   *
   * @param measurementName the name of the measurement.
   * @return always {@code false}.
   */
  @Override
  public boolean setMeasurement(String measurementName) {
    return false;
  }

  /**
   * Does nothing.
   *
   * @param measurementName the name of the measurement.
   * @param measurementVal  the value of the measurement.
   * @return always {@code false}.
   */
  @Override
  public boolean setMeasurement(String measurementName, double measurementVal) {
    return false;
  }

  /**
   * Does nothing.
   *
   * @param measurementName the name of the measurement.
   * @param measurementVal  the value of the measurement.
   * @return always {@code false}.
   */
  @Override
  public boolean setMeasurement(String measurementName, long measurementVal) {
    return false;
  }
}
