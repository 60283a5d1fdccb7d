/*
 * Single callback that receives a confirmation OTP as a string.
 */
package callbacks;

public interface ConfirmationOtpListener {
    void onConfirmationOTP(String otp);
}
