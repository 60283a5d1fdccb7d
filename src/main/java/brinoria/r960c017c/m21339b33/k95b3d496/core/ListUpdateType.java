package brinoria.r960c017c.m21339b33.k95b3d496.core;

/**
 * What changed in the conversation's list: new messages, or a drop-down of quick replies.
 */
public enum ListUpdateType {
    MESSAGES, DROP_DOWN
}
