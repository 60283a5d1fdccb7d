package fido.uaf.client;

/**
 * The UAF client operations this app starts through another app's FIDO client.
 */
public enum UafIntentType {
    Discover,
    Registration,
    Authentication,
    Deregistration
}
