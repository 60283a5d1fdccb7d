package brinoria.r960c017c.m21339b33.k95b3d496;

/**
 * Where the user's JWT stands with the server.
 */
public enum JwtTokenStatus {
    TOKEN_NOT_PROCESSED, TOKEN_VALID, TOKEN_INVALID
}
