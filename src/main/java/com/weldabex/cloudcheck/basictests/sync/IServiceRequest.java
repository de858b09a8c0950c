package com.weldabex.cloudcheck.basictests.sync;

import java.io.Serializable;

/**
 * A request the sync service can run. It travels in intents and result bundles as a Serializable.
 */
public interface IServiceRequest extends Serializable {

    /** @return the number that identifies the request. */
    int getIdentifier();

    /** @return true if the request may run alongside other requests instead of in order. */
    boolean canRunInParallel();
}
