package co.quanenix.mobile.push.sdk.api.notification;

public enum ExpandableType {
    text, image, custom
}
