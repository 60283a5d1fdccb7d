package brinoria.r960c017c.m21339b33.k95b3d496;

/**
 * How a local operation ended.
 */
public enum OperationStatus {
    STATUS_SUCCESS, STATUS_ERROR
}
