package com.weldabex.cloudcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the cloud jobs against the stand-in servers, through the app's own managers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(null);
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startShowsTheSpeedTestHomeOnceTheServerGaveAConnection() {
        host.launch();
        assertTrue(host.screen(), host.screen().startsWith("SmartifiActivity"));

        boolean ready = host.run(60000, screen -> screen.contains("MainScreenFragment") && screen.contains("[Start test]"));

        assertTrue(host.screen(), ready);
        assertTrue(host.screen(), host.screen().startsWith("BasicTestActivity"));
        assertEquals("Loopback ISP", new BaseLocalData(Cloudcheck.APPLICATION).getIspName());
    }

    @Test
    public void loginWithTheRightPasswordLogsTheUserIn() {
        LoginManager login = Cloudcheck.APPLICATION.getLoginManager();
        login.setCloudcheckCredentials(AppHost.USER, AppHost.PASSWORD);
        login.login();

        host.run(20000, screen -> login.getStatus() == LoginManager.Status.Logged || login.getStatus() == LoginManager.Status.Error);

        assertEquals(LoginManager.Status.Logged, login.getStatus());
        assertTrue(login.isLogged());
    }

    @Test
    public void loginWithAWrongPasswordReportsInvalidCredentials() {
        LoginManager login = Cloudcheck.APPLICATION.getLoginManager();
        login.setCloudcheckCredentials(AppHost.USER, "wrong");
        login.login();

        host.run(20000, screen -> login.getStatus() == LoginManager.Status.Error || login.getStatus() == LoginManager.Status.Logged);

        assertEquals(LoginManager.Status.Error, login.getStatus());
        assertEquals(LoginManager.Error.InvalidCredentials, login.getError());
    }
}
