package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.JwtTokenStatus;

/**
 * Where the user's JWT stands, as the last check left it.
 */
public class JwtStatusStore {
    private static volatile JwtTokenStatus status = JwtTokenStatus.TOKEN_NOT_PROCESSED;

    public static JwtTokenStatus getJwtStatus(Context context) {
        return status;
    }

    private static volatile String validToken;

    public static void setJwtStatus(Context context, JwtTokenStatus newStatus) {
        status = newStatus;
    }

    public static void setJwtStatus(Context context, JwtTokenStatus newStatus, String token) {
        status = newStatus;
        validToken = token;
    }

}
