package co.dortatix.mobile.push.sdk.api;

/**
 * Callback interface for operation results.
 *
 * @param <Operation> Operation result.
 */
public interface OperationCallback<Operation> {
	/**
	 * Called when operation has completed successfully.
	 *
	 * @param operation Operation.
	 * @param result    Request result.
	 */
	void onSuccess(Operation operation, RequestResult result);

	/**
	 * Called when operation has failed.
	 *
	 * @param operation Operation.
	 * @param result    Request result.
	 */
	void onFailure(Operation operation, RequestResult result);
}
