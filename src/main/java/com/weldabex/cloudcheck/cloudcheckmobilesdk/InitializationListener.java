package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;

import java.util.List;

/**
 * Receives the test nodes the tester can run once initialization completes.
 */
public interface InitializationListener {

    /**
     * Will be called once the tester is ready to start a test.
     * @param testNodeList - List of Test Node available
     */
    void onReady(List<TestNode> testNodeList);

}
