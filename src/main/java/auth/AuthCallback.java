/*
 * Receives authentication outcomes: errors with code and text, rejected attempts, success.
 */
package auth;

public interface AuthCallback
{
	
	public void onError(int errorCode, CharSequence errString);
	public void onFailed(boolean touched);
	public void onSuccess();
	
}
