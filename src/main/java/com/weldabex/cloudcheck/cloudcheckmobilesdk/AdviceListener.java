package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.Advice;

/**
 * Callback for an advice lookup; receives every advice returned for the submitted errors.
 */
public interface AdviceListener {

    /**
     * This method is invoked when the {@link BroadbandTester#getAdvice(String[], String, AdviceListener)} result is ready
     * @param advices An array of {@link Advice} objects.
     */
    void onResult(Advice[] advices);

}
