package brinoria.r960c017c.m21339b33.k95b3d496.service;

import android.content.Context;

import java.io.IOException;

import app.message.model.CalendarData;

/**
 * The calls that report to the chat server: the user's heartbeat and batches of data.
 */
public class NetworkClient extends ApiClient {
    public NetworkClient(Context context) {
        super(context);
    }

    public boolean sendHeartbeat() throws IOException {
        return call("POST", "/heartbeat", "{}").code / 100 == 2;
    }

    public boolean upload(String data) {
        try {
            return call("POST", "/data", data).code / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The free time of the calendar of the agent behind the alias.
     */
    public CalendarData fetchConversation(String calendarAgentAlias) throws IOException {
        Reply reply = call("GET", "/calendars/" + calendarAgentAlias, null);
        if (reply.code / 100 != 2) {
            throw new IOException("calendar " + calendarAgentAlias + ": " + reply.code);
        }
        return new com.google.gson.Gson().fromJson(reply.body, CalendarData.class);
    }
}
