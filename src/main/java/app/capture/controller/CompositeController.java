package app.capture.controller;

/**
 * Capture controller that also limits attempts.
 */
public interface CompositeController extends AttemptLimiter, CaptureController {

}
