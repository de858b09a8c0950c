package com.weldabex.cloudcheck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.common.main.RemoteManagerActivity;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.RemoteRouterEnableManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterListFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteServerStation;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote management jobs, from the drawer with a logged-in user, against the stand-ins. A tall
 * screen, so that the lists lay out all their rows; the network summary's tests run on a phone's
 * screen, where they scroll to a device's row as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RemoteManagementJobsTest {

    private static final String FRIEND = "friend@example.com";
    private static final String PHONE = "AA:BB:CC:00:00:02";
    private static final String PHONE_SCREEN = "w360dp-h640dp";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(System.out);
        host.start();
        host.cloud.addUser(FRIEND, "friend123", "Friend");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aRightLoginOnTheRemoteManagementLoginShowsTheRouters() throws Exception {
        host.router.startAgent();
        host.cloud.allowDataCollection(host.router.getDeviceId());
        host.launch();
        assertTrue(host.screen(), host.run(45000, s -> s.contains("GotitScreenFragment")));
        // the drawer's remote management entry, logged out: its login comes first
        ((BaseActivity) host.top()).onSectionSelected(IMenuSelectionListener.Section.REMOTE_MANAGER);
        host.await("UserLoginFragment");
        type(R.id.email, AppHost.USER);
        type(R.id.pass, AppHost.PASSWORD);
        host.click(R.id.login);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteRouterListFragment") && s.contains(host.router.getModel())));
        assertTrue(Cloudcheck.APPLICATION.getLoginManager().isLogged());
    }

    @Test
    public void listEnableRenameAndStopManagingTheLocalRouter() throws Exception {
        openRemoteManager(false);
        host.click(R.id.manage_local_device);
        assertTrue(host.screen(), host.run(10000, s -> !s.contains("[Enable]") && s.contains(host.router.getModel())));

        swipeMenu(R.id.listView, host.router.getModel(), 1, 3);
        host.await("RemoteRouterRenameFragment");
        type(R.id.remoteFriendlyName, "Attic");
        host.click(R.id.submitButton);
        host.await("\"Attic\"");

        swipeMenu(R.id.listView, "Attic", 0, 3);
        confirm();
        assertTrue(host.screen(), host.run(10000, s -> s.contains("[Enable]")));
    }

    @Test
    public void listKeepsTheLastRoutersWhenTheServerCannotBeReached() throws Exception {
        openManagedRouter();
        host.cloud.stop();
        // the user pulls the list down to refresh it
        SwipeRefreshLayout refresh = host.top().findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        host.await(ResourceManager.getResourceProvider().getString(ResourceConstants.error_getting_router_internet_connectivity));
        assertTrue(host.screen(), host.screen().contains("\"HomeNet\""));
    }

    @Test
    public void enablingTheLocalRouterWhenTheServerCannotBeReachedSaysSo() throws Exception {
        openRemoteManager(false);
        host.cloud.stop();
        host.click(R.id.manage_local_device);
        host.await(ResourceManager.getResourceProvider().getString(ResourceConstants.error_enabling_router_connection_problems));
        assertFalse(host.screen(), refreshing(host.top().findViewById(R.id.listView)));
    }

    @Test
    public void routerCredentialsLeadToItsUsersWhoCanBeAddedAndRemoved() throws Exception {
        openManagedRouter().showCredentialsFragmentToUsersScreen(host.router.getDeviceId(), "HomeNet");
        host.await("RemoteRouterCredentialsFragment");
        type(R.id.remote_router_user, "admin");
        type(R.id.remote_router_password, "admin");
        host.click(R.id.submitButton);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteRouterUsersFragment") && s.contains(AppHost.USER)));

        ((RemoteManagerActivity) host.top()).getPlusIconView().performClick();
        host.await("RemoteRouterUserAddFragment");
        // the server refuses an address that names no user (1103): the screen says so and stays
        type(R.id.userIdET, "nobody@example.com");
        host.click(R.id.addButton);
        host.await(ResourceManager.getResourceProvider().getString(ResourceConstants.error_adding_users_not_cloudcheck));
        confirm();
        assertTrue(host.screen(), host.screen().contains("RemoteRouterUserAddFragment"));
        type(R.id.userIdET, FRIEND);
        host.click(R.id.addButton);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteRouterUsersFragment") && s.contains(FRIEND)));

        swipeMenu(R.id.userslist, FRIEND, 0, 1);
        confirm();
        assertTrue(host.screen(), host.run(10000, s -> s.contains(AppHost.USER) && !s.contains(FRIEND)));
    }

    @Test
    public void routerCredentialsAskedForAgainAfterItsUsersStayOnScreen() throws Exception {
        RemoteRouterListFragment list = openManagedRouter();
        // the router's users, back to the list, and its users again
        for (int visit = 0; visit < 2; visit++) {
            list = visitRouterUsers(list);
        }
    }

    @Test
    public void wrongRouterCredentialsLeaveTheSavedOnesAsTheyWere() throws Exception {
        RemoteRouterListFragment list = visitRouterUsers(openManagedRouter());
        enterRouterCredentials(list, "wrong");
        host.await(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_invalid_credentials_message));
        SharedPreferences saved = Cloudcheck.APPLICATION.getSharedPreferences(host.router.getDeviceId(), Context.MODE_PRIVATE);
        assertEquals("admin", saved.getString("password", null));
        // the error's OK, then back to the list, as a user leaves the screen
        confirm();
        host.top().onBackPressed();
        host.await("RemoteRouterListFragment");
    }

    @Test
    @Config(qualifiers = PHONE_SCREEN)
    public void summaryShowsTheStationsWhichCanBeBlockedUnblockedAndRelinked() throws Exception {
        openManagedRouter().showRemoteNetworkSummaryScreen(host.router.getDeviceId(), "HomeNet");
        StationRows rows = new StationRows(host, station -> ((RemoteServerStation) station).getMacAddress());
        // the final result, whose tiles above the devices push them down
        host.await("\"Updated @");
        rows.scrollTo(PHONE, 15000);
        // the phone's 12000 kbps, and the time the server saw each station
        assertTrue(host.screen(), host.run(15000, s -> s.contains("\"127.0.0.21\" \"Connected to\"") && s.contains("\"12\" \"Mbps\"")
                && !s.contains("00:00 Jan 01")));
        rows.tap(PHONE);
        // its signal is weak: the server's advice for it on its band
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteStationDetailsScreen") && s.contains("127.0.0.21")
                && s.contains("\"2.4 GHz\" \"The signal of this device is weak.")));

        String block = text(R.id.btnBlockStation);

        host.click(R.id.btnBlockStation);
        confirmIfAsked();
        assertTrue(host.screen(), host.run(10000, s -> !text(R.id.btnBlockStation).equals(block) && host.top().findViewById(R.id.btnBlockStation).isEnabled()));
        host.click(R.id.btnBlockStation);
        confirmIfAsked();
        assertTrue(host.screen(), host.run(10000, s -> text(R.id.btnBlockStation).equals(block) && host.top().findViewById(R.id.btnBlockStation).isEnabled()));

        host.click(R.id.btnReEstablish);
        confirmIfAsked();
        assertTrue(host.screen(), host.run(10000, s -> host.top().findViewById(R.id.btnReEstablish).isEnabled()));

        host.click(R.id.btnExtraInfo);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteStationExtraInfoScreen") && s.contains("AA:BB:CC:00:00:02")));
    }

    @Test
    @Config(qualifiers = PHONE_SCREEN)
    public void summaryPulledDownAtItsTopReloadsTheDevices() throws Exception {
        openManagedRouter().showRemoteNetworkSummaryScreen(host.router.getDeviceId(), "HomeNet");
        host.await("\"Devices\" \"(2)\"");
        host.cloud.addStation(host.router.getDeviceId(), "AA:BB:CC:00:00:03", "Laptop", "127.0.0.22", "Band5G", -55, 30000);
        // a finger drags the page down from its top, once the first load's spinner is gone
        View page = host.top().findViewById(R.id.network_summary_container);
        assertTrue(host.screen(), host.run(15000, s -> !((SwipeRefreshLayout) page).isRefreshing()));
        float x = page.getWidth() / 2f;
        touch(page, MotionEvent.ACTION_DOWN, x, 10);
        for (int y = 30; y <= page.getHeight() / 2; y += 20) {
            touch(page, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(page, MotionEvent.ACTION_UP, x, page.getHeight() / 2f);
        host.await("\"Devices\" \"(3)\"");
    }

    @Test
    @Config(qualifiers = PHONE_SCREEN)
    public void summaryCountsTheNetworkAdvicesWhoseScreenShowsThem() throws Exception {
        openManagedRouter().showRemoteNetworkSummaryScreen(host.router.getDeviceId(), "HomeNet");
        // the phone's weak signal: advice for the network and for its band
        host.await("\"Network advices\" \"2\"");
        host.click(R.id.rl_advices);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteNetworkAdvicesScreen")
                && s.contains("Some devices on your network have a weak signal.") && s.contains("Devices on this band have a weak signal.")));
    }

    @Test
    @Config(qualifiers = PHONE_SCREEN)
    public void routerWifiRestartsAndTheRouterReboots() throws Exception {
        openManagedRouter().showRemoteNetworkSummaryScreen(host.router.getDeviceId(), "HomeNet");
        host.await("\"Devices\" \"(2)\"");
        host.click(R.id.layoutWifiDeviceDisclosure);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteWifiDeviceExtraInfoScreen") && s.contains(host.router.getModel())));
        // the router has 2.4 and 5 GHz only: no 5 GHz-2 block
        assertFalse(host.screen(), host.top().findViewById(R.id.network_detail_5_2_intf).isShown());

        host.click(R.id.btnRestartWifi);
        confirm();
        assertTrue(host.screen(), host.run(10000, s -> host.top().findViewById(R.id.btnRestartWifi).isEnabled()));

        host.click(R.id.btnRebootWifiDevice);
        confirm();
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteRouterListFragment")));
    }

    /** The device is on the router's Wi-Fi, whose agent runs; the user logs in and picks remote management in the drawer. */
    private RemoteRouterListFragment openRemoteManager(boolean enabled) throws Exception {
        host.router.startAgent();
        host.cloud.allowDataCollection(host.router.getDeviceId());
        LoginManager login = Cloudcheck.APPLICATION.getLoginManager();
        login.setCloudcheckCredentials(AppHost.USER, AppHost.PASSWORD);
        login.login();
        assertTrue(login.getStatus() + " " + login.getError(), host.run(10000, s -> login.isLogged()));
        if (enabled) {
            // what the list's Enable button calls, done earlier
            RemoteRouterEnableManager enable = Cloudcheck.APPLICATION.getRemoteRouterEnableManager();
            enable.enableRemoteRouter(host.router.getDeviceId(), "HomeNet");
            assertTrue(host.run(10000, s -> enable.getStatus() == RemoteRouterEnableManager.Status.Updated));
        }
        // what the drawer's remote management entry does
        BaseActivity.startNewCloudcheckActivity(Cloudcheck.APPLICATION, RemoteManagerActivity.class);
        Cloudcheck.APPLICATION.getRemoteManagementInitializationFlow().run();
        // the list waits for the router's address, which the app looks up again here (the ARP table lacks the
        // gateway); the app's background commands run one at a time, so the jobs wait for it
        assertTrue(host.screen(), host.run(45000, s -> s.contains("RemoteRouterListFragment") && s.contains("\"HomeNet\"")
                && s.contains("[Enable]") != enabled));
        return (RemoteRouterListFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(RemoteRouterListFragment.TAG);
    }

    private RemoteRouterListFragment openManagedRouter() throws Exception {
        return openRemoteManager(true);
    }

    /** The router's users through its right credentials, then back to the list, which it gives. */
    private RemoteRouterListFragment visitRouterUsers(RemoteRouterListFragment list) {
        enterRouterCredentials(list, "admin");
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteRouterUsersFragment") && s.contains(AppHost.USER)));
        host.top().onBackPressed();
        assertTrue(host.screen(), host.run(15000, s -> s.contains("RemoteRouterListFragment") && s.contains("\"HomeNet\"")));
        return (RemoteRouterListFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(RemoteRouterListFragment.TAG);
    }

    /** The credentials screen that the list opens for the router's users, sent with admin and this password. */
    private void enterRouterCredentials(RemoteRouterListFragment list, String password) {
        list.showCredentialsFragmentToUsersScreen(host.router.getDeviceId(), "HomeNet");
        host.await("RemoteRouterCredentialsFragment");
        type(R.id.remote_router_user, "admin");
        type(R.id.remote_router_password, password);
        host.click(R.id.submitButton);
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    private String text(int id) {
        return String.valueOf(((TextView) host.top().findViewById(id)).getText());
    }

    private void confirm() {
        host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void confirmIfAsked() {
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            confirm();
        }
    }

    private int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (String.join(" ", texts).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Swipes the row that shows text open as a finger does, once the list has finished reloading, then
     * taps the menu's item (items of 60 dp, laid out from the left).
     */
    private void swipeMenu(int listId, String text, int item, int items) {
        ListView list = host.top().findViewById(listId);
        assertTrue(host.screen(), host.run(15000, s -> !refreshing(list) && rowOf(list, text) >= 0));
        View child = list.getChildAt(rowOf(list, text));
        float y = child.getTop() + child.getHeight() / 2f;
        int right = list.getWidth();
        float width = 60 * list.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 20 - width * items, y);
        touch(list, MotionEvent.ACTION_UP, right - 20 - width * items, y);
        host.await("\"Remove\"");
        float x = right - width * (items - item) + width / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    /** Whether the list's pull-to-refresh shows that it reloads. */
    private static boolean refreshing(View list) {
        for (ViewParent parent = list.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof SwipeRefreshLayout) {
                return ((SwipeRefreshLayout) parent).isRefreshing();
            }
        }
        return false;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
