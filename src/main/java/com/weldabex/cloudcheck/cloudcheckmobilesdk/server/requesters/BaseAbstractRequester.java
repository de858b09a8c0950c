package com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;

/**
 * <h1>
 *      Base class featuring a base implementation for all the server requests.
 */
public abstract class BaseAbstractRequester<T> implements Requester<T> {

    /**
     * Stays UNKNOWN until execute() has run once.
     */
    private Status  mStatus;
    /**
     * Only set by the subclass. A failed run leaves whatever value was there before.
     */
    private T       mResponse;
    private String  TAG;

    /**
     * The constructor used by the subclasses.
     *
     * @param tag the tag of the message to display. The subclass can therefore name
     *            the request with the classname.
     */
    public BaseAbstractRequester(String tag) {
        this.TAG = tag;
        // UNKNOWN lets callers tell "never executed" apart from success or failure.
        this.mStatus = Status.UNKNOWN;
    }

    /**
     * Set the status of the resources to get (either it has executed correctly or not).
     * <br/>
     *     This is what the subclass should do once the request has been completed.
     * @param status the status to set.
     */
    protected void setStatus(Status status) {
        this.mStatus = status;
    }

    /**
     * Once the response computed, the subclass has to set it here.
     * @param response the response computed.
     */
    protected void setResponse(T response) {
        this.mResponse = response;
    }

    /**
     * Set the status of the resources to get (either it has executed correctly or not).
     *
     * Encapsulate the execution with a try catch in order to avoid messing too much with exception in the async class
     */
    @Override
    public Status execute(Context context) {

        try{
            // The status returned by the subclass is stored as-is. Exceptions never escape to the
            // async caller.
            setStatus(executeImplementation(context));
        } catch (HttpManager.HttpManagerResponseException e) {
            // The specific HttpManager exceptions must be caught before Exception, or the
            // CONNECTION_ERROR branch would never be reached.
            setStatus(Status.ERROR);
            BaseCloudcheckLogger.error(TAG, e.toString());
        } catch (HttpManager.HttpManagerIOException e) {
            // I/O failures map to CONNECTION_ERROR so callers can treat loss of network
            // differently from a server error.
            setStatus(Status.CONNECTION_ERROR);
            BaseCloudcheckLogger.error(TAG, e.toString());
        } catch (Exception e) {
            setStatus(Status.ERROR);
            BaseCloudcheckLogger.error(TAG, e.toString());
        }

        // Logs the final status and response, whether the run succeeded or failed.
        BaseCloudcheckLogger.info(TAG, this.toString());
        return getStatus();
    }

    @Override
    public Status getStatus() {
        return this.mStatus;
    }

    @Override
    public T getResponse() {
        return this.mResponse;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("[");
        s.append(mStatus);
        s.append(", ");
        s.append(mResponse);
        s.append("]");
        return s.toString();
    }

    /**
     * Should be implemented in order to prepare and execute the request.
     * @param context the context of the app.
     * @return the status of the execution of the request.
     * @throws Exception
     */
    protected abstract Status executeImplementation(Context context) throws Exception;

}
