package co.dortatix.mobile.push.sdk.api;

/**
 * The SDK's registration state, stored by RegistrationStorage.
 */
public enum SdkState {
    UNREGISTERED, REGISTERED, UPDATING, STOPPED
}
