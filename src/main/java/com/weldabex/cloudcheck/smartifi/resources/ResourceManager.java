package com.weldabex.cloudcheck.smartifi.resources;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Manages the resources; provides a way of getting the current resources from the {@link IResourceProvider}.
 */
public class ResourceManager {
    private static final String TAG = ResourceManager.class.getSimpleName();

    /**
     * Null until setResourceProvider is called; getResourceProvider and reset depend on that call
     * having been made first.
     */
    private static IResourceProvider resourceProvider;

    /**
     * Not final, so any caller can reassign this placeholder text at runtime.
     */
    public static String ROUTER_MODEL_PLACE_HOLDER = "PH_ROUTER_MODEL";
    public static final String QUESTION = "'?";

    /**
     * Choose the {@link IResourceProvider} used for the app
     *
     * @param serverProvider which resource provider should be used
     */
    public static void setResourceProvider(IResourceProvider serverProvider) {
        resourceProvider = serverProvider;
    }

    /**
     * @return the resource provider information is being taken from
     */
    public static IResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /**
     * Make the current resource provider check its resource bundle information again
     */
    public static void reset() {
        // Throws NullPointerException when no provider has been set yet.
        BaseCloudcheckLogger.debug(TAG, "Reset");
        resourceProvider.checkResourceBundleInformation();
    }
}
