/*
 * Turns each start intent into a background task. onStartCommand reads the request and result
 * receiver from the extras, counts the task and queues it on a shared serial or parallel executor.
 * handleRequest picks an Executor by request type and reports through send. A completion step
 * posted back to the main thread lowers the count and stops the service once nothing is running.
 * Subclasses can change which executor serves a request and how the extras are prepared.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.weldabex.cloudcheck.basictests.speedtest.service.executor.CreateConnectionExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.GetAdviceExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.GetDiagnosticResultsExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.PostConnectionFeedbackExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.StartCheckupExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.service.executor.SubmitTestRequestExecutor;
import com.weldabex.cloudcheck.basictests.sync.Executor;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the Cloudcheck server requests started with an intent off the main thread, one at a time
 * (requests that may run in parallel use a pool), and answers through the intent's result
 * receiver: RUNNING, then FINISHED with the executor's results or ERROR with the
 * ServiceException. Every answer carries the request under SERVICE_REQUEST_ID.
 */
public class BaseCloudcheckSyncServices extends Service {

    private static final String TAG = BaseCloudcheckSyncServices.class.getSimpleName();

    static final String SERVICE_REQUEST_ID = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID";
    static final String STATUS_RECEIVER = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER";
    static final String EXTRA_SERVICE_EXCEPTION = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.EXTRA_SERVICE_EXCEPTION";

    /**
     * These executors are static, so all service instances share them. The single thread runs
     * serial requests one after another in submission order, even across a stop and restart of the
     * service.
     */
    private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ExecutorService PARALLEL_EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched only on the main thread: it is incremented in onStartCommand and decremented through
     * mMainHandler, so it needs no locking.
     */
    private int mRunningRequests;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // The extra must be an IServiceRequest or absent, or the cast throws before anything is
        // queued. A missing request still runs, goes to the serial queue and ends in ERROR.
        final IServiceRequest request = (IServiceRequest) intent.getSerializableExtra(SERVICE_REQUEST_ID);
        final ResultReceiver receiver = intent.getParcelableExtra(STATUS_RECEIVER);
        // Falls back to an empty Bundle so the executor never receives null extras.
        final Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        mRunningRequests++;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    handleRequest(request, receiver, extras);
                } finally {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRunningRequests--;
                            stopIfIdle();
                        }
                    });
                }
            }
        };
        if (request != null && request.canRunInParallel()) {
            PARALLEL_EXECUTOR.execute(task);
        } else {
            SERIAL_EXECUTOR.execute(task);
        }
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (mRunningRequests == 0) {
            // stopSelf without a start id stops the service outright. It is reached only once
            // every counted task has posted its completion.
            stopSelf();
        }
    }

    private void handleRequest(IServiceRequest request, ResultReceiver receiver, Bundle extras) {
        // RUNNING goes out before the executor is chosen, so a receiver sees it even for unknown
        // requests that then fail.
        send(receiver, SyncStatus.STATUS_RUNNING, request, new Bundle());
        try {
            Executor executor = request != null ? getExecutor(request) : null;
            if (executor == null) {
                throw new ServiceException(CloudcheckServiceException.ERROR_GENERAL);
            }
            Bundle result = executor.runRequest(prepareForExecution(extras), this);
            send(receiver, SyncStatus.STATUS_FINISHED, request, result != null ? result : new Bundle());
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "Request " + request + " failed: " + e);
            // Any other exception becomes a general ServiceException. The receiver therefore
            // always gets a ServiceException, and the original cause appears only in the log.
            ServiceException exception = (e instanceof ServiceException)
                    ? (ServiceException) e
                    : new ServiceException(CloudcheckServiceException.ERROR_GENERAL);
            Bundle error = new Bundle();
            error.putSerializable(EXTRA_SERVICE_EXCEPTION, exception);
            send(receiver, SyncStatus.STATUS_ERROR, request, error);
        }
    }

    private static void send(ResultReceiver receiver, SyncStatus status, IServiceRequest request, Bundle data) {
        if (receiver != null) {
            // The request is added into the given bundle itself, including the executor's result
            // bundle. The result code is the status ordinal, so reordering SyncStatus changes what
            // receivers see. With no receiver the request still runs, but nobody is told.
            data.putSerializable(SERVICE_REQUEST_ID, request);
            receiver.send(status.ordinal(), data);
        }
    }

    /**
     * @return the bundle handed to the executor; here the intent extras as they are
     */
    protected Bundle prepareForExecution(Bundle bundle) {
        return bundle;
    }

    /**
     * @return the executor of the request, or null if this service has none for it
     */
    protected Executor getExecutor(IServiceRequest request) {
        // Subclasses override this to add requests. A new executor is made on each call, so runs
        // share no executor state.
        if (!(request instanceof CloudcheckServicesRequest)) {
            return null;
        }
        switch ((CloudcheckServicesRequest) request) {
            case CREATE_CONNECTION:
                return new CreateConnectionExecutor();
            case START_CHECKUP:
                return new StartCheckupExecutor();
            case SUBMIT_TEST_VALUE:
                return new SubmitTestRequestExecutor();
            case GET_DIAGNOSTIC_RESULTS:
                return new GetDiagnosticResultsExecutor();
            case POST_COMMENT_FEEDBACK:
                return new PostConnectionFeedbackExecutor();
            case GET_ADVICE:
                return new GetAdviceExecutor();
            default:
                return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only; binding is not supported.
        return null;
    }
}
