package analytics.events;

import java.util.HashMap;
import java.util.Map;

import app.event.Event2;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Base class for analytics events in the SDK.
 * It holds the sender, the parameters and the name of the event.
 *
 * <p>This class is intended to be extended by other event classes as required.
 */
public class EventRecord implements Event2 {

  public static final Logger logger = LoggerFactory.getLogger(EventRecord.class);

  /**
   * Sink that receives the tracking events of this event.
   */
  public final EventSink sender;
  /**
   * Map of parameters associated with this event.
   */
  public Map<String, Object> parameters;
  /**
   * Name of this event.
   */
  public final String eventName;

  /**
   * Creates a new {@code EventRecord} instance with the provided parameters.
   *
   * @param eventName the name of the event.
   * @param sender    the sink for sending event data.
   * @param param     the parameters associated with the event.
   */
  public EventRecord(String eventName, EventSink sender, Map<String, Object> param) {
    super();
    this.sender = sender;
    this.eventName = eventName;
    // The map is kept by reference, not copied, so later changes by the caller show up in what
    // end() sends. A null map is accepted here and only reported in end().
    this.parameters = param;
  }

  /**
   * Clears the parameters associated with this event.
   *
   */
  public void clear() {
    // Throws NullPointerException when the event was built with a null map.
    this.parameters.clear();
  }

  /**
   * Getter for the event sender.
   *
   * @return the event sender.
   */
  public EventSink getSender() {
    return sender;
  }

  /**
   * Getter for the event parameters.
   *
   * @return a map of the event parameters.
   */
  public Map<String, Object> getParameters() {
    return parameters;
  }

  /**
   * Ends the event.
   *
   * @return true if the event was passed on, false if it has no name.
   */
  @Override
  public boolean end() {
    // A null name stops the event before anything reaches the sink. A null parameter map does not
    // stop it; it is sent as null.
    if (eventName == null) {
      logger.log('e', "NULL was passed as a event name, action aborted");
      return false;
    }
    if (this.parameters == null) {
      logger.log('e', "NULL was passed as a parameters, parameters will not be sent!");
    }
    // Sent whether or not the SDK is recording.
    // Type 0 marks a plain event, type 1 a timed one (see TimedEvent).
    send(0, parameters, null);
    return true;
  }

  /**
   * Wraps the parameters and passes them to the sink as a custom tracking event.
   *
   * @param msgType   the type of message being sent.
   * @param msg       the parameters being sent.
   * @param extraInfo any extra information to be sent with the message.
   */
  public void send(int msgType, Map<String, Object> msg, Map<String, Object> extraInfo) {

    // Each send builds a fresh wrapper, so the three keys are always present even when their
    // values are null.
    HashMap<String, Object> e = new HashMap<>();

    e.put("parameters", msg);
    e.put("type", msgType);
    e.put("extraInfo", extraInfo);

    // sender is never checked, so it must not be null.
    sender.dispatch(EventSink.EventType.Custom, new TrackingEvent(eventName, e));
  }
}
