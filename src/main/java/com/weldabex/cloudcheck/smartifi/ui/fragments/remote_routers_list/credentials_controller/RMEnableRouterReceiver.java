/*
 * Handles the outcome of enabling a remote router through RemoteRouterEnableManager, updating the
 * credentials screen and an optional listener. On each broadcast it reads status and error from
 * the manager rather than from the intent, and unregisters itself once Updated or Error arrives.
 * Success shows a confirmation naming the router and returns to the router list. Failure maps the
 * manager error to a resource key that goes both to the controller and to the listener.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteRouterEnableManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterValidationParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterCredentialsScreenActions;

public class RMEnableRouterReceiver extends BroadcastReceiver {

    private RemoteRouterCredentialsController mRemoteRouterCredentialsController;
    private RemoteRouterValidationParameters mRouterValidationParms;
    private RemoteRouterEnableManager mRemoteRouterEnableManager;
    private IResourceProvider mResourceProvider;
    /**
     * Optional; it is set through setListener and read only when a result arrives, so it can be
     * attached after the receiver is registered.
     */
    private RouterReceiverListener mListener;
    /**
     * May be null; success then skips the message and the progress bar but still shows the router
     * list and notifies the listener.
     */
    private IRemoteRouterCredentialsScreenActions mRemoteRouterCredentialsScreenActions;

    public RMEnableRouterReceiver(RemoteRouterCredentialsController mRemoteRouterCredentialsController, RemoteRouterValidationParameters mRouterValidationParms, RemoteRouterEnableManager mRemoteRouterEnableManager, IResourceProvider mResourceProvider, IRemoteRouterCredentialsScreenActions mRemoteRouterCredentialsScreenActions) {
        this.mRemoteRouterCredentialsController = mRemoteRouterCredentialsController;
        this.mRouterValidationParms = mRouterValidationParms;
        this.mRemoteRouterEnableManager = mRemoteRouterEnableManager;
        this.mResourceProvider = mResourceProvider;
        this.mRemoteRouterCredentialsScreenActions = mRemoteRouterCredentialsScreenActions;
    }

    public void setListener(RouterReceiverListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mRemoteRouterEnableManager.getStatus()){
            case Updated:
                mRemoteRouterEnableManager.unregisterReceiver(this);
                String showMessage = mResourceProvider.getString(ResourceConstants.remote_user_enabled);
                if (mRemoteRouterCredentialsScreenActions != null) {
                    String message ;
                    // Every occurrence of the placeholder token is replaced, so a template Router
                    // PH_ROUTER_FRIENDLY_NAME enabled with friendly name Home becomes Router Home
                    // enabled.
                    message = showMessage.replace("PH_ROUTER_FRIENDLY_NAME", mRouterValidationParms.getFriendlyName());
                    mRemoteRouterCredentialsScreenActions.showMessage(message);
                    mRemoteRouterCredentialsScreenActions.hideProgressBar();
                }
                mRemoteRouterCredentialsController.showRemoteRouterList();
                if(mListener != null){
                    mListener.onUpdate();
                }
                break;
            case Error:
                mRemoteRouterEnableManager.unregisterReceiver(this);

                // Stays null for any error not matched below, and that null is passed on to
                // showError and to the listener.
                ResourceConstants resourceMessagesKey = null;
                switch (mRemoteRouterEnableManager.getError()){
                    case CannotEnableRemoteRouter:
                        resourceMessagesKey = ResourceConstants.error_enabling_router;
                        break;
                    case Connection:
                        resourceMessagesKey = ResourceConstants.error_enabling_router_connection_problems;
                        break;
                    case ConsentsAreNotAllowedForThisRouter:
                        resourceMessagesKey = ResourceConstants.error_consents_not_allowed_for_router;
                        break;

                }
                mRemoteRouterCredentialsController.showError(resourceMessagesKey);
                if (mListener != null){
                    mListener.onError(resourceMessagesKey);
                }

                break;
        }
    }

    /**
     * Callback for code that needs the enable result besides the screen; onError gets the same
     * resource key shown on screen, which can be null.
     */
    public interface RouterReceiverListener {
        void onUpdate();
        void onError(ResourceConstants error);
    }
}
