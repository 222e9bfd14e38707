/*
 * Covers the SDK's three record uploads: play-time spans uploaded on the next init, timed steps
 * stored as active records and uploaded by their task, and user tracing through ProxyServicePlusA.
 * Private Commplatform fields such as the tasks and timers are read through reflection so the
 * tests can run each task at once. The device's time zone is set to Asia/Shanghai before each test
 * and restored after it, and sentNow checks that uploaded times are epoch seconds close to now.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class RecordJobTest extends ScreenTestBase {
    /**
     * Holds the zone in place before the test, so deviceZoneBack can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Times go out as epoch seconds, right in any zone; the device here is eight hours ahead of GMT. */
    @Before
    public void deviceInShanghai() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void deviceZoneBack() {
        TimeZone.setDefault(zone);
    }

    /**
     * The greedy leading pattern takes the last value of the tag. If the tag is missing, parseLong
     * gets the whole text and throws. A time shifted by the zone's 8 hours (28800 s) would fail
     * the 600-second limit.
     */
    private static void sentNow(String sent, String tag) {
        long seconds = Long.parseLong(sent.replaceAll("(?s).*<" + tag + ">(-?\\d+)</" + tag + ">.*", "$1"));
        assertTrue(sent, Math.abs(System.currentTimeMillis() / 1000 - seconds) < 600);
    }

    /**
     * Any reflection failure becomes an AssertionError, so it fails the test rather than being
     * thrown as a checked exception.
     */
    private Object field(String name) {
        try {
            Field f = Commplatform.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(sdk);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for more uploads than the count before the action, then returns the newest one.
     */
    private String lastUpload(int before) {
        await(() -> server.received("recordData").size() > before);
        List<String> all = server.received("recordData");
        return all.get(all.size() - 1);
    }

    @Test
    public void playTimeIsRecordedAndUploadedOnTheNextInit() throws Exception {
        assertEquals(0, init());
        // The init worker sets this field, so the record task can only run after it is set.
        await(() -> field("pendingRecordTime") != null);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, game.getClass());
        // With the game's Activity as the top task, the minute task counts time as play.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Runnable minute = (Runnable) field("recordDataTask");
        // Two runs one second apart continue the same span rather than starting a second one.
        minute.run();
        Thread.sleep(1000);
        minute.run();
        int before = server.received("recordData").size();
        awaitWorkers();
        // Destroy and then init again, since the recorded play is uploaded on the next init.
        sdk.destroy();
        assertEquals(0, init());
        String sent = lastUpload(before);
        assertTrue(sent, sent.contains("<gameID>10002001</gameID>"));
        // The number of pieces from split minus one is the number of <record> tags.
        assertEquals("continued play is one span", 1, sent.split("<record>", -1).length - 1);
        String[] span = sent.replaceAll(".*<beginTime>(\\d+)</beginTime><endTime>(\\d+)</endTime>.*", "$1 $2").split(" ");
        // The begin and end times are digit strings of equal length, so string order is numeric
        // order.
        assertTrue(sent, span[0].compareTo(span[1]) < 0);
        sentNow(sent, "startTime");
    }

    @Test
    public void timedStepsAreCountedAndSentAsActiveRecords() {
        assertEquals(0, init());
        await(() -> field("activeRecordTimer") != null);
        ((Timer) field("activeRecordTimer")).cancel();
        List<Integer> codes = new ArrayList<>();
        sdk.loginEx(game, codes::add);
        // The init and the guest login are stored as two rows before anything is sent.
        await(() -> ActiveRecordTableAdapter.query(app).size() == 2);
        int before = server.received("userBehaviorRecord").size();
        ((Runnable) field("activeRecordTask")).run();
        await(() -> server.received("userBehaviorRecord").size() > before);
        String sent = server.received("userBehaviorRecord").get(before);
        assertTrue(sent, sent.contains("<oprID>/tpf/i/init.action</oprID><resultCode>0</resultCode>")
                && sent.contains("<oprID>/tpf/i/guestLogin.action</oprID><resultCode>0</resultCode>"));
        sentNow(sent, "stopTime");
        // Rows are removed once their upload is done.
        await(() -> ActiveRecordTableAdapter.query(app).isEmpty());
    }

    @Test
    public void tracingUploadsWhatTheSdkDidAndStopsThroughTheSameProxy() {
        assertEquals(0, init());
        // The trace screen opens through ProxyActivity, which is given the class name in its
        // extra.
        Intent screen = new Intent(game, ProxyActivity.class).putExtra("extra.class",
                "com.sdk.commplatform.dynamic.android.ui.UserTraceActivity");
        ProxyActivity trace = Robolectric.buildActivity(ProxyActivity.class, screen).setup().get();
        trace.findViewById(R.id.start_btn).performClick();
        Configuration land = new Configuration(trace.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After the switch to landscape, the start button stays hidden.
        trace.onConfigurationChanged(land);
        assertEquals(View.GONE, trace.findViewById(R.id.start_btn).getVisibility());
        Intent start = shadowOf(app).getNextStartedService();
        // Skips other started services until the tracing service.
        while (!start.getComponent().getClassName().equals(ProxyServicePlusA.class.getName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // This call is what the trace upload has to name.
        sdk.enterUserSetting(0, game);
        int before = server.received("recordData").size();
        ServiceController<ProxyServicePlusA> service = Robolectric.buildService(ProxyServicePlusA.class, start).create().startCommand(0, 1);
        String sent = lastUpload(before);
        assertTrue(sent, sent.contains("<name>traceuser</name>") && sent.contains("<o>Commplatform.enterUserSetting</o>"));
        sentNow(sent, "startTime");
        // Stop stops the same service component that start started, and the trace flag is cleared.
        trace.findViewById(R.id.stop_btn).performClick();
        assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        service.destroy();
        assertFalse(SDKSharePreference.getIsTrace(app));
    }
}
