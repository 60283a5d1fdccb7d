package app.otp.core;

/**
 * The persisted OTP data of an enrolment; the field names form the stored JSON keys.
 */
public class OtpData {

    String a;
    String b;
    String c;
    String d;
    String e;
    int f;
    int g;
}
