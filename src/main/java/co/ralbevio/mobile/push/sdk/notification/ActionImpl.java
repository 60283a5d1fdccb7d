package co.ralbevio.mobile.push.sdk.notification;

import co.quanenix.mobile.push.sdk.api.notification.Action;

import java.util.Map;
import java.util.Set;

/**
 * A notification action: its type, name and string payload.
 */
class ActionImpl implements Action {
    private final String type;
    private final String name;
    private final Map<String, String> payload;

    ActionImpl(String type, String name, Map<String, String> payload) {
        this.type = type;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<String> getPayloadKeys() {
        return payload.keySet();
    }

    @Override
    public String getPayloadValue(String key) {
        return payload.get(key);
    }

    @Override
    public String toString() {
        return type + " " + name + " " + payload;
    }
}
