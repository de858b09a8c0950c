/*
 * Tests how ActionController hands statuses to listeners. The first test shows which listener
 * changes made inside a callback affect the same delivery and which affect the next status. The
 * second shows that a status set on a background thread reaches listeners only when the main
 * looper runs. Recorder appends name, state and data to the shared mCalls list, whose string form
 * is compared. The singleton is reset after each test so registrations don't leak into the next
 * one.
 */
package com.weldabex.cloudcheck.smartifi.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionControllerTest {

    /**
     * Shared by every listener in a test; entries are in delivery order.
     */
    private final List<String> mCalls = new ArrayList<>();

    private class Recorder implements IActionStatusListener<Object> {
        private final String mName;

        Recorder(String name) {
            mName = name;
        }

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, Object data) {
            mCalls.add(mName + ":" + state + ":" + data);
        }
    }

    /**
     * ActionController.INSTANCE is process-wide, so without this reset a listener from one test
     * would still receive statuses in the next.
     */
    @After
    public void tearDown() {
        ActionController.INSTANCE.reset();
    }

    /**
     * Trace: first is registered twice for PING, second once, and late is added and then removed
     * for LOGIN_USER. On IN_PROGRESS, first runs once, removes itself and second, and adds late
     * for PING. Second gets nothing, and late misses IN_PROGRESS but gets DONE:x. Since late is no
     * longer registered for LOGIN_USER, nothing records "y".
     */
    @Test
    public void listenersChangedDuringDeliveryTakeEffectFromTheNextStatus() {
        final Recorder late = new Recorder("late");
        final Recorder second = new Recorder("second");
        IActionStatusListener<Object> first = new IActionStatusListener<Object>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, Object data) {
                // This listener records only the state, so its entry has no data part.
                mCalls.add("first:" + state);
                ActionController.INSTANCE.unregisterListener(this);
                ActionController.INSTANCE.unregisterListener(second);
                ActionController.INSTANCE.registerListener(late, action);
            }
        };
        ActionController.INSTANCE.registerListener(first, MonitoredAction.ACTION_SERVER_PING);
        ActionController.INSTANCE.registerListener(second, MonitoredAction.ACTION_SERVER_PING);
        ActionController.INSTANCE.registerListener(first, MonitoredAction.ACTION_SERVER_PING);
        ActionController.INSTANCE.registerListener(late, MonitoredAction.ACTION_SERVER_LOGIN_USER);
        ActionController.INSTANCE.unregisterListener(late, MonitoredAction.ACTION_SERVER_LOGIN_USER);

        // Only this first PING status reaches first, which has removed itself by the time the DONE
        // status is set.
        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_SERVER_PING, ActionController.State.STATE_IN_PROGRESS, null);
        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_SERVER_PING, ActionController.State.STATE_DONE, "x");
        // This checks that the earlier unregisterListener(late, LOGIN_USER) took effect.
        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_SERVER_LOGIN_USER, ActionController.State.STATE_DONE, "y");

        assertEquals("[first:STATE_IN_PROGRESS, late:STATE_DONE:x]", mCalls.toString());
    }

    @Test
    public void statusFromABackgroundThreadIsDeliveredOnTheMainThread() throws InterruptedException {
        final List<Thread> threads = new ArrayList<>();
        ActionController.INSTANCE.registerListener(new IActionStatusListener<Object>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, Object data) {
                threads.add(Thread.currentThread());
            }
        }, MonitoredAction.ACTION_SERVER_PING);

        // The status is set off the main thread, so delivery has to be posted to the main looper.
        Thread worker = new Thread(() -> ActionController.INSTANCE.setActionStatus(
                MonitoredAction.ACTION_SERVER_PING, ActionController.State.STATE_DONE, null));
        worker.start();
        worker.join();
        // Nothing has arrived yet: Robolectric's main looper runs posted work only when the test
        // idles it.
        assertEquals(0, threads.size());

        // Running the queued work delivers the status on the looper's own thread.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, threads.size());
        assertEquals(getMainLooper().getThread(), threads.get(0));
    }
}
