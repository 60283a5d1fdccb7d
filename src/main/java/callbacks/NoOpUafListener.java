package callbacks;

/**
 * Provide stub for UAF listeners for if implementations only want to implement a single
 * part of the {@link UafOperationListener}.
 */
public abstract class NoOpUafListener implements UafOperationListener
{
    /**
     * Empty defaults let subclasses override only the callbacks they need.
     */
    @Override
    public void onConfirmationOTP(String otp)
    {
        // no op
    }

    @Override
    public void onNotifyUafResultComplete(UafError error)
    {
        // no op
    }
}
