/*
 * Declares further completion paths for a controller: finishing with captured byte data,
 * optionally with extra data, and handling server responses.
 */
package app.capture.controller;

import android.os.Bundle;

public interface CaptureCallback2 {

  void completeCaptureWithData(final byte[] data, final CaptureCallback l);

  void completeCaptureWithData(final byte[] data, final byte[] additionalData, final CaptureCallback l);

  void terminateOnServerResponse(Bundle response);

  void onServerAuthenticationFailed(Bundle response);
}
