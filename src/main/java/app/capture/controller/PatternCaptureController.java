package app.capture.controller;

/**
 * Pattern capture controller layer methods.
 *
 */
public interface PatternCaptureController extends CaptureController {

	/**
	 * Start the pattern authentication capture process.
	 * @param touchPoints the pattern of touch
	 * @param callback the callback to call when authentication operation is complete
	 */
	void authenticatePattern(int[] touchPoints, CaptureCallback callback);

	/**
	 * Validate the captured pattern.
	 * @param touchPoints the pattern of touch
	 * */
	PasscodeError validatePattern(int[] touchPoints);

	/**
	 * Start the pattern registration capture process.
	 * @param touchPoints the pattern of touch
	 * @param callback the callback to call when registration operation is complete
	 */
	PasscodeError registerPattern(int[] touchPoints, CaptureCallback callback);

	/**
	 * Together with the minimum below, the bounds for the touchPoints array that the pattern
	 * methods above take.
	 */
	int getMaxNumberOfTouchPoints();

	int getMinNumberOfTouchPoints();

}
