// Stand-in for the voice authenticator plug-in's controller type. The voice authenticator is a
// separate SDK that this app does not bundle (its factor is loaded by class name when present), so
// only the type that ControllerAccessor casts to stands here.
package com.qualevik.sdk.voiceauthenticator.controller;

import app.capture.controller.CaptureController;

public interface VoiceControllerProtocol extends CaptureController {
}
