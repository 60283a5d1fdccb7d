package app.event;

/**
 * Basic event. Ends when the method {@link #end()} is invoked.
 */
public interface Event2 {
  int BASIC_EVENT = 0;
  String KEY_TYPE = "type";

  /**
   * The method to be called when we wish to end this event
   *
   * @return true in case of success, false otherwise
   */
  boolean end();
}
