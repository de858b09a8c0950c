package com.weldabex.cloudcheck.jobs;

import android.view.View;
import android.widget.EditText;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        java.io.PrintStream ps = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/scratch-screens.log"), true);
        System.setOut(ps);
        java.util.logging.FileHandler fh = new java.util.logging.FileHandler("/tmp/scratch-app.log");
        fh.setFormatter(new java.util.logging.SimpleFormatter());
        java.util.logging.Logger.getLogger("").addHandler(fh);
        host = new AppHost(ps);
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
        try {
            java.lang.reflect.Field f = com.weldabex.cloudcheck.common.main.SmartifiActivity.class.getDeclaredField("mWasLaunchedWithAction");
            f.setAccessible(true);
            f.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void click(int id) {
        View v = host.top().findViewById(id);
        System.out.println("click " + v);
        v.performClick();
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    @Test
    public void explore() {
        android.content.Intent intent = new android.content.Intent("com.weldabex.cloudcheck.LAUNCH");
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), com.weldabex.cloudcheck.common.main.SmartifiActivity.class.getName());
        intent.putExtra("action", "smartifi");
        host.launch(intent);
        host.run(5000, s -> s.contains("GotitScreenFragment"));
        click(R.id.btn_gotit);
        host.run(20000, s -> s.contains("ConsentScreenFragment") || s.contains("UserLoginFragment") || s.contains("SthWentWrong"));
        if (host.screen().contains("ConsentScreenFragment")) {
            click(R.id.btn_accept);
            host.run(20000, s -> s.contains("UserLoginFragment") || s.contains("SthWentWrong"));
        }
        if (host.screen().contains("UserLoginFragment")) {
            type(R.id.email, AppHost.USER);
            type(R.id.pass, AppHost.PASSWORD);
            click(R.id.login);
        }
        host.run(30000, s -> s.contains("WifiDeviceLoginFragment") || s.contains("StationsFragment") || s.contains("DataCollectionFragment") || s.contains("SthWentWrong"));
        if (host.screen().contains("WifiDeviceLoginFragment")) {
            type(R.id.username, "admin");
            type(R.id.password, "admin");
            click(R.id.continue_button);
            host.run(60000, s -> s.contains("StationsFragment") || s.contains("DataCollectionFragment") || s.contains("SthWentWrong"));
        }
        if (host.screen().contains("DataCollectionFragment")) {
            click(R.id.btn_accept);
            host.run(30000, s -> s.contains("StationsFragment") && !s.contains("xx") || s.contains("SthWentWrong"));
        }
        host.run(15000, null);
        System.out.println("telnet " + host.router.isTelnetEnabled() + " agent " + host.router.isAgentRunning());
    }
}
