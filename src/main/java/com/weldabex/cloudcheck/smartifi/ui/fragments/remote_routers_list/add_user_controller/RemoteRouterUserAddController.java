/*
 * Validates the email and password typed on the add-user screen and, when they pass, starts the
 * add-as-manager request through the application-wide RemoteRoutersManagers. Each request gets a
 * fresh RMAddUserReceiver, registered before the request starts, which later reports success or
 * failure back to the same screen actions. Validation messages come from the global
 * ResourceManager provider, while the receiver uses the provider passed to this controller.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.add_user_controller;

import android.util.Patterns;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterUserAddScreenAction;

public class RemoteRouterUserAddController {

    public static final String TAG = "RemoteRouterUserAddController";
    IRemoteRouterUserAddScreenAction mRemoteRouterUserAddScreenAction;
    private RemoteRoutersManagers mRemoteRouterManagers;
    private IResourceProvider mResourceProvider;

    public RemoteRouterUserAddController(IRemoteRouterUserAddScreenAction action, IResourceProvider iResourceProvider) {
        mRemoteRouterUserAddScreenAction = action;
        mRemoteRouterManagers = Cloudcheck.APPLICATION.getRemoteRoutersManager();
        mResourceProvider = iResourceProvider;
    }

    /**
     * Email must be non-null, since isEmpty is called on it first, and the checks short-circuit,
     * so an empty email never reaches the pattern match. For example, an email without an at sign
     * such as userexample passes the empty check, fails the pattern and shows the not-valid
     * message.
     */
    public void onTryToAddNewUser(String email, String password) {
        boolean valid = !email.isEmpty();
        valid = valid && isUserValid(email);
        valid = valid && password != null;
        if (valid) {
            attemptToCreateUser(email, password);
        }
        else{
            // a missing password alone shows no message
            String text = null;
            if (email.isEmpty()){
                text = ResourceManager.getResourceProvider().getString(ResourceConstants.none_credential_should_be_empty_msg);
            }
            else if (!isUserValid(email)){
                text = ResourceManager.getResourceProvider().getString(ResourceConstants.email_not_valid_msg);
            }

            if (text != null){
                mRemoteRouterUserAddScreenAction.showErrorMessage(text);
            }
        }
    }

    private void attemptToCreateUser(String email, String password) {
        // Registering before addUserAsManager puts the receiver in place before any result of this
        // request can be broadcast.
        final RMAddUserReceiver broadcastReceiver = new RMAddUserReceiver(mRemoteRouterManagers, mRemoteRouterUserAddScreenAction, mResourceProvider);
        mRemoteRouterManagers.registerReceiver(broadcastReceiver, RemoteRoutersManagers.ADD_USER_AS_REMOTE_MANAGER);
        mRemoteRouterUserAddScreenAction.showAddingInProgress(true);
        mRemoteRouterManagers.addUserAsManager(email,password);
    }

    private boolean isUserValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void onBackPressed() {
        mRemoteRouterUserAddScreenAction.showRemoteRouterUsersScreen();
    }
}
