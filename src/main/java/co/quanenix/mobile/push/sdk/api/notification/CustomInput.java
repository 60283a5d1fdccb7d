package co.quanenix.mobile.push.sdk.api.notification;

/**
 * The text input that an input action handler asks for on its notification action.
 */
public class CustomInput {
}
