package callbacks;

/**
 * Interface to implement if you need notification that an operation has completed
 */
public interface UafResultListener {

	/**
	 * Called when an operation completes.
	 *
	 * @param error
	 *            Details of any errors.
	 */
	public void onNotifyUafResultComplete(final UafError error);
}
