package app.freshchat.api;

/**
 * Outcome of a chat request or of a list load: the loading states of a list, and how a request
 * ended.
 */
public enum ResultStatus {
    INIT_LOADING, LOADING_MORE, COMPLETE, SUCCESS, ERROR, NO_INTERNET
}
