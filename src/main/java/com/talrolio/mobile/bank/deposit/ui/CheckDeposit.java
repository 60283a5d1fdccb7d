/*
 * Plain settings holder for the camera capture step: each value is a string with a default set at
 * construction, and the SerializedName annotations map the fields to the capitalized JSON keys
 * Gson reads and writes.
 */
package com.talrolio.mobile.bank.deposit.ui;

import com.google.gson.annotations.SerializedName;

/**
 * Camera capture settings, serialized by Gson under the names below.
 */
public class CheckDeposit {

	/**
	 * Defaults stay in place when Gson builds the object through its no-argument constructor and
	 * the JSON lacks the key; numeric-looking settings are held as text.
	 */
	@SerializedName("CaptureMode")
	public String captureMode = "2";

	@SerializedName("AutoCaptureFailoverToStillCapture")
	public String autoCaptureFailoverToStillCapture = "0";

	@SerializedName("CameraInitialTimeoutInSeconds")
	public String cameraInitialTimeoutInSeconds = "20";

	@SerializedName("RequiredCompressionLevel")
	public String requiredCompressionLevel = "50";

	@SerializedName("CameraViewfinderMinFill")
	public String cameraViewfinderMinFill = "400";

	@SerializedName("CameraTimeoutInSeconds")
	public String cameraTimeoutInSeconds = "20";

	@SerializedName("CameraMaxTimeouts")
	public String cameraMaxTimeouts = "1";

	@SerializedName("CameraFlash")
	public String cameraFlash = "1";

	@SerializedName("CameraViewfinderMinHorizontalFill")
	public String cameraViewfinderMinHorizontalFill = "650";

	@SerializedName("SmartBubbleCumulativeErrorThresh")
	public String smartBubbleCumulativeErrorThresh = "1";

	@SerializedName("RenbeDexLockView")
	public String renbeDexLockView = "0";

	@SerializedName("FrontCameraSharpness")
	public String frontCameraSharpness = "600";

	@SerializedName("BackCameraSharpness")
	public String backCameraSharpness = "300";

}
