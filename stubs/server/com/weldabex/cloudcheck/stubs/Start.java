// The start (not a stand-in): runs the app under Robolectric with the stand-in servers and prints what each screen shows.
package com.weldabex.cloudcheck.stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Runs the app for -Dstart.seconds (default 90) through JUnit, so that Robolectric sets up its
 * sandbox and creates the manifest's Application, then builds the launcher activity and prints
 * each screen on the console as the app moves on; the app's own log goes to -Dstart.log (default
 * target/start-app.log). Needs the test class path, -Drobolectric.usePreinstrumentedJars=false
 * and -Djdk.net.hosts.file naming a file that maps www.microsoft.com to 127.0.0.1.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) throws IOException {
        PrintStream console = System.out;
        File log = new File(System.getProperty("start.log", "target/start-app.log")).getAbsoluteFile();
        log.getParentFile().mkdirs();
        PrintStream appLog = new PrintStream(new FileOutputStream(log), true, "UTF-8");
        System.setOut(appLog);
        System.setErr(appLog);
        console.println("The app's log: " + log);
        Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            console.println("The start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's run; not a test (its name keeps Surefire away). */
    @RunWith(RobolectricTestRunner.class)
    public static class App {
        @Test
        public void run() throws Exception {
            // The process's own stdout: this class is loaded again in Robolectric's sandbox, and System.out goes to the log.
            AppHost host = new AppHost(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
            try {
                host.start();
                host.launch();
                host.run(Long.getLong("start.seconds", 90) * 1000, null);
            } finally {
                host.stop();
            }
        }
    }
}
