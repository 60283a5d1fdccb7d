package app.network;

/**
 * The account whose quick-view token is meant.
 */
public enum TokenType {
    CARD, BANK
}
