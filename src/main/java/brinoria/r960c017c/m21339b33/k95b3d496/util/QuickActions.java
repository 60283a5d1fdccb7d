package brinoria.r960c017c.m21339b33.k95b3d496.util;

/**
 * The shortcuts the user can reply with: from the menu, a slash command or a button.
 */
public class QuickActions {
    public enum ActionType {
        MENU, SLASH_COMMAND, BUTTON
    }
}
