package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import android.content.Context;
import android.location.Location;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.Comment;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;

import java.util.List;

/**
 * Broadband test entry point; initialize must complete before tests, rating or advice calls.
 */
public interface BroadbandTester {

    /**
     * Initializes the tester. After receiving a successful call back from
     * the given {@link InitializationListener}, the tester is ready to start a test. This method should be
     * called only once.
     * @param context Application context
     * @param lang Two letters String. E.g: English , French, Arabic, Spanish...
     * @param location Current Location
     * @param browser HTTP client browser
     * @param listener Listener called when the tester is ready to start
     * @param nodes A list of node categories. Example: "siteTest"
     */
    void initialize(Context context, String lang, Location location, String browser, InitializationListener listener, List<String> nodes);

    /**
     * Once ready, sets the listener to receive result and notifications
     * @param listener object on which the methods would be called
     */
    void setProgressListener(TestResultListener listener);

    /**
     * Start a test from a list of test nodes
     * @param list list of test nodes where the test should be ran on
     */
    void runTest(List<TestNode> list);

    /**
     * Cancel an ongoing test.
     */
    void cancelTest();


    /**
     * Set an Exception Handler. This handler can be a listener for the different {@link com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.CloudcheckException}
     * which are fired as parameter by the Handler.
     * @param handler the object to be called when an exception happens
     */
    void setExceptionHandler(ExceptionHandler handler);

    /**
     * After a test has been finished, a final result is created asynchronously and one callback
     * class {@link FinalResult} to be sent to the original listener set by {@link BroadbandTester#setProgressListener(TestResultListener)}
     * In this final result, the user can rate its connection
     * @param comment Comment object to be sent to the server
     * @param listener object to notify when the comment has been sent
     */
    void rateConnection(Comment comment, CommentListener listener);

    /**
     * This helps to know if the test is ready to start. Usually,
     * the starting of the test or any call that needs an initialization
     * happens when the Tester object is ready . So basically, if the call before the tester is ready,
     * it would be interrupted and a CloudcheckException will be fired in the Exception Handler.
     * @return - Test Tester is ready , returns true else false
     */
    boolean isReady();

    /**
     * Get Internet advice by sending error messages or codes
     * @param errors the errors to be sent to the server
     * @param browser HTTP client browser
     * @param listener the object to notify when the results have been received
     */
    void getAdvice(String[] errors, String browser, AdviceListener listener);
}
