/*
 * Shows the user's remotely manageable routers and acts as the screen side of
 * RemoteRouterListController. initView builds the controller and the adapter over it, wires the
 * swipe-to-refresh layout, the per-row swipe menu and row taps, and then asks the controller to
 * load router data. The controller answers through the IRemoteRouterListScreenActions methods
 * here: updateRemoteRouterList, showNoRoutersToDisplay, showMessage, showErrorMessage and the
 * navigation calls. Screen changes are sent as UI-action broadcasts through LocalBroadcastNotify
 * rather than by starting fragments directly. A static flag, shared by all instances, skips the
 * first connectivity callback after the screen opens.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.RemoteRouterEnableManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterRenameParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterValidationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller.RMEnableRouterReceiver;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller.RemoteRouterCredentialsController;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller.RemoteRouterListController;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenu;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenuCreator;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenuItem;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus.SwipeMenuListView;
import com.weldabex.cloudcheck.smartifi.utils.Utils;

import java.util.List;

/**
 * RemoteRouterListFragment
 */
public class RemoteRouterListFragment extends ConnectivityAwareFragment implements IRemoteRouterListScreenActions {
    /** Const TAG. */
    public static final String TAG = RemoteRouterListFragment.class.getSimpleName();
    /**
     * Placeholder token in the stop-managing dialog text; showRemoveRemoteRouterDialog replaces it
     * with the router's friendly name.
     */
    public static final String ROUTER_FRIENDLY_NAME = "PH_ROUTER_FRIENDLY_NAME";
    /**
     * Static, so it is shared by every instance of this fragment. It is reset to true in onDestroy
     * and onBackPressed, and cleared by the first connectionStateChanged call.
     */
    private static boolean isFirstConnectionChange = true;

    /**
     * Swipe menu item indexes. They must match the order in which items are added: delete is added
     * first (0), rename second (1), and user administration last (2, only on the currently logged
     * managed router row).
     */
    private static final int REMOVE_ROUTER_FROM_LIST = 0;
    private static final int RENAME_ROUTER_FRIENDLY_NAME = 1;
    private static final int USERS_ADMINISTRATION_FOR_ROUTER = 2;

    /** Objects. */
    private RemoteRouterListAdapter mAdapter;
    /**
     * Created in initView before the adapter, because the adapter is built around it. Every later
     * reload and rename request goes through it.
     */
    private RemoteRouterListController mRemoteRouterListController;

    /**
     * The last error dialog, kept so that showErrorMessage does not stack a second dialog while
     * one is still showing.
     */
    private AlertDialog mAlert;
    /**
     * The last toast, kept so that a new message can cancel it instead of queuing behind it.
     */
    private Toast mToast;

    /**
     * The hosting activity, captured in onCreateView and used as the theme context for error
     * dialogs.
     */
    private Context mContext;

    /** Views. */
    private LinearLayout mRouterNotAvailableLayout;
    private FrameLayout mFrameRouterList;
    private ProgressBar mInitialProgress;
    private SwipeRefreshLayout mSwipeRefreshListLayout;
    TextView tvControlYourNetwork;
    TextView tvConnectToValidSmartifi;

    /** Advertise.*/
    private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;

    /**
     * @return a new instance of RemoteRouterListFragment with not arguments.
     */
    public static RemoteRouterListFragment getInstance() {
        return new RemoteRouterListFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        // Inflated without a parent, so the layout is only attached when the returned view is
        // placed by the fragment machinery.
        View view = inflater.inflate(R.layout.remote_manageable_router_list, null);
        mContext = getActivity();

        initView(view);

        return view;
    }

    /**
     * Init views components.
     *
     * @param view
     *           - the principal view of the fragment
     */
    private void initView(final View view) {
        BaseCloudcheckLogger.debug(TAG, "initView");

        // A final local rather than a field, so the anonymous swipe and scroll listeners below can
        // capture it.
        final SwipeMenuListView mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
        mRemoteRouterListController = new RemoteRouterListController(getActivity(),
                                                                    this,
                                                                    Cloudcheck.APPLICATION.getStoreManager(),
                                                                    ResourceManager.getResourceProvider());
        // The adapter uses the application context and reads its rows and click handling through
        // the controller.
        mAdapter = new RemoteRouterListAdapter(getActivity().getApplicationContext(), mRemoteRouterListController);
        mListView.setAdapter(mAdapter);
        mListView.setSwipeDirection(1);
        tvControlYourNetwork = (TextView) view.findViewById(R.id.txv_control_your_network);
        tvControlYourNetwork.setText(ResourceManager.getResourceProvider().getString(
                ResourceConstants.control_your_network));
        tvConnectToValidSmartifi = (TextView) view.findViewById(R.id.txv_connect_valid_network);
        tvConnectToValidSmartifi.setText(
                ResourceManager.getResourceProvider().getString(ResourceConstants.connect_back_to_valid_network));
        mInitialProgress = (ProgressBar) view.findViewById(R.id.initialProgress);
        mRouterNotAvailableLayout = (LinearLayout) view.findViewById(R.id.ll_router_not_available);
        // Starts hidden; only showNoRoutersToDisplay makes it visible, and the show-list paths set
        // it to GONE.
        mRouterNotAvailableLayout.setVisibility(View.INVISIBLE);

        mFrameRouterList = (FrameLayout) view.findViewById(R.id.frm_router_list);

        mSwipeRefreshListLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshListLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseCloudcheckLogger.debug(TAG, "onRefresh");
                // A pull-to-refresh only reloads the router list. It does not refresh the wifi
                // device information, which the initial load and connectivity changes do.
                mRemoteRouterListController.getRouterList(Cloudcheck.APPLICATION.getRemoteRoutersManager());
            }
        });

        mListView.setMenuCreator(createSwipableMenu());
        // set item click listener
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, final SwipeMenu menu, final int index) {
                // The index is the position of the tapped item in the row's swipe menu, which
                // createSwipableMenu fills in the same order as the index constants.
                RemoteRouterInfo router = mAdapter.getItem(position);
                switch (index) {
                    case REMOVE_ROUTER_FROM_LIST:
                        showRemoveRemoteRouterDialog(router.getFriendlyName(), router.getWifiDeviceId());
                        break;
                    case RENAME_ROUTER_FRIENDLY_NAME:
                        // Rename is routed through the controller, which is expected to call back
                        // into showRenameRouterScreen with the same name, id and model.
                        mRemoteRouterListController.onClickRenameRouter(router.getFriendlyName(), router.getWifiDeviceId(), router.getRouterModel());
                        break;
                    case USERS_ADMINISTRATION_FOR_ROUTER:
                        // Opens the users screen directly, not through the credentials screen that
                        // showCredentialsFragmentToUsersScreen uses.
                        showRemoteRouterUsersScreen(router.getWifiDeviceId(), router.getFriendlyName());
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(final int position) {
                // Opening the menu as soon as a swipe starts makes a partial swipe reveal the
                // whole row menu.
                mListView.smoothOpenMenu(position);
            }

            @Override
            public void onClicked(final int position) {
                // Rows whose model counts as disabled never reach the adapter's click handling;
                // they only get the explanatory dialog.
                if(Utils.isRouterDisabled(mAdapter.getItem(position).getRouterModel())){
                    showRouterDisabledDialog();
                }else{
                    mAdapter.onClick(position);
                }
            }

            @Override
            public void onSwipeEnd(final int position) {
                // ignore
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Pull-to-refresh is allowed only when the list sits at its very top. For example,
                // with first visible position 0 and child 0 at top 0 it is enabled. Scrolled so
                // that child 0's top is -12 px, it is disabled, so a downward drag scrolls the
                // list instead of refreshing. An empty list leaves it disabled, which is why
                // showNoRoutersToDisplay re-enables it.
                boolean enable = false;
                if (mListView != null && mListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSwipeRefreshListLayout.setEnabled(enable);
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // ignore
            }
        });
        // Shows the refresh spinner and the list frame before the load starts, so the first
        // controller callback finds the spinner running.
        showUpdatingRouterList();
        // Starts the first load. The controller later ends the loading state through one of the
        // show or update callbacks.
        mRemoteRouterListController.updateWifiDeviceInformation(Cloudcheck.APPLICATION.getRemoteRoutersManager(), Cloudcheck.APPLICATION.getWifiIpManager());

        // The ad wrapper stays at its layout default until showRoutersListScreen shows it or
        // showNoRoutersToDisplay hides it.
        mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(view);
        // The full-screen initial progress is shown only here. Every result callback and onPause
        // hide it again, checking first so that they skip the call when it is already GONE.
        mInitialProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Explains that the tapped router model is disabled and offers a store link for this app's own
     * package. The OK button has no listener and only closes the dialog.
     */
    private void showRouterDisabledDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(resProv.getString(ResourceConstants.disabled_router))
                .setMessage(resProv.getString(ResourceConstants.disabled_router_msg))
                .setNeutralButton(resProv.getString(ResourceConstants.download_cloudcheck_lla), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String appPackageName = getActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setPositiveButton(resProv.getString(ResourceConstants.ok), null)
                .show();
    }

    private SwipeMenuCreator createSwipableMenu() {
        BaseCloudcheckLogger.debug(TAG, "createSwipableMenu");
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(final SwipeMenu menu) {
                // The view type comes from the adapter, so each row kind gets its own fixed menu
                // layout. View types not listed here get an empty menu.
                switch (menu.getViewType()) {
                    case RemoteRouterListAdapter.MY_CURRENTLY_LOGGED_MANAGED_ROUTER:
                        // remove and rename, plus user administration
                        createNotCurrentlyLoggedRouterMenu(menu);
                        // Must run after createNotCurrentlyLoggedRouterMenu, so that the user
                        // administration item lands at index 2 (USERS_ADMINISTRATION_FOR_ROUTER)
                        // after delete (0) and rename (1).
                        createCurrentlyLoggedRouterMenu(menu);
                        break;
                    // View type NOT_MY_CURRENTLY_LOGGED_ROUTER gets only remove and rename, so index 2
                    // never reaches the click handler for these rows.
                    case RemoteRouterListAdapter.NOT_MY_CURRENTLY_LOGGED_ROUTER:
                        createNotCurrentlyLoggedRouterMenu(menu);
                        break;
                    default:
                        break;
                }

            }
        };
        return creator;
    }

    /**
     * Generate the menu options for all remote router except the currently logged router.
     *
     *
     * @param menu the menu to use.
     */
    private void createNotCurrentlyLoggedRouterMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(Cloudcheck.APPLICATION.getApplicationContext());
        // The delete and rename items share a 60 dp width, a 10-size title and white text, so both
        // buttons look the same apart from background, icon and label.
        deleteItem.setBackground(R.color.weldabex_red_4);
        // set item width
        deleteItem.setWidth(dp2px(60));
        // set a icon
        deleteItem.setIcon(R.drawable.icon_delete_swipe_xdpi);
        deleteItem.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.remove_button));
        deleteItem.setTitleSize(10);
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);

        // create "rename" item
        SwipeMenuItem renameItem = new SwipeMenuItem(Cloudcheck.APPLICATION.getApplicationContext());
        renameItem.setBackground(R.color.weldabex_blue_1);
        // set item width
        renameItem.setWidth(dp2px(60));
        // set a icon
        renameItem.setIcon(R.drawable.icon_rename_swipe_xdpi);
        renameItem.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.rename_button));
        renameItem.setTitleSize(10);
        renameItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(renameItem);
    }

    /**
     * Generate the menu options for the currently logged remote router.
     *
     *
     * @param menu the menu to use.
     */
    private void createCurrentlyLoggedRouterMenu(SwipeMenu menu){
        // create "user administration" item
        SwipeMenuItem userAccessItem = new SwipeMenuItem(Cloudcheck.APPLICATION.getApplicationContext());
        // Styled like the delete and rename items so that the three buttons line up as equal 60 dp
        // columns.
        userAccessItem.setBackground(R.color.weldabex_green_6);
        // set item width
        userAccessItem.setWidth(dp2px(60));
        // set a icon
        userAccessItem.setIcon(R.drawable.icon_useraccess_swipe_xdpi);
        userAccessItem.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.user_button));
        userAccessItem.setTitleSize(10);
        userAccessItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(userAccessItem);
    }

    private void createCurrentlyLoggedNotManagedMenu(SwipeMenu menu) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to analytics every time the fragment resumes, not only when it is
        // first created.
        GoogleAnalyticsWrapper.getInstance(getActivity())
                              .sendScreenView(getActivity(), "Remote Router Rename Screen", TAG);
    }

    @Override
    public void onDestroy() {
        BaseCloudcheckLogger.debug(TAG, "onDestroy");
        super.onDestroy();
        // Resetting the shared flag means the next instance of this screen will again ignore its
        // first connectivity callback.
        isFirstConnectionChange = true;
    }

    @Override
    public void showMessage(final String message) {
        BaseCloudcheckLogger.debug(TAG, "showMessage");
        // Cancelling the previous toast makes quick successive messages replace each other instead
        // of queuing.
        if (mToast != null) {
            mToast.cancel();
        }
        BaseCloudcheckLogger.info(TAG, message);
        // Uses the application object as context, so the toast does not hold the activity.
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();
        // A plain message also ends any loading state: the refresh spinner stops and the initial
        // progress is hidden.
        mSwipeRefreshListLayout.setRefreshing(false);
        if(mInitialProgress.getVisibility() != View.GONE){
            mInitialProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(final String message) {
        mSwipeRefreshListLayout.setRefreshing(false);
        if (mInitialProgress.getVisibility() != View.GONE) {
            mInitialProgress.setVisibility(View.GONE);
        }
        // Only one error dialog is shown at a time. A message that arrives while one is open is
        // dropped, apart from the log and the spinner reset above.
        if (mAlert == null || !mAlert.isShowing()) {
            String okString = ResourceManager.getResourceProvider().getString(ResourceConstants.ok);
            String error = ResourceManager.getResourceProvider().getString(ResourceConstants.cc_error);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(error);
            // Not cancelable, so the dialog can only be closed with the OK button.
            builder.setMessage(message).setCancelable(false).setPositiveButton(okString,
                                                                               new DialogInterface.OnClickListener() {
                                                                                   @Override
                                                                                   public void onClick(final DialogInterface dialog,
                                                                                                       final int id) {
                                                                                       dialog.dismiss();
                                                                                   }
                                                                               });
            mAlert = builder.create();
            mAlert.show();
        }
    }

    @Override
    public void showUpdatingRouterList() {
        BaseCloudcheckLogger.debug(TAG, "showUpdatingRouterList");
        // setRefreshing is posted to the layout's message queue rather than called directly. This
        // is because initView calls this method before the view is attached, and the spinner is
        // only reliably shown once the layout has been laid out.
        mSwipeRefreshListLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshListLayout.setRefreshing(true);
            }
        });
        // Hides the empty-state panel so that a reload started from the empty state shows the list
        // frame and spinner instead.
        mRouterNotAvailableLayout.setVisibility(View.GONE);
        mFrameRouterList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRemoteNetworkSummaryScreen(String wifiDeviceID, String friendlyName) {
        // The friendly name is stored on the summary manager before the broadcast, because the
        // stations screen action only carries the device id, with the friendly name slot passed as
        // null.
        Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager().setNetworkFriendlyName(friendlyName);
        LocalBroadcastNotify.notifyUIAction(new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER,
                                                                             UIActions.REMOTE_STATIONS_SCREEN,
                                                                             wifiDeviceID,
                                                                             null,
                                                                             true));
    }

    public void onBackPressed() {
        BaseCloudcheckLogger.debug(TAG, "onBackPressed");
        // Leaving this screen resets the shared flag, so the next time the screen opens it again
        // skips its first connectivity callback.
        isFirstConnectionChange = true;
        getActivity().onBackPressed();
    }

    @Override
    public void showRoutersListScreen() {
        BaseCloudcheckLogger.debug(TAG, "showRoutersListScreen");
        mRouterNotAvailableLayout.setVisibility(View.GONE);
        mFrameRouterList.setVisibility(View.VISIBLE);
        mSwipeRefreshListLayout.setRefreshing(false);
        if (mInitialProgress.getVisibility() != View.GONE) {
            mInitialProgress.setVisibility(View.GONE);
        }
        // The ad is shown only while routers are listed, and hidden again in the empty state.
        mAdViewWrappper.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoRoutersToDisplay() {
        BaseCloudcheckLogger.debug(TAG, "showNoRoutersToDisplay");
        mSwipeRefreshListLayout.setRefreshing(false);
        if (mInitialProgress.getVisibility() != View.GONE) {
            mInitialProgress.setVisibility(View.GONE);
        }
        mRouterNotAvailableLayout.setVisibility(View.VISIBLE);
        // Pull-to-refresh is re-enabled explicitly, because the scroll listener disables it
        // whenever the list has no child views. Without this, the empty state could not be
        // refreshed.
        mSwipeRefreshListLayout.setEnabled(true);
        mFrameRouterList.setVisibility(View.GONE);
        mAdViewWrappper.setVisibility(View.GONE);
    }

    @Override
    public void updateRemoteRouterList(final List<RemoteRouterInfo> list) {
        BaseCloudcheckLogger.debug(TAG, "updateRemoteUsersList");
        // The adapter receives the new list and is told to redraw before the list frame is made
        // visible and the spinners stop.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        showRoutersListScreen();
    }

    @Override
    public void enableRM(String wifiDeviceId, String friendlyName) {
        BaseCloudcheckLogger.debug(TAG, "showCredentialsFragmentToEnableRM");
        RemoteRouterValidationParameters parameters = new RemoteRouterValidationParameters(UISections.REMOTE_MANAGER,
                UIActions.REMOTE_ROUTER_CREDENTIALS_SCREEN,
                RemoteRouterValidationParameters.PathToFollow.Enable,
                wifiDeviceId,
                friendlyName);

        RemoteRouterEnableManager remoteRouterEnableManager = Cloudcheck.APPLICATION.getRemoteRouterEnableManager();

        // Built with a null first argument and this fragment's context. It is passed to the
        // receiver below so that the receiver can handle the enable result.
        RemoteRouterCredentialsController remoteRouterCredentialsController = new RemoteRouterCredentialsController(null,
                parameters,
                Cloudcheck.APPLICATION.getRemoteRoutersLoginManager(),
                ResourceManager.getResourceProvider(),
                Cloudcheck.APPLICATION.getRemoteRouterEnableManager(),
                Cloudcheck.APPLICATION.getWifiIpManager(),
                getContext());
        RMEnableRouterReceiver receiver = new RMEnableRouterReceiver(remoteRouterCredentialsController,
                parameters,
                remoteRouterEnableManager,
                ResourceManager.getResourceProvider(),
                null);

        // On success the router list is reloaded, which ends the spinner through the normal update
        // callbacks. On failure the error resource is resolved to text and shown in the single
        // error dialog.
        receiver.setListener(new RMEnableRouterReceiver.RouterReceiverListener() {
            @Override
            public void onUpdate() {
                mRemoteRouterListController.getRouterList(Cloudcheck.APPLICATION.getRemoteRoutersManager());
            }

            @Override
            public void onError(ResourceConstants errorMsg) {
                showErrorMessage(ResourceManager.getResourceProvider().getString(errorMsg));
            }
        });

        // The receiver is registered before enableRemoteRouter is called, so a result that comes
        // back quickly is not missed.
        remoteRouterEnableManager.registerReceiver(receiver, RemoteRouterEnableManager.ENABLE_REMOTE_ROUTER_OPERATION);
        // The spinner runs from here until the receiver's onUpdate reload or onError dialog ends
        // it.
        showUpdatingRouterList();
        remoteRouterEnableManager.enableRemoteRouter(wifiDeviceId, friendlyName);
    }

    @Override
    public void showCredentialsFragmentToUsersScreen(String wifiDeviceId, final String friendlyName) {
        BaseCloudcheckLogger.debug(TAG, "showCredentialsFragmentToUsersScreen");
        // Goes to the credentials screen with the Users path, so that the user is validated before
        // the users screen opens.
        LocalBroadcastNotify.notifyUIAction(new RemoteRouterValidationParameters(UISections.REMOTE_MANAGER,
                UIActions.REMOTE_ROUTER_CREDENTIALS_SCREEN,
                RemoteRouterValidationParameters.PathToFollow.Users,
                wifiDeviceId,
                friendlyName));
    }

    @Override
    public void showRemoteRouterUsersScreen(String wifiDeviceId, final String friendlyName) {
        BaseCloudcheckLogger.debug(TAG, "showRouterUsersScreen");
        // Unlike showRemoteNetworkSummaryScreen, the friendly name is carried in the action itself
        // and the final flag is false.
        LocalBroadcastNotify.notifyUIAction(new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER,
                UIActions.REMOTE_ROUTER_USERS_SCREEN,
                wifiDeviceId,
                friendlyName,
                false));
    }

    @Override
    public void showRenameRouterScreen(String friendlyName, String wifiDeviceId, String routerModel) {
        BaseCloudcheckLogger.debug(TAG, "showRenameRouterScreen");
        LocalBroadcastNotify.notifyUIAction(new RemoteRouterRenameParameters(UISections.REMOTE_MANAGER,
                UIActions.REMOTE_ROUTER_RENAME_SCREEN,
                friendlyName,
                wifiDeviceId,
                routerModel));
    }

    /**
     * Converts density-independent pixels to pixels using the current display metrics. The cast
     * truncates the result, so 60 dp at density 2.0 gives 120 px and at density 1.5 gives 90 px.
     */
    private int dp2px(final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                               dp,
                                               getResources().getDisplayMetrics());
    }

    @Override
    protected void connectionStateChanged() {
        BaseCloudcheckLogger.debug(TAG, "connectionStateChanged");
        // The first callback after the screen opens is skipped, because initView has already
        // started the same update. Every later connectivity change shows the spinner and reloads
        // the wifi device information and the router list.
        if (!isFirstConnectionChange) {
            showUpdatingRouterList();
            mRemoteRouterListController.updateWifiDeviceInformation(Cloudcheck.APPLICATION.getRemoteRoutersManager(), Cloudcheck.APPLICATION.getWifiIpManager());
        }
        isFirstConnectionChange = false;
    }

    /**
     * Show the dialog to confirm the removal of a remote router.
     *
     * @param friendlyName the friendly name of the router to be removed.
     * @param wifiDeviceId the wifi device id of the router to be removed.
     */
    private void showRemoveRemoteRouterDialog(String friendlyName, String wifiDeviceId) {
        BaseCloudcheckLogger.debug(TAG, "showRemoveRemoteRouterDialog");
        // get all the strings of the dialog.
        String title = ResourceManager.getResourceProvider().getString(ResourceConstants.stop_managing_title_alert);
        String message = ResourceManager.getResourceProvider().getString(ResourceConstants.stop_managing_body_alert);
        // replace PH with the real value.
        message = message.replace(ROUTER_FRIENDLY_NAME, friendlyName);
        // show dialog
        new StopManagingRemoteRouterAlert(getActivity(), title, message, mRemoteRouterListController, wifiDeviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before initView has run. Stopping the spinners here means
        // a reload that is still running does not leave them spinning when the screen comes back.
        if (mSwipeRefreshListLayout != null) {
            mSwipeRefreshListLayout.setRefreshing(false);
            if (mInitialProgress.getVisibility() != View.GONE) {
                mInitialProgress.setVisibility(View.GONE);
            }
            mSwipeRefreshListLayout.destroyDrawingCache();
            mSwipeRefreshListLayout.clearAnimation();
        }
    }
}
