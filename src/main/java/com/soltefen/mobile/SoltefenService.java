/*
 * Runs work requests delivered by intent on a background worker thread and reports each outcome to
 * the intent's ResultReceiver. onHandleIntent parses the request, callback and receiver, creates a
 * RequestProcessor and calls initialize(). It then sends the processor's result with its status
 * and the request's action. Every failure path sends FAILURE instead.
 */
package com.soltefen.mobile;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.ResultReceiver;

import engine.internal.base.logging.InternalLogger;
import engine.internal.base.logging.LoggerProvider;
import engine.internal.base.model.payload.RequestPayload;
import engine.internal.base.service.RequestProcessor;
import engine.internal.base.service.ServiceCallbacks;
import engine.internal.base.service.WorkRequest;
import engine.internal.base.service.result.ServiceResult;

public final class SoltefenService extends BackgroundWorkerService {

	public static final InternalLogger LOGGER = LoggerProvider.forClass(SoltefenService.class);
	public IBinder binder;
	public RequestProcessor helper;

	/**
	 * Binder returned to clients binding to {@link SoltefenService}.
	 */
	public class LocalBinder extends Binder {
	}

	/** Constructor. */
	public SoltefenService() {
		// The default thread name is passed on to the named constructor, so both constructors
		// create the binder.
		this("Soltefen.BackgroundWorker.Thread");
	}

	/** Constructor
	 * @param name thread name for background processing
	 */
	public SoltefenService(final String name) {
		super(name);
		binder = new LocalBinder();
	}

	@Override
	public void onHandleIntent(final Intent intent) {
		WorkRequest<RequestPayload> workRequest = null;
		ServiceCallbacks.Callback handler = null;
		ResultReceiver listener = null;
		try {
			workRequest = parseWorkRequest(intent);
		} catch (Exception e) {
			LOGGER.logException('e', "Failed parsing work request using intent %s", e, new Object[]{intent});
			try {
				listener = parseResultReceiver(intent);
			} catch (Exception exc) {
				LOGGER.log('e', "Exception when trying to parse intent)");
			}
			// The processor is created only if missing, because sendResult needs its status.
			// Action code 4 is sent since no parsed request supplies an action.
			if (helper == null) {
				helper = new RequestProcessor(this);
			}
			sendResult(listener, ServiceResult.FAILURE, helper.getStatus(), 4);
			return;
		}
		try{
			handler = parseCallback(intent);
			listener = parseResultReceiver(intent);
		} catch(Exception exc){
			LOGGER.log('e', "Exception when trying to parse intent)");
		}
		// Both a callback and a result receiver are required; if either is missing, the request
		// ends with FAILURE before any processing.
		if (handler == null || listener == null) {
			LOGGER.logFormatted('e', "cant parse intent %s", intent);
			sendResult(listener, ServiceResult.FAILURE, helper.getStatus(), workRequest.getAction());
			return;
		}
		try {
			// A fresh processor is created for each request, replacing any left from an earlier
			// intent.
			helper = new RequestProcessor(this);
			if (!initialize()) {
				LOGGER.log('w', "Soltefen service initialization process failed aborting service request...");
				sendResult(listener, ServiceResult.FAILURE, helper.getStatus(), workRequest.getAction());
				return;
			}
			sendResult(listener, helper.process(workRequest, handler), helper.getStatus(), workRequest.getAction());
		} catch (Exception exc) {
			LOGGER.logException('e', "Exception when trying to perform action %s", exc, new Object[]{workRequest.getAction()});
			sendResult(listener, ServiceResult.FAILURE, helper.getStatus(), workRequest.getAction());
		}
	}

	@Override
	public IBinder onBind(final Intent intent) {
		LOGGER.log('d', "onBind");
		// Clients binding to the service receive the LocalBinder created in the constructor.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LOGGER.log('d', "onCreate");
	}
}
