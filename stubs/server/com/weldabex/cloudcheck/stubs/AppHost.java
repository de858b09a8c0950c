// The app's host here (not a stand-in for a server): under Robolectric it starts the stand-in servers, points the app at them, gives the device its Wi-Fi, runs the activities and services the app starts, and describes each screen.
package com.weldabex.cloudcheck.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.CloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.ServerInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Runs the app against the stand-ins: the cloud API, a speed-test node (on port 80, where the fixed
 * probe host lands once it resolves to 127.0.0.1) and the Wi-Fi router, whose gateway address is
 * the device's Wi-Fi gateway. Must be used on Robolectric's main thread, after the manifest's
 * Application was created.
 */
public class AppHost {

    /**
     * Credentials that the constructor registers with the cloud through addUser, so that a test
     * can sign in with exactly these.
     */
    public static final String USER = "demo@example.com";
    public static final String PASSWORD = "demo1234";
    /** The router's address: the device's Wi-Fi gateway, apart from 127.0.0.1 where the probe host lands. */
    private static final String GATEWAY_IP = "127.0.0.2";
    /**
     * The device's own Wi-Fi address. It is set both in the WifiInfo and as the DHCP ipAddress,
     * and is used again for the device's own station entry on the router.
     */
    private static final String DEVICE_IP = "127.0.0.3";

    /**
     * The constructor creates all three; only start() starts them. They are public so that a test
     * can act on them directly.
     */
    public final CloudApiServer cloud;
    public final SpeedTestNode node;
    public final RouterStandIn router;
    /**
     * May be null. print checks it, so a host built with null runs silently.
     */
    private final PrintStream out;
    /**
     * The origin of the elapsed seconds that print puts at the start of each line.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * The back stack, bottom first, with top() as the last element. open pushes onto it, step pops
     * finished activities, and CLEAR_TASK and CLEAR_TOP cut it down.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Holds one controller per service class, so a second start of a running service reaches the
     * same instance. A controller is replaced only after its service stopped itself.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The last screen description and toast text that were printed. run compares against them, so
     * it prints only what changed.
     */
    private String lastScreen;
    private String lastToast;
    /** Real time up to which the main looper's clock has run. */
    private long clockTime;
    /** The main looper's time of the last frame, and what the top window drew in it. */
    private long frameTime;
    /**
     * A bitmap reused from frame to frame for the window to draw into. Only its size matters to
     * drawFrame, which makes a new one when the window's size changes.
     */
    private Bitmap frame;
    /**
     * About sixty frames a second. This value is both the Choreographer's frame delay and
     * drawFrame's minimum gap, so the two stay in step.
     */
    private static final long FRAME_MILLIS = 16;
    /** The connectivity broadcast, sticky, and the receivers' registrations it has reached. */
    private Intent connectivityBroadcast;
    /**
     * Keyed by identity, so each registration object counts on its own whatever its equals says.
     * connectWifi clears it, which lets a new broadcast reach everyone again.
     */
    private final Set<ShadowApplication.Wrapper> reached = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Whether the opening of activities the app started is posted to the main looper. */
    private boolean opening;

    /** @param out where screens are printed; null prints nothing */
    public AppHost(PrintStream out) throws IOException {
        this.out = out;
        cloud = new CloudApiServer();
        // Tries port 80 first (see newNode). out is assigned above, so a fallback message there is
        // printed.
        node = newNode();
        // The router takes the gateway address, so what the app reaches at its DHCP gateway is
        // this router.
        router = new RouterStandIn(GATEWAY_IP, "HomeNet", "admin");
        // The cloud passes this URL to the app. The node has to exist first because its port may
        // be one it chose itself.
        cloud.setSpeedTestNodeUrl(node.getUrl());
        cloud.addUser(USER, PASSWORD, "Demo User");
        cloud.addRouter(router.getDeviceId(), router.getModel());
        // Each row holds four strings and then two Integers, autoboxed from the literals. The
        // casts below follow this column order, and both the router and the cloud get the same six
        // values, so the two list the same stations.
        Object[][] stations = {
                {"AA:BB:CC:00:00:01", "Living room TV", "127.0.0.20", "Band5G", -48, 180000},
                {"AA:BB:CC:00:00:02", "Phone", "127.0.0.21", "Band2G", -76, 12000}};
        for (Object[] s : stations) {
            router.addStation((String) s[0], (String) s[1], (String) s[2], (String) s[3], (Integer) s[4], (Integer) s[5]);
            cloud.addStation(router.getDeviceId(), (String) s[0], (String) s[1], (String) s[2], (String) s[3], (Integer) s[4], (Integer) s[5]);
        }
    }

    /**
     * A BindException on port 80 sends the node to another port. The fallback is printed before
     * anything starts.
     */
    private SpeedTestNode newNode() throws IOException {
        try {
            return new SpeedTestNode(80);
        } catch (BindException e) {
            print("Port 80 is taken: the speed-test node listens elsewhere, and the probe host gets no answer.");
            return new SpeedTestNode(0);
        }
    }

    /** Starts the servers and points the app at them through the settings its code reads. */
    public void start() throws IOException, PackageManager.NameNotFoundException {
        cloud.start();
        node.start();
        router.start();
        router.setCloud("127.0.0.1", Integer.parseInt(cloud.getUrl().replaceAll("^.*:(\\d+)/$", "$1")));
        Cloudcheck app = Cloudcheck.APPLICATION;
        // An installed app is signed: this local build with the debug key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("CN=Android Debug,O=Android,C=US".getBytes(StandardCharsets.US_ASCII))};
        // The user allows what the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every device has an id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0dd5eed5");
        // Sets the WifiManager and ConnectivityManager state and arms the sticky connectivity
        // broadcast anew that step delivers.
        connectWifi(app);
        shareLogsFolder(app);
        // A view's animation advances as on a device: when its window draws a frame.
        ShadowView.setUseRealViewAnimations(true);
        // Overrides, at run time, the addresses the Application picked up when it was created.
        // launch() then repeats the server-info fetch that went out before this.
        app.getRunningEnvironmentManager().setRedirectorUrl(cloud.getUrl());
        app.getWifiIpManager().setUri(router.getWebUrl());
        print("Cloud API " + cloud.getUrl() + ", speed-test node " + node.getUrl() + ", router " + router.getAddress()
                + " (web " + RouterStandIn.WEB_PORT + ", telnet " + RouterStandIn.TELNET_PORT + ", agent " + RouterStandIn.AGENT_PORT + ")");
    }

    public void stop() {
        // Closes the activities top first, as a back stack unwinds. The servers then stop in the
        // reverse of start's order.
        for (int i = activities.size() - 1; i >= 0; i--) {
            close(activities.get(i));
        }
        activities.clear();
        router.stop();
        node.stop();
        cloud.stop();
        // The flag is static, so resetting it keeps the next test from inheriting real animations.
        ShadowView.setUseRealViewAnimations(false);
        // the app's process ends here: statics it keeps for its life start anew with the next host
        // (the tokens it holds by server address, in a static the next app takes over: the next servers may listen
        // at the same addresses)
        Cloudcheck.APPLICATION.getApplicationTokenManager().reset();
        // and the listeners of its actions: an earlier app's poll must not take the next app's answers
        com.weldabex.cloudcheck.smartifi.core.ActionController.INSTANCE.reset();
        try {
            // The field names must match the app's declarations. Otherwise getDeclaredField throws
            // NoSuchFieldException, which is rethrown below as IllegalStateException.
            setStatic(com.weldabex.cloudcheck.common.main.SmartifiActivity.class, "mWasLaunchedWithAction", false);
            setStatic(com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet.class, "localData", null);
            // its local broadcasts: the next app's receivers are the only ones, not every earlier app's too
            setStatic(LocalBroadcastManager.class, "mInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only for static fields: field.set with a null target on an instance field throws
     * NullPointerException. setAccessible lets it reach private ones.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A device's process has one data folder; here each test's Application gets its own, while the app's logger
     * keeps the folder of the process's first (CloudcheckLogger.LOG_FILE_PATH is fixed): this Application's logs
     * folder leads there, so that what it reads of its log is what the logger wrote.
     */
    private static void shareLogsFolder(Context context) throws IOException {
        // Example: the logger fixed its file in the first test's folder A, and this test's storage
        // folder B differs. B is emptied and removed, then made a symbolic link to A.
        Path logs = Paths.get(BaseBasicTestsStorageManager.getStorageFolderForLogs(context));
        Path loggers = Paths.get(CloudcheckLogger.LOG_FILE_PATH).getParent();
        // The two are equal only for the Application whose folder the logger fixed, and then there
        // is nothing to link.
        if (!logs.equals(loggers)) {
            if (Files.exists(logs)) {
                try (Stream<Path> files = Files.walk(logs)) {
                    // Reverse order puts a folder's children before the folder itself, so each
                    // folder is already empty when its own delete runs. A delete that fails only
                    // returns false and is not reported.
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
            // createSymbolicLink needs the parent folder to exist and the link path to be free.
            // That is why the deletion above and this call come first.
            Files.createDirectories(logs.getParent());
            Files.createSymbolicLink(logs, loggers);
        }
    }

    /** The device joins the router's Wi-Fi; the router's address is the DHCP gateway. */
    private void connectWifi(Context context) throws IOException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(router.getSsid());
        shadowInfo.setBSSID(router.getBssid());
        // Taken from the real interface, so the MAC that WifiInfo gives the app is the one the
        // host's network stack reports.
        String mac = wifiMac();
        shadowInfo.setMacAddress(mac);
        shadowInfo.setInetAddress(InetAddress.getByName(DEVICE_IP));
        // The -50 here matches the signal listed below for the device's own station. The 2437 MHz
        // frequency lies in the 2.4 GHz band, matching Band2G there.
        shadowInfo.setRssi(-50);
        shadowInfo.setLinkSpeed(300);
        shadowInfo.setFrequency(2437);
        shadowInfo.setNetworkId(1);
        // COMPLETED is the supplicant state of an associated, authenticated link.
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ipv4(DEVICE_IP);
        dhcp.gateway = ipv4(GATEWAY_IP);
        dhcp.netmask = ipv4("255.0.0.0");
        dhcp.dns1 = dhcp.gateway;
        dhcp.serverAddress = dhcp.gateway;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The router lists each joined device among its stations.
        router.addStation(mac, "Android", DEVICE_IP, "Band2G", -50, 72000);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are set, so a query by type sees Wi-Fi connected and mobile disconnected.
        // The Wi-Fi network is also the active one.
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(wifiNetwork);
        // the system's connectivity broadcast is sticky: a receiver registered later still gets it
        connectivityBroadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A fresh broadcast reaches every registration again, including those that got an earlier
        // one.
        reached.clear();
    }

    /** DhcpInfo's order: the first octet in the lowest byte. */
    private static int ipv4(String address) throws IOException {
        byte[] bytes = InetAddress.getByName(address).getAddress();
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /** The MAC of the namespace's Wi-Fi interface (build/netns/bin/java makes wlan0), as a device's WifiInfo gives it. */
    private static String wifiMac() throws IOException {
        NetworkInterface wlan0 = NetworkInterface.getByName("wlan0");
        if (wlan0 == null) {
            throw new IllegalStateException("No wlan0: run java through build/netns/bin/java");
        }
        // Writes each byte as two lower-case hex digits, with colons between the pairs. A negative
        // byte prints unsigned, so -1 gives ff.
        StringBuilder mac = new StringBuilder();
        for (byte b : wlan0.getHardwareAddress()) {
            mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
        }
        return mac.toString();
    }

    /** Builds the manifest's launcher activity, as the launcher does. */
    public void launch() {
        // Frames only on the clock's steps: endless animations would otherwise never let the looper idle.
        ShadowChoreographer.setPaused(true);
        // With the Choreographer paused, a frame comes only when the looper's clock passes this
        // delay. That ties frames to the clock that step advances.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MILLIS));
        Context app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app with the given intent, as another app does. */
    public void launch(Intent intent) {
        // Repeated from launch(), so a direct call with an intent also gets paused frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MILLIS));
        // On a device the settings start() makes stand before the app's process starts; here the Application
        // came first, and its start-up fetch of the server's information (Cloudcheck.initServerInfoManager)
        // went elsewhere: once that ended, the fetch goes out again, and ends before the app shows, as at a
        // device's start.
        ServerInfoManager info = Cloudcheck.APPLICATION.getServerInfoManager();
        // Any status but Updated sends the fetch out again. The first wait lets a fetch that is
        // still Updating end before another is asked for, and the second wait covers the new one.
        if (info.getStatus() != ServerInfoManager.Status.Updated) {
            awaitServerInfo(info);
            info.update(ServerInfoManager.UpdateOperations.GetServerInfo);
            awaitServerInfo(info);
        }
        open(intent);
    }

    /**
     * Resets clockTime first, so the first step does not advance the looper by all the real time
     * that passed since the last run. The wait ends when the status leaves Updating or after 15 s.
     */
    private void awaitServerInfo(ServerInfoManager info) {
        clockTime = System.currentTimeMillis();
        for (long end = clockTime + 15000; info.getStatus() == ServerInfoManager.Status.Updating && System.currentTimeMillis() < end; ) {
            step();
        }
    }

    /**
     * Lets the app run for up to millis, its main looper's clock following real time, printing each
     * new screen, until the screen description satisfies until (when not null) in two frames running,
     * as a person acts on a screen shown for a frame at least.
     * @return whether until was met
     */
    public boolean run(long millis, Predicate<String> until) {
        long end = System.currentTimeMillis() + millis;
        clockTime = System.currentTimeMillis();
        boolean met = false;
        while (System.currentTimeMillis() < end) {
            // step returns false between frames, so the screen is looked at only once per frame.
            if (!step()) {
                continue;
            }
            String screen = screen();
            // A window with width 0 has not been laid out yet. Its screen is neither printed nor
            // stored in lastScreen, so it prints once laid out, but it is still tested against
            // until.
            boolean laidOut = top() == null || top().getWindow().getDecorView().getWidth() > 0;
            if (laidOut && !screen.equals(lastScreen)) {
                lastScreen = screen;
                print(screen);
            }
            // Only the newest toast is seen. Two toasts in one frame print only the last, and a
            // repeat of the same text does not print again.
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                lastToast = toast;
                print("toast: " + toast);
            }
            // Example: if until holds at frames 5 and 6, run returns true at frame 6. If it holds
            // at 5 but not at 6, met resets, and two frames running are needed again.
            boolean holds = until != null && until.test(screen);
            if (holds && met) {
                return true;
            }
            met = holds;
        }
        return false;
    }

    /**
     * One turn of the main thread, as on a device: it wakes as soon as a message is posted to the main
     * looper (else after 2 ms, for what is due by then), its clock following real time; the services
     * the app started start, the activities it started open once the main looper has run what it held
     * before, finished ones close; and once each frame of the clock the top window is laid out if it
     * asked for it, and draws.
     * @return whether a frame was drawn
     */
    private boolean step() {
        ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(2);
        // The looper's clock moves by the real time since the last step, and everything that fell
        // due runs. clockTime then marks the new point.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clockTime));
        clockTime = now;
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // Each started service intent is taken once from Robolectric's queue, so none is delivered
        // twice.
        while ((intent = application.getNextStartedService()) != null) {
            startService(intent);
        }
        // opening keeps openStarted from being posted twice. It stays true until the posted call
        // runs.
        if (!opening && application.peekNextStartedActivity() != null) {
            // as a device: what the app started opens once the main looper has run what it held before the start,
            // frame included (the caller pauses first)
            opening = true;
            new Handler(Looper.getMainLooper()).post(this::openStarted);
        }
        // While an open is queued, the stack is left alone. The post runs at the idle below, and
        // finished activities come off on a later step. The loop goes on while each new top is
        // finishing too.
        while (!opening && !activities.isEmpty() && top().isFinishing()) {
            Activity finished = top();
            close(activities.remove(activities.size() - 1));
            if (!activities.isEmpty()) {
                // The result reaches the new top before it restarts and resumes, as
                // onActivityResult comes before onResume on a device.
                deliverResult(finished, activities.get(activities.size() - 1).get());
                activities.get(activities.size() - 1).restart().resume();
            }
        }
        // Runs what is due now, including a posted openStarted and whatever the lifecycle calls
        // above posted.
        shadowOf(Looper.getMainLooper()).idle();
        deliverSticky();
        return drawFrame();
    }

    /**
     * The sticky connectivity broadcast as a device delivers it: to each registration for it once, on
     * the main looper after registerReceiver returned. (Robolectric's own sticky broadcasts call
     * onReceive within registerReceiver, before the registering code goes on.)
     */
    private void deliverSticky() {
        // There is nothing to deliver until connectWifi has set the broadcast.
        if (connectivityBroadcast == null) {
            return;
        }
        for (ShadowApplication.Wrapper registration : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // reached.add returns false for a registration that was already reached, so each gets
            // the broadcast once. Each receiver gets its own copy, so changes one makes do not
            // reach the next.
            if (registration.getIntentFilter().matchAction(connectivityBroadcast.getAction()) && reached.add(registration)) {
                registration.getBroadcastReceiver().onReceive(registration.getContext(), new Intent(connectivityBroadcast));
            }
        }
    }

    /**
     * A device's frame: the top window draws itself (with its frame time), which advances what moves
     * in draw, such as a view's animation or a drawer's slide.
     * @return false when the last frame is less than a frame ago on the main looper's clock
     */
    private boolean drawFrame() {
        // Under Robolectric's paused looper this is the main looper's clock, which step advances.
        long now = SystemClock.uptimeMillis();
        // Example: with frames at 100 and 110 ms on that clock, the second returns false, and one
        // at 116 goes ahead.
        if (now - frameTime < FRAME_MILLIS) {
            return false;
        }
        frameTime = now;
        View window = top() == null ? null : top().getWindow().getDecorView();
        // mAttachInfo is null until the view is attached to a window, so a detached decor view
        // does not draw.
        Object attachInfo = window == null ? null : ReflectionHelpers.getField(window, "mAttachInfo");
        // as a device, only a window that something invalidated draws again
        if (attachInfo != null && window.getWidth() > 0 && window.getHeight() > 0 && window.isDirty()) {
            // The bitmap is made again only when the window's size changed.
            if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            // as a device's frame: a window that requested layout is measured and laid out before it draws
            if (window.isLayoutRequested()) {
                // Measured at exactly its current size, so the window keeps its bounds and only
                // what inside it asked for layout moves.
                window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
                window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
            }
            // A view's getDrawingTime reads this field, and animations step by it. Setting it
            // before draw brings them to the current frame's time.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", now);
            window.draw(new Canvas(frame));
        }
        // True whenever a frame was due, drawn or not, so run looks at the screen once per frame
        // even when nothing was invalidated.
        return true;
    }

    /**
     * Opens the activities the app has started; one started with CLEAR_TASK drops those started before it, which
     * a device never launches (they would open only once the caller paused).
     */
    private void openStarted() {
        // Cleared first, so an activity started while these open gets its own post from a later
        // step.
        opening = false;
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Example: a queue of A, B with CLEAR_TASK, and C opens B and then C, and A is
            // dropped.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                started.clear();
            }
            started.add(intent);
        }
        for (Intent next : started) {
            open(next);
        }
    }

    public Activity top() {
        // Null on an empty stack, which callers check for.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private void open(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // An explicit intent names its class. An implicit one is resolved through the package
        // manager, and a null resolution means the intent leaves the app.
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        Class<? extends Activity> type = null;
        try {
            type = component == null ? null : Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // not one of the app's activities
        }
        if (type == null) {
            print("leaves the app: " + intent);
            return;
        }
        // Example: the top is X, and an intent for X comes without CLEAR_TASK, either with
        // SINGLE_TOP or with X declared in a launch mode other than standard. X then gets the
        // intent instead of a second X being made.
        if (top() != null && top().getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0
                && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(component) != ActivityInfo.LAUNCH_MULTIPLE)) {
            // as a device: the activity pauses, gets the intent, and resumes
            activities.get(activities.size() - 1).pause().newIntent(parceled(intent, false)).resume();
            return;
        }
        // When clearTop returns false, open carries on and pushes a new instance.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(type, intent, component)) {
            return;
        }
        // CLEAR_TASK closes the whole stack, top first. Otherwise only the top pauses and stops,
        // and it stays below the new activity.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                close(activities.get(i));
            }
            activities.clear();
        } else if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        // setup runs create, start, postCreate, resume and visible, so the new activity shows at
        // once. It gets a parcelled copy of the intent.
        activities.add(Robolectric.buildActivity(type, parceled(intent, false)).setup());
    }

    /**
     * CLEAR_TOP: the activities above an open one of this type finish; it gets the intent (SINGLE_TOP
     * or a launch mode other than standard), or else finishes too and a new one is made.
     * @return whether the open one took the intent
     */
    private boolean clearTop(Class<? extends Activity> type, Intent intent, ComponentName component) {
        // Searches downwards from just below the top, so the nearest lower instance is taken. The
        // top itself is never matched here.
        for (int i = activities.size() - 2; i >= 0; i--) {
            if (activities.get(i).get().getClass() == type) {
                // Closes every activity above index i, top first.
                while (activities.size() > i + 1) {
                    close(activities.remove(activities.size() - 1));
                }
                // In the standard launch mode without SINGLE_TOP, the found instance is closed
                // too, and false sends open on to push a fresh one.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 && launchMode(component) == ActivityInfo.LAUNCH_MULTIPLE) {
                    close(activities.remove(i));
                    return false;
                }
                // Otherwise the found instance gets the intent, then restarts and resumes as a
                // stopped activity coming back to the front.
                activities.get(i).newIntent(parceled(intent, false)).restart().resume();
                return true;
            }
        }
        return false;
    }

    /** An activity started for a result hands it to the one that started it, before that one resumes. */
    private static void deliverResult(Activity finished, Activity caller) {
        try {
            // The shadow keeps what the finished activity passed to setResult. Its own starting
            // intent stands for the request, and the data arrives as a parcelled copy.
            Intent result = shadowOf(finished).getResultIntent();
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), result == null ? null : parceled(result, false));
        } catch (RuntimeException e) {
            // not started for a result
        }
    }

    private static int launchMode(ComponentName component) {
        try {
            // An activity that the package manager does not know counts as standard.
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /**
     * Robolectric runs ResultReceiver.send on the sender's thread; a device hands the result to the
     * receiver's Handler, here the main looper's. A service's result receivers are wrapped so.
     */
    private static final class MainThreadResultReceiver extends ResultReceiver {
        private final ResultReceiver target;

        MainThreadResultReceiver(ResultReceiver target) {
            // With a null Handler, send calls onReceiveResult at once on the sender's thread. That
            // call only posts, so target.send runs on the main looper.
            super(null);
            this.target = target;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            new Handler(Looper.getMainLooper()).post(() -> target.send(resultCode, resultData));
        }
    }

    /**
     * An intent as it reaches another activity or a service on a device: written to a Parcel and read
     * back, so that it shares no object with the one the sender keeps; but a ResultReceiver, a binder,
     * still reaches the sender's (which Robolectric's Parcel does not carry), for a service wrapped.
     */
    private static Intent parceled(Intent intent, boolean toService) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writing the intent out and reading it back gives a copy whose extras are separate
            // objects, so later changes to either intent stay out of the other.
            intent.writeToParcel(parcel, 0);
            // The write left the position at the end, so reading has to start again from 0.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Each ResultReceiver is put back by reference over what the parcel gave. For
                    // a service it is wrapped, so that its sends land on the main looper.
                    if (extras.get(key) instanceof ResultReceiver) {
                        ResultReceiver receiver = (ResultReceiver) extras.get(key);
                        copy.putExtra(key, toService ? new MainThreadResultReceiver(receiver) : receiver);
                    }
                }
            }
            return copy;
        } finally {
            // Recycling in finally returns the Parcel even when writing or reading throws.
            parcel.recycle();
        }
    }

    private void startService(Intent sent) {
        // toService is true here, so the service's result receivers post to the main looper.
        Intent intent = parceled(sent, true);
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = services.get(type);
            // A controller is reused while its service runs. After stopSelf the old instance is
            // destroyed and a new one created, as on a device's next start.
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                if (controller != null) {
                    controller.destroy();
                }
                controller = Robolectric.buildService(type, intent).create();
                services.put(type, controller);
            }
            // No flags. Every start gets start id 1.
            controller.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            print("no such service: " + intent);
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already paused or destroyed by the app itself
        }
    }

    /** Waits up to 30 s for the screen to show text, as a person looks for it; fails with the screen otherwise. */
    public void await(String text) {
        // Needs the text on two frames running, as run does.
        if (!run(30000, screen -> screen.contains(text))) {
            throw new AssertionError("no " + text + " on " + screen());
        }
    }

    /** Taps the top activity's view with this id as a person does: once it shows, enabled (within 30 s). */
    public void click(int id) {
        tap(() -> top() == null ? null : top().findViewById(id));
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on top once it shows, enabled. */
    public void clickDialogButton(int which) {
        // Only a showing AlertDialog offers buttons. getButton gives null for a button the dialog
        // lacks, and tap then keeps waiting.
        tap(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which) : null);
    }

    private void tap(Supplier<View> control) {
        // The control is looked up again each time it is tested, so a view the app made anew is
        // found. isShown also requires every ancestor to be visible.
        if (!run(30000, screen -> control.get() != null && control.get().isShown() && control.get().isEnabled())) {
            throw new AssertionError("not shown enabled: " + control.get() + " on " + screen());
        }
        // performClick runs the listener on this thread at once. Anything it posts runs on a later
        // run or step.
        control.get().performClick();
    }

    /** The current activity and its visible fragments, then the texts and buttons it shows (and any dialog's). */
    public String screen() {
        Activity activity = top();
        if (activity == null) {
            return "(no activity)";
        }
        // Example of a result: SomeActivity > SomeFragment: "Title" [OK] {name?} | dialog: "Sure?"
        // [Yes].
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments(fragment, screen);
            }
        }
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        screen.append(": ").append(String.join(" ", texts));
        // Only the latest dialog is read, so an earlier one still showing beneath it is left out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            screen.append(" | dialog: ").append(String.join(" ", dialogTexts));
        }
        return screen.toString();
    }

    private static void fragments(Fragment fragment, StringBuilder screen) {
        // An invisible fragment leaves out its children too, because the recursion stops there.
        if (fragment.isVisible()) {
            screen.append(" > ").append(fragment.getClass().getSimpleName());
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                fragments(child, screen);
            }
        }
    }

    /** Texts in quotes, buttons in brackets (marked when disabled), fields in braces; what is off screen is left out. */
    private static void texts(View view, List<String> texts) {
        // Skips views that are not shown, and laid-out views with no part on screen. A view with
        // width 0 has not been laid out yet, so it stays in.
        if (!view.isShown() || view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            // Runs of white space, newlines included, become one space, so a text on several lines
            // stays on one line of the description.
            String text = String.valueOf(((TextView) view).getText()).replaceAll("\\s+", " ").trim();
            // Button extends TextView, so it is handled here. A button is listed even when its
            // text is empty, as [].
            if (view instanceof Button) {
                texts.add("[" + text + (view.isEnabled() ? "]" : " (disabled)]"));
            } else if (!text.isEmpty()) {
                texts.add(view instanceof EditText ? "{" + text + "}" : "\"" + text + "\"");
            } else if (view instanceof EditText) {
                // An empty field shows its hint followed by ?, and a null hint prints as null.
                texts.add("{" + ((EditText) view).getHint() + "?}");
            }
        }
        // Children are listed in drawing order, depth first, after their parent's own text.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }

    private void print(String line) {
        if (out != null) {
            // Example: 12.3 s after the host was made, a line prints as "[ 12.3 s] line". The
            // flush makes each line appear at once.
            out.printf("[%5.1f s] %s%n", (System.currentTimeMillis() - startTime) / 1000.0, line);
            out.flush();
        }
    }
}
