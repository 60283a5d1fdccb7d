package com.evdedex.mobile.android.networking.chat;

import static org.junit.Assert.assertEquals;

import com.evdedex.mobile.android.networking.ConnectionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

/**
 * The chat's event stream as the chat screen reads it, line by line: events end at a blank line,
 * data lines join, comments and empty events are skipped, the last id is kept and reported, a
 * numeric retry sets the reconnect delay, and a failing event does not spill into the next.
 */
public class ChatEventStreamParserTest {
  private final List<String> events = new ArrayList<String>();
  private final List<String> errors = new ArrayList<String>();
  private final List<String> ids = new ArrayList<String>();
  private final List<Long> delays = new ArrayList<Long>();

  @Test
  public void readsEventsOfTheStream() {
    ChatEventStreamParser parser = new ChatEventStreamParser(new EventSourceHandler() {
      @Override
      public void handleEvent(SSEInputEvent event) throws JSONException {
        if (event.data.startsWith("bad")) {
          throw new JSONException("not JSON: " + event.data);
        }
        events.add(event.lastEventId + "=" + event.data);
      }

      @Override
      public void handleError(Throwable error) {
        errors.add(error.getMessage());
      }
    }, new ConnectionHandler() {
      @Override
      public void onDelay(long delay) {
        delays.add(delay);
      }

      @Override
      public void onMessage(String message) {
        ids.add(message);
      }
    });
    for (String line : new String[] {": keep-alive comment", "id: 1", "data: {\"a\":1,", "data:\"b\":2}", "",
        "", "retry: 5000", "retry: soon", "id: 2", "data: bad", "", "data: {}", "   "}) {
      parser.parseLine(line);
    }
    assertEquals(Arrays.asList("1={\"a\":1,\n\"b\":2}", "2={}"), events);
    assertEquals(Arrays.asList("not JSON: bad"), errors);
    assertEquals(Arrays.asList("1", "2", "2"), ids);
    assertEquals(Arrays.asList(5000L), delays);
  }

  /** Without a space after the colon, the spaces inside the value stay. */
  @Test
  public void keepsTheSpacesOfADataLineWithNoLeadingSpace() {
    ChatEventStreamParser parser = new ChatEventStreamParser(new EventSourceHandler() {
      @Override
      public void handleEvent(SSEInputEvent event) {
        events.add(event.data);
      }

      @Override
      public void handleError(Throwable error) {
        errors.add(error.getMessage());
      }
    }, new ConnectionHandler() {
      @Override
      public void onDelay(long delay) {
      }

      @Override
      public void onMessage(String message) {
      }
    });
    parser.parseLine("data:{\"text\":\"Why was my payment declined?\"}");
    parser.parseLine("");
    assertEquals(Arrays.asList("{\"text\":\"Why was my payment declined?\"}"), events);
  }
}
