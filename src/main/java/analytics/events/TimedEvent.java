package analytics.events;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import session.sdk.SessionSdk;
import app.event.MeasuredEvent;
import app.event2.EventSink;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * An implementation of the {@link MeasuredEvent} interface, which tracks the time elapsed between the creation
 * of the event and its termination, as well as any parameters set on the event.
 */
public class TimedEvent extends EventRecord implements MeasuredEvent {

  /**
   * Logger instance for logging messages.
   */
  public static final Logger logger = LoggerFactory.getLogger(TimedEvent.class);
  /**
   * Name of the measured event.
   */
  public final String eventName2;
  /**
   * Wall-clock milliseconds taken at construction. end() reports this value and subtracts it from
   * the end time.
   */
  public final long startTime;
  /**
   * The attributes to be attached to the measured event.
   */
  public Map<String, Object> attributes;
  /**
   * A flag indicating whether the event has been finalized.
   */
  public boolean ended = false;

  /**
   * Creates a new instance of {@link TimedEvent}.
   *
   * @param eventName2 the name of the measured event.
   * @param sender     the sender to dispatch the event to.
   * @param attributes the attributes to be attached to the measured event.
   */
  public TimedEvent(String eventName2, EventSink sender, Map<String, Object> attributes) {
    // Parameters always go into a fresh ConcurrentHashMap, which rejects null keys and null
    // values. setParameter checks both first, so callers get false instead of an exception.
    super(eventName2, sender, new ConcurrentHashMap<>());

    this.startTime = currentTimeMillis();

    this.eventName2 = eventName2;
    // Stored by reference and sent as extraInfo by end(). clear() then drops the reference.
    this.attributes = attributes;
  }

  /**
   * Creates a new instance of {@link MeasuredEvent} with the provided parameters.
   *
   * @param eventName2 the name of the event.
   * @param sender     the event sender to use for sending the event.
   * @param attributes the attributes to be attached to the measured event.
   * @return a new instance of {@link MeasuredEvent}.
   */
  public static MeasuredEvent create(String eventName2, EventSink sender,
      Map<String, Object> attributes) {
    MeasuredEvent res = new TimedEvent(eventName2, sender, attributes);

    return res;
  }

  /**
   * Checks run in a fixed order: ended, missing name, null key, null value. The first failure logs
   * and returns false without touching the map. An existing key is overwritten after a logged
   * warning.
   */
  public final boolean setParameter(String paramName, Object paramVal) {
    if (ended) {
      logEnded();
      return false;
    }
    if (isNameMissing()) {
      logNullName();
      return false;
    }
    if (paramName == null) {

      logger.log('e', "Error, provided key is NULL, action aborted");
      return false;
    }
    if (paramVal == null) {

      logger.log('e', "Error, provided value is NULL, action aborted");
      return false;
    }

    warnIfExists(paramName);

    getParameters().put(paramName, paramVal);
    return true;
  }

  public final long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  public final boolean isNameMissing() {
    return eventName2 == null;
  }

  /**
   * Ends this event and passes it to the sender. The method can return true or false.
   *
   * @return true if the event was successfully ended and sent.
   */
  @Override
  public boolean end() {

    // Unlike the base class, a timed event is sent only while the SDK is recording, and only once.
    // A second call returns false.
    if (ended) {
      logEnded();
      return false;
    }

    if (!isStarted()) {
      logger.log('e', "Error, event not ended. SDK is NOT recording");
      return false;
    }

    if (isNameMissing()) {
      logNullName();
      return false;
    }

    // Example: startTime 1000 and end 1250 give gb_elapsedTime 250.
    long end = currentTimeMillis();
    long elapsedTime = end - startTime;
    Map<String, Object> msg = new HashMap<>();

    msg.put("gb_startTime", startTime);
    msg.put("gb_endTime", end);
    msg.put("gb_elapsedTime", elapsedTime);

    // User parameters are added after the timing keys, so a parameter named gb_startTime,
    // gb_endTime or gb_elapsedTime replaces the measured value.
    msg.putAll(getParameters());

    // msg is a separate map, so the clear() below does not empty what was handed to the sink.
    send(1, msg, this.attributes);

    // ended is set only after send returns. If send throws, the event stays open and can be ended
    // again.
    ended = true;
    clear();
    return true;
  }

  /**
   * Checks whether the SDK is currently recording events.
   *
   * @return true if the SDK is currently recording events, false otherwise.
   */
  public boolean isStarted() {
    return SessionSdk.isStarted();
  }

  public final void logEnded() {
    logger.log('e', "Error this event has ended! action is aborted");
  }

  public final void logNullName() {
    logger.log('e', "NULL was passed as a event name, action aborted");
  }

  /**
   * Increases the value of the counter with the specified name by 1.
   *
   * @param measurementName the name of the counter.
   * @return {@code true} if the counter was increased successfully, otherwise {@code false}.
   */
  @Override
  public boolean increaseCounter(String measurementName) {
    if (ended) {
      logEnded();
      return false;
    }
    if (isNameMissing()) {
      logNullName();
      return false;
    }
    if (measurementName == null) {
      logger.log('e', "Error, provided measurementName is NULL, action aborted");
      return false;
    }
    // increaseCounter never creates a counter; the key must already exist. Only Long and Double
    // values count, so a String or an Integer under the key fails.
    if (!getParameters().containsKey(measurementName)) {
      return false;
    }

    Object m = getParameters().get(measurementName);
    if (m instanceof Long) {
      final long currentCounter = (Long) m;
      // The type is kept: 5L becomes 6L, and 2.5 becomes 3.5 as a Double.
      getParameters().put(measurementName, currentCounter + 1);
    } else if (m instanceof Double) {
      final double currentCounter = (Double) m;
      getParameters().put(measurementName, currentCounter + 1);
    } else {
      logger.log('e', "Error, no valid measurement for key %s", measurementName);
      return false;
    }

    return true;
  }

  /**
   * Sets the string value of the given dimension.
   *
   * @param paramName  the name of the dimension.
   * @param paramValue the value of the dimension.
   * @return true if the dimension was successfully set, false otherwise.
   */
  @Override
  public boolean setDimension(String paramName, String paramValue) {

    return setParameter(paramName, paramValue);
  }

  /**
   * Sets the measurement value for the specified name to 1.
   *
   * @param measurementName the name of the measurement.
   * @return true if the measurement was successfully set.
   */
  @Override
  public boolean setMeasurement(String measurementName) {

    // Stores 1 as a Long so that increaseCounter can add to it later.
    return setMeasurement(measurementName, (long) 1);
  }

  /**
   * Warns the developer if a provided parameter already exists and will be overwritten.
   *
   * @param paramName the name of the provided parameter.
   */
  public final void warnIfExists(String paramName) {
    if (getParameters().containsKey(paramName)) {
      logger.log('e', "paramName: %s already exists and will be override", paramName);
    }
  }

  /**
   * Sets the measurement value for the specified name.
   *
   * @param measurementName the name of the measurement.
   * @param measurementVal  the value of the measurement.
   * @return true if the measurement was successfully set.
   */
  @Override
  public boolean setMeasurement(String measurementName, double measurementVal) {
    return setParameter(measurementName, measurementVal);
  }

  /**
   * Clears the parameters and drops the attributes of the measured event.
   */
  @Override
  public void clear() {
    // The parameter map is emptied but kept. attributes is dropped, not cleared, so the caller's
    // map is left unchanged.
    this.parameters.clear();
    this.attributes = null;
  }

  /**
   * Sets the measurement value for the specified name.
   *
   * @param measurementName the name of the measurement.
   * @param measurementVal  the value of the measurement.
   * @return true if the measurement was successfully set.
   */
  @Override
  public boolean setMeasurement(String measurementName, long measurementVal) {
    return setParameter(measurementName, measurementVal);
  }
}
