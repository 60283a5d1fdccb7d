package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

/**
 * Asks to refresh the remote config; the priority decides how old the last fetch must be.
 */
public class SettingRequest implements BaseRequest {
    public enum SettingPriority {
        IMMEDIATE, NORMAL, LAID_BACK
    }

    private SettingPriority priority = SettingPriority.NORMAL;

    public void setPriority(SettingPriority priority) {
        this.priority = priority;
    }
}
