/*
 * Drives the app's local router section end to end under Robolectric, through an AppHost that is
 * started before each test and stopped after it, with the router reached as host.router and the
 * app's managers through Cloudcheck.APPLICATION. UI tests launch SmartifiActivity with the
 * "smartifi" action, answer the welcome, consent and login screens, then wait on host.screen()
 * text and on the router's own state. StationRows scrolls the network summary to a device's row
 * before it is read or tapped. Command tests skip the UI: they point the WifiDeviceManager at the
 * router's address and run each command through await, which listens on the shared
 * ActionController singleton for that command's final state.
 */
package com.weldabex.cloudcheck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.main.SmartifiActivity;
import com.weldabex.cloudcheck.common.utils.LaunchParameters;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetConnectionInfoDetailCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAdminCredentialCorrectCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPresentCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.MacAddressBlockerCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RebootWifiDeviceCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RestablishLinkCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetConnectionInfoDetailResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;
import com.weldabex.cloudcheck.stubs.AppHost;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local router ("Smartifi") jobs against the router stand-in: the initialization flow from a
 * launch, then the commands the router and station screens send to the agent. A phone's screen:
 * the tests scroll to a device's row of the network summary as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SmartifiRouterJobsTest {

    /**
     * Both MACs are compared with the list's Station entries ignoring case, so they only need to
     * equal the router's addresses up to letter case; PHONE is the station whose weak 2.4 GHz
     * signal the advice tests expect.
     */
    private static final String PHONE = "AA:BB:CC:00:00:02";
    private static final String TV = "AA:BB:CC:00:00:01";

    private AppHost host;
    private StationRows rows;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(null);
        host.start();
        // Adapter items are cast to Station, so a summary list holding any other item type would
        // make StationRows throw ClassCastException while it searches for a row.
        rows = new StationRows(host, station -> ((Station) station).getMacAddress());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void initializationFlowInstallsTheAgentThroughTelnetAndShowsTheNetworkSummary() {
        launchIntoSmartifiAndLogIn();

        // the router's admin login from the server's defaults enables telnet, the agent is installed, then the summary
        rows.scrollTo(TV, 40000);
        // The 40-second budget covers the whole flow from login to a listed TV, because scrollTo
        // only starts scrolling once the list's adapter holds that MAC.
        assertTrue(host.screen(), host.screen().contains("Living room TV"));
        assertTrue(host.router.isTelnetEnabled());
        assertTrue(host.router.isAgentRunning());
        // Checks that the flow itself recorded its final state, not only that the summary happened
        // to appear.
        assertTrue(Cloudcheck.APPLICATION.getSmartifiInitializationFlow().hasReachFinalState());

        // the phone's weak signal: advice for the network and for its band
        assertTrue(host.screen(), host.run(15000, s -> s.contains("\"Network advices\" \"2\"")));
        host.click(R.id.rl_advices);
        assertTrue(host.screen(), host.run(15000, s -> s.contains("NetworkAdvicesFragment")
                && s.contains("Some devices on your network have a weak signal.") && s.contains("Devices on this band have a weak signal.")));
    }

    @Test
    public void initializationFlowSwitchesOnAPrebundledAgentWithoutTelnet() {
        // With the agent already in the firmware, the flow must start it without turning telnet
        // on, which the last assertion checks.
        host.router.setPrebundled(true);
        launchIntoSmartifiAndLogIn();

        rows.scrollTo(TV, 40000);
        assertTrue(host.screen(), host.screen().contains("Living room TV"));
        assertTrue(host.router.isAgentRunning());
        assertFalse(host.router.isTelnetEnabled());
    }

    @Test
    public void routerWhoseDefaultPasswordWasChangedAsksForTheAdminLogin() {
        // A password other than the server's default makes the automatic admin login fail, so the
        // flow has to stop at the router's login screen and go on with what the user types there.
        host.router.setAdminPassword("s3cret");
        launchIntoSmartifiAndLogIn();

        awaitScreen("WifiDeviceLoginFragment", 30000);
        ((EditText) host.top().findViewById(R.id.username)).setText("admin");
        ((EditText) host.top().findViewById(R.id.password)).setText("s3cret");
        host.click(R.id.continue_button);

        rows.scrollTo(TV, 40000);
        assertTrue(host.screen(), host.screen().contains("Living room TV"));
        assertTrue(host.router.isAgentRunning());
    }

    @Test
    public void stationDetailsBlockAndUnblockTheStationOnTheRouter() throws Exception {
        launchWithTheAgentIntoTheStations();
        rows.scrollTo(PHONE, 40000);
        // tap takes the row's view from the list's current children, so it depends on scrollTo
        // having put the row on screen just before.
        rows.tap(PHONE);
        awaitScreen("StationDetailsFragment", 5000);
        // its signal is weak: the server's advice for it on its band
        assertTrue(host.screen(), host.run(5000, s -> s.contains("\"2.4 GHz\" \"The signal of this device is weak.")));
        // The same button toggles the block: the first click blocks PHONE and the second unblocks
        // it, each awaited through the router's blocked list rather than the screen.
        host.click(R.id.btnBlockStation);
        assertTrue(host.screen(), host.run(15000, s -> host.router.isBlocked(PHONE)));
        host.click(R.id.btnBlockStation);
        assertTrue(host.screen(), host.run(15000, s -> !host.router.isBlocked(PHONE)));
    }

    /** The router's agent is there: welcome, consents and login in the order the flow asks for them. */
    private void launchWithTheAgentIntoTheStations() throws Exception {
        // The agent runs before launch, so the screens before the stations list are not in a fixed
        // order here; the loop answers whichever known one shows.
        host.router.startAgent();
        Intent intent = new Intent(LaunchParameters.ACTION_LAUNCH);
        intent.setClassName(RuntimeEnvironment.getApplication(), SmartifiActivity.class.getName());
        intent.putExtra("action", "smartifi");
        host.launch(intent);
        // At most six screens are answered, and the loop ends as soon as StationsFragment is on
        // screen; a flow that never gets there is caught by the caller's next wait.
        for (int step = 0; step < 6 && !host.screen().contains("StationsFragment"); step++) {
            // Each step must see one of the known fragments within 20 seconds, or the test fails
            // with the screen text as its message.
            assertTrue(host.screen(), host.run(20000, s -> s.matches(".*(Gotit|Consent|DataCollection|UserLogin|Stations)\\w*Fragment.*")));
            String screen = host.screen();
            // The reluctant prefix makes the capture the first known fragment name in the text,
            // e.g. "...ConsentScreenFragment..." becomes "ConsentScreenFragment"; a Stations
            // fragment matches no branch below and is only waited out.
            String answered = screen.replaceAll(".*?((Gotit|Consent|DataCollection|UserLogin|Stations)\\w*Fragment).*", "$1");
            if (answered.equals("GotitScreenFragment")) {
                host.click(R.id.btn_gotit);
            } else if (answered.equals("ConsentScreenFragment") || answered.equals("DataCollectionFragment")) {
                host.click(R.id.btn_accept);
            } else if (answered.equals("UserLoginFragment")) {
                ((EditText) host.top().findViewById(R.id.email)).setText(AppHost.USER);
                ((EditText) host.top().findViewById(R.id.pass)).setText(AppHost.PASSWORD);
                host.click(R.id.login);
            }
            // the flow's next screen
            host.run(20000, s -> !s.contains(answered));
        }
    }

    @Test
    public void routerInformationShowsNoSecond5GhzBlockForARouterWithoutIt() {
        launchIntoSmartifiAndLogIn();
        // the router's row takes taps once the Wi-Fi's final result is in
        assertTrue(host.screen(), host.run(40000, s -> s.contains("StationsFragment")
                && host.top().findViewById(R.id.layoutWifiDeviceDisclosure).isEnabled()));
        host.click(R.id.layoutWifiDeviceDisclosure);
        awaitScreen("WifiDeviceExtraInfoFragment", 5000);
        // isShown is false when the view or any ancestor is not visible, so this passes whether
        // the second 5 GHz block is hidden itself or sits in a hidden container.
        assertFalse(host.top().findViewById(R.id.network_detail_5_2_intf).isShown());
    }

    /** Another app starts the Smartifi section: welcome, equipment-access consent, then the user's login. */
    private void launchIntoSmartifiAndLogIn() {
        Intent intent = new Intent(LaunchParameters.ACTION_LAUNCH);
        intent.setClassName(RuntimeEnvironment.getApplication(), SmartifiActivity.class.getName());
        intent.putExtra("action", "smartifi");
        host.launch(intent);
        // Unlike launchWithTheAgentIntoTheStations, the order here is fixed: welcome, consent,
        // then login, and any other order fails the matching wait.
        awaitScreen("GotitScreenFragment", 15000);
        host.click(R.id.btn_gotit);
        awaitScreen("ConsentScreenFragment", 15000);
        host.click(R.id.btn_accept);
        awaitScreen("UserLoginFragment", 15000);
        ((EditText) host.top().findViewById(R.id.email)).setText(AppHost.USER);
        ((EditText) host.top().findViewById(R.id.pass)).setText(AppHost.PASSWORD);
        host.click(R.id.login);
    }

    @Test
    public void splashFindsTheRouterAndItsAgentThenWelcomesTheUser() throws Exception {
        // The agent is started before the app so the presence check made at start-up can find it.
        host.router.startAgent();
        host.launch();
        awaitScreen("InitializingSplashFragment", 5000);

        // the discovery finds the router at the Wi-Fi gateway, where its agent answers
        awaitScreen("GotitScreenFragment", 45000);
        // The IP the app settled on must be exactly the router's address, not merely some
        // reachable one.
        assertEquals(host.router.getAddress(), Cloudcheck.APPLICATION.getWifiIpManager().getIp());
        assertTrue(Cloudcheck.APPLICATION.getAgentPresenceManager().isPresent());
    }

    @Test
    public void agentCheckThatFindsNoAgentLeavesTheClientOnTheRouter() {
        WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        // resetWithIP points the manager at the router before any command runs; nothing is
        // launched here, so no discovery would set it.
        manager.resetWithIP(host.router.getAddress());

        // No agent was started in this test, so the answer must be NOT_PRESENT; String.valueOf
        // lets the check hold whether the data is an enum or a string.
        IWifiDeviceResponse<?> present = run(new IsAgentPresentCommand(), MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT);
        assertEquals("NOT_PRESENT", String.valueOf(present.getData()));
        // no agent at .252 either: the agent installed later on the router must be reached there
        assertEquals(host.router.getAddress(), manager.getWifiIpAddress());
    }

    @Test
    public void blockUnblockAdminCheckAndRebootReachTheAgent() throws Exception {
        host.router.startAgent();
        Cloudcheck.APPLICATION.getWifiDeviceManager().resetWithIP(host.router.getAddress());

        // A response code of 1 is what these checks take as success, and the router's own blocked
        // list is read after each call to confirm the effect.
        IWifiDeviceResponse<?> block = run(new MacAddressBlockerCommand(MacAddressBlockerCommand.BlockAction.Block, PHONE),
                MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
        assertEquals(1, block.getCode());
        assertTrue(host.router.isBlocked(PHONE));
        IWifiDeviceResponse<?> unblock = run(new MacAddressBlockerCommand(MacAddressBlockerCommand.BlockAction.Unblock, PHONE),
                MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
        assertEquals(1, unblock.getCode());
        assertFalse(host.router.isBlocked(PHONE));

        // The router's admin password is left at its default in this test, so "admin"/"admin" must
        // be accepted and any other password refused.
        assertEquals(Boolean.TRUE, run(new IsAdminCredentialCorrectCommand("admin", "admin"),
                MonitoredAction.ACTION_WIFIDEVICE_IS_ADMIN_CREDENTIAL_CORRECT).getData());
        assertEquals(Boolean.FALSE, run(new IsAdminCredentialCorrectCommand("admin", "wrong"),
                MonitoredAction.ACTION_WIFIDEVICE_IS_ADMIN_CREDENTIAL_CORRECT).getData());

        // Both bands are expected to report the router's single SSID.
        WifiDeviceSystemInfo info = (WifiDeviceSystemInfo) run(new GetWifiDeviceSystemInfoCommand(),
                MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO).getData();
        assertEquals(host.router.getModel(), info.getModel());
        assertEquals(host.router.getSsid(), info.getSsidForConnectionBand("Band2G"));
        // the TV is on 5 GHz
        assertEquals(host.router.getSsid(), info.getSsidForConnectionBand("Band5G"));
        // await is called directly because the result is cast to GetConnectionInfoDetailResponse
        // for its typed data instead of the plain IWifiDeviceResponse that run returns.
        GetConnectionInfoDetailResponse wan = (GetConnectionInfoDetailResponse) await(new GetConnectionInfoDetailCommand(),
                MonitoredAction.ACTION_WIFIDEVICE_GET_CONNECTION_INFO_DETAIL);
        // the larger of the last download and the line's maximum
        assertEquals(100000, wan.getData().getSpeedInKbps());

        // For the reboot only the success flag of the response is checked.
        assertTrue(run(new RebootWifiDeviceCommand(), MonitoredAction.ACTION_WIFIDEVICE_REBOOT).isSuccess());
    }

    @Test
    public void reEstablishLinkReachesTheAgent() throws Exception {
        host.router.startAgent();
        Cloudcheck.APPLICATION.getWifiDeviceManager().resetWithIP(host.router.getAddress());

        IWifiDeviceResponse<?> link = run(new RestablishLinkCommand(TV), MonitoredAction.ACTION_WIFIDEVICE_REESTABLISH_LINK);
        // Both the code and the data are checked, so a code of 1 with another outcome in the data
        // still fails.
        assertEquals(1, link.getCode());
        assertEquals("SUCCESS", String.valueOf(link.getData()));
    }

    @Test
    public void restartWifiFromTheRouterScreenReachesTheRouter() throws Exception {
        launchWithTheAgentIntoTheStations();
        assertTrue(host.screen(), host.run(30000, s -> s.contains("StationsFragment")
                && host.top().findViewById(R.id.layoutWifiDeviceDisclosure).isEnabled()));
        host.click(R.id.layoutWifiDeviceDisclosure);
        awaitScreen("WifiDeviceExtraInfoFragment", 5000);
        host.click(R.id.btnRestartWifi);
        // The restart asks for confirmation in a dialog, and BUTTON_POSITIVE confirms it.
        host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // the router knows this device by its Wi-Fi MAC and restarts its Wi-Fi
        assertTrue(host.screen(), host.run(30000, s -> host.router.getDriverRestarts() == 1 && s.contains("The Wi-Fi has been restarted.")));
    }

    /**
     * Fails with the current screen text as the message when the fragment's name doesn't appear
     * within millis.
     */
    private void awaitScreen(String fragment, long millis) {
        assertTrue(host.screen(), host.run(millis, s -> s.contains(fragment)));
    }

    /** Runs a command as the screens do and waits for its final state; returns its response. */
    private IWifiDeviceResponse<?> run(SDKAsyncCommand<?> command, MonitoredAction action) {
        // The cast throws ClassCastException for a command whose final data is not an
        // IWifiDeviceResponse; such commands go through await.
        return (IWifiDeviceResponse<?>) await(command, action);
    }

    private Object await(SDKAsyncCommand<?> command, MonitoredAction action) {
        // A one-element array lets the listener lambda store the result, since a captured local
        // must be effectively final.
        Object[] result = new Object[1];
        IActionStatusListener<Object> listener = (a, state, data) -> {
            // Any state other than in progress counts as final, so failures end the wait too; null
            // data at that point leaves the slot empty and the assertion below fails.
            if (state != ActionController.State.STATE_IN_PROGRESS) {
                result[0] = data;
            }
        };
        // Registering before execute means a command that completes at once still reaches the
        // listener.
        ActionController.INSTANCE.registerListener(listener, action);
        try {
            command.execute();
            // host.run's own result is ignored here; the assertNotNull below reports a missing
            // result by the action's name instead.
            host.run(20000, s -> result[0] != null);
        } finally {
            // Unregistering in finally keeps the singleton controller from calling this listener
            // in later tests, even when execute or the wait throws.
            ActionController.INSTANCE.unregisterListener(listener);
        }
        assertNotNull(action + " gave no result", result[0]);
        return result[0];
    }
}
