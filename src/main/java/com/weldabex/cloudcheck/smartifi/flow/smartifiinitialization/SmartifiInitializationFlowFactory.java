/*
 * Static factory that returns SmartifiInitializationFlowImpl behind the SmartifiInitializationFlow
 * interface. The two overloads differ only in whether an Android Context is passed to the
 * implementation's constructor.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import android.content.Context;

public final class SmartifiInitializationFlowFactory {

    public static SmartifiInitializationFlow getDefaultSmartifiInitializationFlow(SmartifiInitializationFlowDependencies dependencies, Context context) {
        return new SmartifiInitializationFlowImpl(dependencies, context);
    }

    public static SmartifiInitializationFlow getDefaultSmartifiInitializationFlow(SmartifiInitializationFlowDependencies dependencies) {
        return new SmartifiInitializationFlowImpl(dependencies);
    }
}
