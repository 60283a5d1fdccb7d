/*
 * Shared base for the queued tasks: each subclass is built with a context and a TaskAction, and
 * its execute reads both, plus one JSON parser made here, through the getters.
 */
package actions;

import android.content.Context;

import analytics.events2.JsonParser;

public abstract class BaseTask implements Task2 {
    private final Context context;
    private final TaskAction action;
    private final JsonParser client;

    public BaseTask(Context context, TaskAction action) {
        this.context = context;
        this.action = action;
        client = new JsonParser(new JsonParser.SkipFieldStrategy());
    }

    public Context getContext() {
        return context;
    }

    public TaskAction getCallback() {
        return action;
    }

    public JsonParser getClient() {
        return client;
    }
}
