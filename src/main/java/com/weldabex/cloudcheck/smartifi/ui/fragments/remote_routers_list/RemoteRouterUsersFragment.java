/*
 * Shows the users who manage one remote router as a pull-to-refresh list whose rows swipe open a
 * single Remove action, and implements the screen callbacks that RemoteRouterUsersController
 * drives. onCreateView builds the views and the controller through initView and then asks the
 * controller for the list. The controller answers through updateRemoteUsersList, showMessage,
 * showErrorMessage and showRoutersListScreen. A remove swipe picks a confirmation dialog by
 * comparing the row's user with the logged-in user, and that dialog calls back into the same
 * controller. Moving to the add-user screen or back to the routers list is requested through
 * LocalBroadcastNotify.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.main.RemoteManagerActivity;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteUserInfo;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenu;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenuCreator;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenuItem;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenuListView;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.users_controller.RemoteRouterUsersController;

import java.util.ArrayList;

public class RemoteRouterUsersFragment extends ConnectivityAwareFragment implements IRemoteRouterUsersScreenActions {

    /**
     * Used as the log tag and as the screen class name sent with the analytics screen view in
     * onResume.
     */
    public static final String TAG = RemoteRouterUsersFragment.class.getSimpleName();

    /**
     * Literal token searched for in the removal dialog bodies; every occurrence is replaced by the
     * router's friendly name.
     */
    public static final String ROUTER_FRIENDLY_NAME = "PH_ROUTER_FRIENDLY_NAME";
    /**
     * Literal token replaced in the removal dialog titles by the friendly name of the user chosen
     * for removal; for a title "Remove PH_USER_TO_REMOVE?" and a user named "Guest",
     * String.replace yields "Remove Guest?".
     */
    private static final String USER_TO_REMOVE = "PH_USER_TO_REMOVE";

    /**
     * Parameters to show the fragment
     */
    private RemoteWifiDeviceIdParameters mParms;

    // Controller of the Remote Routers Users List Screen
    private RemoteRouterUsersController mRemoteRouterUsersController;

    /**
     * Holds the rows shown; it is filled by updateRemoteUsersList and read by the swipe menu
     * listener to find the user at a position.
     */
    private RemoteRouterUsersAdapter mAdapter;

    /**
     * Last error dialog built by showErrorMessage, kept so that a new one is not stacked over one
     * still showing.
     */
    private AlertDialog mAlert;
    /**
     * Last toast shown, kept so that showMessage can cancel it before showing the next one.
     */
    private Toast mToast;

    private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;

    /**
     * Activity captured in onCreateView; showErrorMessage builds its dialog with it, so that
     * method needs onCreateView to have run.
     */
    private Context mContext;

    // Refresh when pull
    private SwipeRefreshLayout mSwipeRefreshableList;

    /**
     * Index of the remove item inside the swipe menu; it is 0 because the menu creator adds that
     * item alone.
     */
    private static final int REMOVE_USER_FROM_LIST = 0;
    /**
     * Bundle key under which getInstance stores the parameters.
     */
    private static final String ARG_PARAMS = "params";

    /**
     * Factory Method
     */
    public static RemoteRouterUsersFragment getInstance(RemoteWifiDeviceIdParameters screenLoadingParams) {
        RemoteRouterUsersFragment fragment = new RemoteRouterUsersFragment();
        // Parameters are set on the field and also kept in the arguments, so a fragment that the
        // system recreates takes them back in onCreateView.
        fragment.mParms = screenLoadingParams;
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, screenLoadingParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");

        // Inflated without a parent, so the fragment manager attaches the returned view itself.
        View convertView = inflater.inflate(R.layout.remote_router_users_screen, null);
        mContext = getActivity();
        if (mParms == null) {
            mParms = getArguments().getParcelable(ARG_PARAMS);
        }
        // initView creates mRemoteRouterUsersController, so it must run before the getUsersList
        // call below, which would otherwise hit a null controller.
        initView(convertView);

        // Request Users list of the remote router.
        mRemoteRouterUsersController.getUsersList(mParms.getWifiDeviceId());

        return convertView;
    }

    /**
     * Creates the controller and the adapter, which is given the same controller, and then wires
     * the plus icon, list, pull-to-refresh, swipe menu and ad view. Both the controller and the
     * adapter receive the application context rather than the activity.
     */
    private void initView(View convertView) {
        BaseCloudcheckLogger.debug(TAG, "initView");

        SwipeMenuListView mListView = (SwipeMenuListView) convertView.findViewById(R.id.userslist);

        mRemoteRouterUsersController = new RemoteRouterUsersController(getActivity().getApplicationContext(), this);

        mAdapter = new RemoteRouterUsersAdapter(getActivity().getApplicationContext(), mRemoteRouterUsersController);

        // The plus icon belongs to the host activity, so this cast requires the fragment to be
        // hosted by RemoteManagerActivity; any other host throws ClassCastException here.
        RemoteManagerActivity activity = (RemoteManagerActivity) getActivity();
        activity.getPlusIconView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // REMOTE_ROUTER_ADD_NEW_USER is passed as given; the wifi device id and friendly
                // name are carried over from this screen's parameters.
                RemoteWifiDeviceIdParameters parms = new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER,
                        UIActions.REMOTE_ROUTER_ADD_NEW_USER, mParms.getWifiDeviceId(),
                        mParms.getWifiDeviceFriendlyName(), false);

                LocalBroadcastNotify.notifyUIAction(parms);
            }
        });

        mListView.setAdapter(mAdapter);

        mListView.setSwipeDirection(1);

        mSwipeRefreshableList = (SwipeRefreshLayout) convertView.findViewById(R.id.srl_users_list);

        // A pull first turns the spinner on through showUpdatingUsersList and then requests the
        // list again; updateRemoteUsersList turns the spinner off when the list arrives.
        mSwipeRefreshableList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showUpdatingUsersList();

                mRemoteRouterUsersController.getUsersList(mParms.getWifiDeviceId());
            }
        });

        // create menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem removeItem = new SwipeMenuItem(Cloudcheck.APPLICATION.getApplicationContext());

                removeItem.setBackground(R.color.weldabex_red_4);
                // Width is set in pixels, hence the dp conversion through dp2px.
                removeItem.setWidth(dp2px(60));
                removeItem.setIcon(R.drawable.icon_delete_swipe_xdpi);
                removeItem.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.remove_button));
                removeItem.setTitleSize(10);
                removeItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(removeItem);
            }
        };
        mListView.setMenuCreator(creator);

        // The row's user is looked up before switching on the menu index; index 0, the only item
        // the creator adds, opens the removal dialog.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                BaseCloudcheckLogger.debug("MENU LISTENER INDEX " + index + " " + position);

                RemoteUserInfo userToRemove = mAdapter.getItem(position);

                switch (index) {
                    case REMOVE_USER_FROM_LIST:
                        // display user removal dialog
                        selectAppropriateDialog(userToRemove);
                        break;
                }
                return false;
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            // Opens the row's menu as soon as a swipe begins rather than waiting for it to end.
            @Override
            public void onSwipeStart(int position) {
                mListView.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
            }

            @Override
            public void onClicked(int position) {

            }
        });

        mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(convertView);

    }

    /**
     * Reports a screen view on every resume, so coming back to this screen from another counts
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),
                "Remote Router User List Screen", TAG);
    }

    /**
     * Compares the row's user with the logged-in user id; a match opens the own-user dialog, which
     * passes isMyOwnUser as true on to the controller, and any other user gets the other-user
     * dialog with false.
     */
    private void selectAppropriateDialog(RemoteUserInfo userToRemove) {
        if (userToRemove.isMyUser(Cloudcheck.APPLICATION.getLoginManager().getLoggedUserId())) {
            showRemoveOwnUserDialog(userToRemove);
        } else {
            showRemoveOtherUserDialog(userToRemove);
        }
    }

    /**
     * Show the 'Remove Own User' dialog
     */
    private void showRemoveOwnUserDialog(RemoteUserInfo userToRemove) {
        BaseCloudcheckLogger.debug(TAG, "showRemoveOwnUserDialog");

        // The title names the user being removed and the body names the router, each by replacing
        // its token; RemoveRemoteUserAlert shows itself on construction, so nothing more is needed
        // after new.
        String title = ResourceManager.getResourceProvider().getString(
                ResourceConstants.remove_own_user_title_alert);
        title = title.replace(USER_TO_REMOVE, userToRemove.getFriendlyName());

        String message = ResourceManager.getResourceProvider().getString(
                ResourceConstants.remove_own_user_body_alert);
        message = message.replace(ROUTER_FRIENDLY_NAME, mParms.getWifiDeviceFriendlyName());

        new RemoveRemoteUserAlert(getActivity(), title, message,
                mRemoteRouterUsersController, mParms.getWifiDeviceId(), userToRemove.getUserId(), true);
    }

    /**
     * Show the 'Remove Other User' dialog
     */
    private void showRemoveOtherUserDialog(RemoteUserInfo userToRemove) {
        BaseCloudcheckLogger.debug(TAG, "showRemoveOtherUserDialog");

        // Same token substitution as the own-user dialog, but with the other-user texts and
        // isMyOwnUser false.
        String title = ResourceManager.getResourceProvider().getString(ResourceConstants.remove_other_user_title_alert);
        title = title.replace(USER_TO_REMOVE, userToRemove.getFriendlyName());

        String message = ResourceManager.getResourceProvider().getString(
                ResourceConstants.remove_other_user_body_alert);
        message = message.replace(ROUTER_FRIENDLY_NAME, mParms.getWifiDeviceFriendlyName());

        new RemoveRemoteUserAlert(getActivity(), title, message,
                mRemoteRouterUsersController, mParms.getWifiDeviceId(), userToRemove.getUserId(), false);
    }

    /**
     * Multiplies by the current display density and truncates toward zero; at density 2.0, 60 dp
     * gives 120 px, and at 1.5, 45 dp gives 67.5, cast to 67.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Makes connectionStateChanged skip one call; it starts true, and onBackPressed sets it back
     * to true.
     */
    private boolean isFirstConnectionChange = true;

    /**
     * Called because of a network state change
     */
    @Override
    protected void connectionStateChanged() {
        BaseCloudcheckLogger.debug(TAG, "connectionStateChanged");

        // The first call after the fragment starts, or after onBackPressed, only clears the flag;
        // later network changes show a toast and then call the controller's onBackPressed.
        if (!isFirstConnectionChange) {
            showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.connectivity_changed));
            mRemoteRouterUsersController.onBackPressed();
        }
        isFirstConnectionChange = false;
    }

    /**
     * This method is called when the user presses on the physical back button.
     */
    public void onBackPressed() {
        BaseCloudcheckLogger.debug(TAG, "onBackPressed");

        // Re-arms the flag so that the next connectionStateChanged call is again ignored.
        isFirstConnectionChange = true;
        mRemoteRouterUsersController.onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        BaseCloudcheckLogger.debug(TAG, "showMessage");

        // Cancelling the previous toast lets a new message replace it at once instead of waiting
        // behind it.
        if (mToast != null)
            mToast.cancel();

        BaseCloudcheckLogger.info(TAG, message);

        // Uses the application object as context, so the toast does not depend on this fragment
        // still being attached.
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);

        mToast.show();
    }

    @Override
    public void showErrorMessage(String text) {
        // A new error dialog is built only when none exists or the last one has been closed;
        // errors arriving while one is showing are dropped rather than stacked.
        if (mAlert == null || (mAlert != null && !mAlert.isShowing())) {

            String okBtnString = ResourceManager.getResourceProvider().getString(ResourceConstants.ok);
            String titleError = ResourceManager.getResourceProvider().getString(ResourceConstants.cc_error);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(titleError);
            // Not cancelable, so back presses and outside taps do not close it; only the OK button
            // dismisses it.
            builder.setMessage(text).setCancelable(false)
                    .setPositiveButton(okBtnString, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            mAlert = builder.create();
            mAlert.show();

        }
    }

    @Override
    public void showUpdatingUsersList() {
        BaseCloudcheckLogger.debug(TAG, "showUpdatingUsersList");

        // Refresh the Users List refreshing effect
        mSwipeRefreshableList.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshableList.setRefreshing(true);
            }
        });
    }

    @Override
    public void showRoutersListScreen() {
        BaseCloudcheckLogger.debug(TAG, "showRoutersListScreen");

        // REMOTE_ROUTER_LIST_SCREEN is sent as given to go back to the routers list screen.
        Parameters params = new Parameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_ROUTER_LIST_SCREEN);

        LocalBroadcastNotify.notifyUIAction(params);
    }

    @Override
    public void updateRemoteUsersList(ArrayList<RemoteUserInfo> arrayListUser) {
        BaseCloudcheckLogger.debug(TAG, "updateRemoteUsersList");

        // The adapter data is replaced and then notified; without notifyDataSetChanged the list
        // would keep drawing the old rows.
        mAdapter.setData(arrayListUser);
        mAdapter.notifyDataSetChanged();

        // to stop the refreshing of the users list after an update
        mSwipeRefreshableList.setRefreshing(false);
    }
}
