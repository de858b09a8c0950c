package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.rename_controller;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterRenameScreenActions;

import java.util.regex.Pattern;

/**
 * Checks the new friendly name, then sends the rename through the application-wide remote routers
 * manager. The result is handled by RMRenameRouterReceiver.
 */
public class RemoteRouterRenameController {

    public static final String TAG = "RemoteRouterRenameController";



    private final IRemoteRouterRenameScreenActions mRemoteRouterRenameScreenActions;
    private final IResourceProvider mResourceProvider;


    public RemoteRouterRenameController(IRemoteRouterRenameScreenActions remoteRouterScreenActions, IResourceProvider resourceProvider) {
        mRemoteRouterRenameScreenActions = remoteRouterScreenActions;
        this.mResourceProvider = resourceProvider;
    }

	//----------------------------------------------------------------------------------------------
	// Actions.
	//----------------------------------------------------------------------------------------------
    
    /**
     * Signals this screen controller that the user has hit the back button.
     */
    public void onBackPressed() {
        // Return to the routers list screen.
        mRemoteRouterRenameScreenActions.showRoutersListScreen();
    }

    /**
     * Signals this screen controller that an attempt to rename a remote router on the server has
     * been performed.
     *
     * @param friendlyName The new friendly name to assign to the remote router.
     * @param routerId The unique id that the server maps to the remote router.
     */
    public void onAttemptToRenameRemoteRouter(String friendlyName, String routerId) {

        // An invalid name only shows the length requirement. No receiver is registered and no
        // request is sent.
        if (!isFriendlyNameLengthOk(friendlyName)) {
            mRemoteRouterRenameScreenActions.showMessage(mResourceProvider.getString(ResourceConstants.friendly_name_lenght_requirement));
            return;
        }

        RemoteRoutersManagers remoteRouterManager = Cloudcheck.APPLICATION.getRemoteRoutersManager();
        
        RMRenameRouterReceiver renameRouterReceiver =
                new RMRenameRouterReceiver(remoteRouterManager, mRemoteRouterRenameScreenActions, mResourceProvider);

        // The receiver is registered before the request so the reply is not missed. Each attempt
        // registers a new receiver.
        remoteRouterManager.registerReceiver(renameRouterReceiver, RemoteRoutersManagers.RENAME_REMOTE_ROUTER_OPERATION);

        // Progress is hidden again by the receiver on both success and error.
        mRemoteRouterRenameScreenActions.showUpdatingFriendlyName(true);
        remoteRouterManager.renameRemoteRouterOnServer(friendlyName, routerId);
    }

    //----------------------------------------------------------------------------------------------
    // Actions validation.
    //----------------------------------------------------------------------------------------------
    
    /**
     * Checks whether the friendly name has a valid length.
     */
    private boolean isFriendlyNameLengthOk(String friendlyName) {
        boolean result = true;

        if (friendlyName.isEmpty()) {
            result = false;
        } else if (Pattern.compile("(.){1,25}").matcher(friendlyName).matches()) {
            
        } else {
            result = false;
        }
        
        return result;
    }
}
