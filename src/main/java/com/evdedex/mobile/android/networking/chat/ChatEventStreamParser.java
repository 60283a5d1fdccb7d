/*
 * Turns server-sent-event lines, fed one at a time, into events for an EventSourceHandler. Data
 * lines build up in a buffer, an id line sets lastEventId, and a retry line of digits goes to the
 * ConnectionHandler as a delay. A blank line ends the event: the data and id go to the handler and
 * the buffer is emptied.
 */
package com.evdedex.mobile.android.networking.chat;

import com.evdedex.mobile.android.networking.ConnectionHandler;

import java.util.regex.Pattern;

/**
 * <p/>
 * ChatEventStreamParser that will parse the data coming in
 * line by line thru the SSE stream from the server
 */
public class ChatEventStreamParser
{

    private StringBuilder dataBuffer = new StringBuilder(500);
    /**
     * Kept across events and never cleared, so an event with no id line is dispatched with the
     * previous id.
     */
    private String lastEventId;
    private final EventSourceHandler handler;
    private final ConnectionHandler connectionHandler;

    private static final Pattern DIGITS_PATTERN = Pattern.compile("^[\\d]+$");

    public ChatEventStreamParser(EventSourceHandler handler, ConnectionHandler connectionHandler) {
        this.handler = handler;
        this.connectionHandler = connectionHandler;
    }


    public void parseLine(String line) {
        if (line.trim().isEmpty()) {
            dispatchEvent();
        } else if (!line.startsWith(":")) {
            int separatorIndex = line.indexOf(":");
            if (separatorIndex != -1) {
                String field = line.substring(0, separatorIndex);
                // Only a single leading space is removed. "data: x" gives "x", and
                // "data:a b" gives "a b".
                String value = line.substring(separatorIndex + 1).replaceFirst("^ ", "");
                handleField(field, value);
            } else {
                // A line with no colon is taken as a field name with an empty value.
                handleField(line.trim(), "");
            }
        }

    }

    private void handleField(String field, String value) {
        if( "data".equals(field) ) {
            dataBuffer.append(value).append("\n");
        } else if( "id".equals(field) ) {
            lastEventId = value;

        } else if( "event".equals(field) ) {

        } else if( "retry".equals(field) && isNumeric(value) ) {
            // Only all-digit values reach here, so "5000" is passed as 5000 and "5s" is ignored.
            connectionHandler.onDelay(Long.parseLong(value));
        }
    }

    private boolean isNumeric(String text) {
        return DIGITS_PATTERN.matcher(text).matches();
    }

    private void dispatchEvent() {
        // A blank line with no data lines before it, such as a second blank line in a row,
        // dispatches nothing.
        if( dataBuffer.length() == 0 ) {
            return;
        }
        String data = dataBuffer.toString();

        // Every data line was stored with a newline, so only the last one is dropped: lines "data:
        // a" and "data: b" give "a" and "b" joined by one newline.
        if( data.endsWith("\n") ) {
            data = data.substring(0, data.length() - 1);
        }

        SSEInputEvent inputEvent = new SSEInputEvent(data, lastEventId);
        connectionHandler.onMessage(lastEventId);

        try {
            handler.handleEvent(inputEvent);
        } catch( Exception e ) {
            handler.handleError(e);
        }

        dataBuffer = new StringBuilder(500);

    }
}
