/*
 * Scans a QR code with the back camera and passes its text to an OTP protocol to authenticate, or
 * enrols through the same protocol without scanning. start chooses the path: authentication with
 * the otpTransactionUI extension shows the scanner, and every other case calls
 * completeAuthentication at once with no value. The camera starts only when both the camera
 * permission (request code 44) and the preview surface are ready, tracked by
 * cameraPermissionGranted, surfaceReady and cameraStarted. Whichever of the two arrives last calls
 * startCameraSource. The barcode processor takes the first detected code, releases the detector
 * and hands the text through generateOOTP to completeAuthentication, which merges the protocol
 * response into the info extensions and completes capture.
 */
package com.qualevik.sdk.authenticator.capture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.otp.OtpProtocol;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import external.view.click.listener.FragmentRegistrar;

import java.io.IOException;
import java.lang.reflect.Field;

public class OOTPFragment extends CaptureFragment {

	public SurfaceView cameraView;
	public boolean cameraStarted, cameraPermissionGranted, surfaceReady, flashEnabled;
	public CameraSource cameraSource;
	public BarcodeDetector barcode;
	/**
	 * Delay used when completing or failing with the scanner shown. It is replaced through
	 * setFragmentFinishDelay.
	 */
	public Delay finishDelay = Delay.DEFAULT;
	public ImageButton flashButton;
	/**
	 * Null until a permission result arrives. After that, start fails at once when the value is
	 * not GRANTED instead of asking again.
	 */
	public ExplicitPermission cameraPermission = null;

	private boolean allGranted(int[] grantResults) {
		// An empty result array, as delivered when the permission request is interrupted, counts
		// as denied.
		if (grantResults.length < 1) {
			return false;
		}
		for (int i : grantResults) {
			if (i != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
    }

    public static Camera getCamera(CameraSource cameraSource) {
        // The Camera is read by reflection from the first declared CameraSource field of type
        // Camera. The loop stops at that field even if its value is null, so null means no such
        // field, no opened camera, or an access failure.
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                Camera camera = null;
                try {
                    camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        return camera;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

	public void completeAuthentication(final String iotp) {
		OtpProtocol otpProtocol = new OtpProtocol();

		try {

			// Obtain the response from the OTP protocol.
			Bundle response;
			// Enrolment ignores iotp, and only authentication passes the scanned value.
			if (isRegistration()) {
				response = otpProtocol
					.enrol(getContext(), this.getAuthenticatorId(), this.getExtensions());
			} else {
				response = otpProtocol
					.authenticate(getContext(), this.getAuthenticatorId(), this.getExtensions(),
						iotp);
			}
			getInfoExtensions().putAll(response);

		} catch (Exception e) {
			// Failures end the capture with code 2002 for enrolment or 2001 for authentication,
			// through reportFailure.
			reportFailure(e, isRegistration() ? R.string.ootp_enroll_failed : R.string.ootp_verify_failed, isRegistration() ? 2002 : 2001);
			return;
		}

		// If UI is being shown then show success
		if (getBooleanExtension("otpTransactionUI", false)) {
			this.completeCaptureAndRegisterKeys(getFragmentFinishDelay());
		} else {
			this.completeCaptureAndRegisterKeys(0);
		}
	}

	public void flashLightOff() {
        try {
            // If getCamera returns null, the next call throws and is logged, yet the icon and
            // flashEnabled still change.
            Camera camera = getCamera(cameraSource);
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(param);
        }
        catch (Exception e) {
            Log.e("DAON", e.getMessage());
            e.printStackTrace();
        }

		flashButton.setImageResource(R.drawable.flashlight_off);
		flashEnabled = false;
	}

	public void flashLightOn() {
        try {
            // As in flashLightOff, a missing camera is only logged, and the on icon and
            // flashEnabled are still set.
            Camera camera = getCamera(cameraSource);
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(param);
        }
        catch (Exception e) {
            Log.e("DAON", e.getMessage());
            e.printStackTrace();
        }

		flashButton.setImageResource(R.drawable.flashlight_on);
		flashEnabled = true;
	}

    public void generateOOTP(final String barcodeValue) {
        completeAuthentication(barcodeValue);
    }

	@Override
	public Delay getFragmentFinishDelay() {
		return finishDelay;
	}

	public View onCreateTransactionView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.daon_ootp_qr_scan, container, false);

		// Devices without a camera flash get no flash bar.
		if (!this.getContext().getPackageManager()
			.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			LinearLayout flashBar = (LinearLayout) view.findViewById(R.id.flash_bar);
			flashBar.setVisibility(View.GONE);
		}

		cameraView = (SurfaceView) view.findViewById(R.id.camera_view);
		cameraView.setZOrderMediaOverlay(true);
		barcode = new BarcodeDetector.Builder(getContext())
			.setBarcodeFormats(Barcode.QR_CODE)
			.build();
		// If the QR detector cannot run, a toast is shown and the fragment gets no view. The
		// camera source, the surface callback and the processor are never set up.
		if (!barcode.isOperational()) {
			Toast.makeText(getActivity().getApplicationContext(), "Sorry, the detector could not be set up!", Toast.LENGTH_LONG).show();
			return null;
		}

        // Uses the back camera with 24 fps requested and autofocus on. The 1920 by 1024 preview
        // size is a request passed to the camera source.
        cameraSource = new CameraSource.Builder(getContext(), barcode)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(24.0f)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920, 1024)
                .build();

		cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(final SurfaceHolder holder) {
				// Surface creation and the permission grant can arrive in either order. Each one
				// sets its flag and starts the camera only if the other is already set.
				surfaceReady = true;
				if (cameraPermissionGranted) {
					startCameraSource();
				}
			}

			@Override public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {}

			@Override
			public void surfaceDestroyed(final SurfaceHolder holder) {
				// Clearing cameraStarted lets a newly created surface start the camera again.
				cameraSource.stop();
				cameraStarted = false;
			}
		});
		barcode.setProcessor(new Detector.Processor<Barcode>() {
			@Override
			public void release() {}

			@Override
			public void receiveDetections(Detector.Detections<Barcode> detections) {
				final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
				// Only the first detected code is used, and the detector is released in both
				// branches so that one scan ends the capture.
				if (qrcodes.size() > 0) {
					String displayValue = qrcodes.valueAt(0).displayValue;
					if (displayValue != null && !displayValue.isEmpty()) {
						barcode.release();
						generateOOTP(displayValue);
					} else {
						barcode.release();
						// Null or empty code text fails with code 2001 and the empty-QR message.
						captureFailed(2001, getString(R.string.qr_code_empty), getFragmentFinishDelay());
					}
				}
			}
		});
        flashButton = (ImageButton) view.findViewById(R.id.flash_button);
        FragmentRegistrar.setOnClickListener(flashButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flashEnabled decides the toggle. The on branch sets the icon here and again
                // inside flashLightOn.
                if(flashEnabled){
                    flashLightOff();
				}else{
					flashButton.setImageResource(R.drawable.flashlight_on);
                    flashLightOn();
				}
            }
        });
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only authentication with otpTransactionUI gets the scanner. Otherwise a managed fragment
		// gets the silent layout and an unmanaged one gets no view.
		if (!this.isRegistration() && getBooleanExtension("otpTransactionUI", false)) {
			return onCreateTransactionView(inflater, container, savedInstanceState);
		} else {
			return isManaged() ? inflater.inflate(R.layout.daon_silent, container, false) : null;
		}
	}

	@Override
	public void onPause() {
		// Turns the torch off when the fragment pauses so it does not stay lit after the scanner
		// leaves the screen.
		if (flashEnabled) {
			flashLightOff();
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
		// 44 matches the request code that start passes to checkPermissions.
		if (requestCode == 44) {
			if (allGranted(grantResults)) {
				// Storing the outcome lets a later start skip the request: after GRANTED it does
				// nothing, and after DENIED it fails at once.
				cameraPermission = ExplicitPermission.GRANTED;
				cameraPermissionGranted = true;
				this.startCameraSource();
			} else {
				cameraPermission = ExplicitPermission.DENIED;
				// Denial ends the capture with code 1 and the permission-denied message.
				this.captureFailed(1, this.getString(R.string.qr_camera_permission_denied), getFragmentFinishDelay());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void reportFailure(Exception e, int msgId, int errorCode) {
		this.reportCaptureFailed(e, msgId);
		// The exception's localized message becomes the failure text, with a fixed delay of 500
		// regardless of finishDelay.
		this.captureFailed(errorCode, e.getLocalizedMessage(), 500L);
	}

	@Override
	public void setFragmentFinishDelay(final Delay delay) {
		finishDelay = delay;
	}

	@Override
	public void start() {
		if (!this.isRegistration() && this.getBooleanExtension("otpTransactionUI", false)) {
			// No earlier result exists. When checkPermissions returns true the camera starts now;
			// otherwise starting waits for onRequestPermissionsResult.
			if (cameraPermission == null) {
				if (checkPermissions(Manifest.permission.CAMERA, 44)) {
					cameraPermissionGranted = true;
					this.startCameraSource();
				}
			} else if (cameraPermission != ExplicitPermission.GRANTED) {
				this.captureFailed(1, this.getString(R.string.qr_camera_permission_denied), getFragmentFinishDelay());
			}
		} else {
			// Enrolment, or authentication without the UI extension, runs the protocol with no
			// scanned value.
			completeAuthentication(null);
		}
	}

	public void startCameraSource() {

		// The guard keeps the surface callback and the permission path from starting the camera
		// twice, and it waits until a surface exists.
		if (!cameraStarted && surfaceReady) {
            try {
                cameraSource.start(cameraView.getHolder());
				cameraStarted = true;
            } catch (IOException e) {
                Log.e("DAON", this.getString(R.string.qr_camera_start_failure), e);
                captureFailed(1, this.getString(R.string.qr_camera_start_failure), getFragmentFinishDelay());
            }
		}
	}
}
