package brinoria.r960c017c.m21339b33.k95b3d496.model.config;

/**
 * Live translation settings of the remote config.
 */
public class LiveTranslationConfig {
    private boolean enabled;

    public LiveTranslationConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
