package app.action;

/**
 * A handler whose work is one call to the chat server (file uploads, token checks, placeholders).
 */
public abstract class BaseRemoteAction extends BaseAction {
}
