// The start (not a stand-in): runs the app under Robolectric with the stand-in servers and prints what each screen shows.
package com.weldabex.cloudcheck.stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app for -Dstart.seconds (default 60) through JUnit, so that Robolectric sets up its
 * sandbox and creates the manifest's Application, then builds the launcher activity and prints
 * each screen as the app moves on. Needs the test class path, -Drobolectric.usePreinstrumentedJars=false
 * and -Djdk.net.hosts.file naming a file that maps www.microsoft.com to 127.0.0.1.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's run; not a test (its name keeps Surefire away). */
    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost(System.out);
            try {
                host.start();
                host.launch();
                host.run(Long.getLong("start.seconds", 60) * 1000, null);
            } finally {
                host.stop();
            }
        }
    }
}
