package brinoria.r960c017c.m21339b33.k95b3d496.adapter;

/**
 * The slash commands offered while the user types.
 */
public class SlashCommandAdapter {
    public interface Listener {
        void onCommandSelected(String command);
    }
}
