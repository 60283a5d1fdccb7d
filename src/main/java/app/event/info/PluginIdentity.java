package app.event.info;

/**
 * Gives a plugin a numeric type code and a string id.
 */
public interface PluginIdentity {
    int getTypeCode();
    String getId();
}
