/*
 * Starts the sync service under Robolectric with a result receiver in its intent, and checks the
 * answers that reach that receiver. run attaches a recording receiver, starts the service and
 * pumps the main looper until two answers are in, filling mStatuses and mData in arrival order.
 * Each test then reads index 0 as the running answer and index 1 as the final one. The lists are
 * instance fields, so each test starts with them empty because JUnit makes a new instance per
 * test.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.weldabex.cloudcheck.basictests.sync.Executor;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.basictests.sync.receiver.AsyncReceiver;
import com.weldabex.cloudcheck.basictests.sync.receiver.DetachableResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A request started on the sync service answers through the intent's result receiver, on the
 * receiver's thread, with the request id in every answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseCloudcheckSyncServicesTest {

    /**
     * The extras are keyed by these literal strings, so the tests pass only while they match the
     * keys the service reads the receiver from and writes the request id and exception under.
     */
    private static final String REQUEST_ID = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID";
    private static final String RECEIVER = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER";
    private static final String EXCEPTION = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.EXTRA_SERVICE_EXCEPTION";

    /**
     * Filled by the receiver callback, one entry per answer; mStatuses.get(i) and mData.get(i)
     * belong to the same answer.
     */
    private final List<SyncStatus> mStatuses = new ArrayList<>();
    private final List<Bundle> mData = new ArrayList<>();

    /** Answers GET_ADVICE with the advice code it was given, without the server. */
    public static class EchoService extends BaseCloudcheckSyncServices {
        @Override
        protected Executor getExecutor(IServiceRequest action) {
            // A new executor for every request, whatever the action; parseParams stores the code,
            // and executeImpl then copies it into the result bundle.
            return new Executor() {
                private String mCode;

                @Override
                protected void parseParams(Bundle params) {
                    mCode = params.getString("ADVICE_CODE");
                }

                @Override
                protected Bundle executeImpl(Context ctx) {
                    // mReturnValues is the executor's inherited result bundle; returning it makes
                    // ECHO part of the finished answer.
                    mReturnValues.putString("ECHO", mCode);
                    return mReturnValues;
                }
            };
        }
    }

    private void run(Class<? extends BaseCloudcheckSyncServices> service, Intent intent) throws InterruptedException {
        // Answers are posted through a handler on the main looper, which Robolectric runs only
        // when idled, so the loop below must idle it.
        DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler(getMainLooper()));
        receiver.setReceiver(new AsyncReceiver() {
            @Override
            public void onReceiveResult(SyncStatus status, Bundle data) {
                mStatuses.add(status);
                mData.add(data);
            }
        });
        intent.putExtra(RECEIVER, receiver);
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // Polls for at most 10 s and returns quietly on timeout, leaving the count check to the
        // test; the 10 ms sleep keeps the wait from spinning.
        long deadline = System.currentTimeMillis() + 10000;
        while (mStatuses.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void failingRequestAnswersRunningThenError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseCloudcheckSyncServices.class);
        // No TEST_ID: the executor rejects its parameters before any server call.
        intent.putExtra(REQUEST_ID, CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS);

        run(BaseCloudcheckSyncServices.class, intent);

        // Exactly two answers: the running notice, then the error.
        assertEquals(2, mStatuses.size());
        assertEquals(SyncStatus.STATUS_RUNNING, mStatuses.get(0));
        assertEquals(SyncStatus.STATUS_ERROR, mStatuses.get(1));
        // The error answer repeats the request id, so a receiver can tell which request failed.
        assertEquals(CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS, mData.get(1).getSerializable(REQUEST_ID));
        assertEquals(CloudcheckServiceException.ERROR_GENERAL,
                ((ServiceException) mData.get(1).getSerializable(EXCEPTION)).getReason());
    }

    @Test
    public void finishedRequestCarriesTheExecutorResults() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EchoService.class);
        intent.putExtra(REQUEST_ID, CloudcheckServicesRequest.GET_ADVICE);
        intent.putExtra("ADVICE_CODE", "AP_BB_LAT_1");

        run(EchoService.class, intent);

        assertEquals(SyncStatus.STATUS_FINISHED, mStatuses.get(1));
        // ADVICE_CODE was only an intent extra, so its echo shows that the intent's extras reach
        // parseParams.
        assertEquals("AP_BB_LAT_1", mData.get(1).getString("ECHO"));
        assertEquals(CloudcheckServicesRequest.GET_ADVICE, mData.get(1).getSerializable(REQUEST_ID));
    }
}
