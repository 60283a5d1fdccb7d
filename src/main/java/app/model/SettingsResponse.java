package app.model;

/**
 * The agents' settings for the user: how soon they usually reply, in seconds.
 */
public class SettingsResponse {
    private long responseTimeExpectation;

}
