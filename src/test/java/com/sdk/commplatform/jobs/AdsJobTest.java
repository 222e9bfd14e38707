/*
 * Robolectric tests of the pause and exit ad screens. Each test registers ads on the stub server,
 * fakes Wi-Fi through the connectivity shadow and runs init. It then waits until ad pictures are
 * stored in the AdPicTableAdapter table before calling pause or gameResumeOrExit. The screen that
 * starts is built as a ProxyActivity from the next started intent, and its views are clicked. The
 * order of the tags that the callbacks record in calls is then checked.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.GridView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AdsJobTest extends SdkTestBase {
    /**
     * Each callback appends a tag here, so one equality check covers which callbacks fired and in
     * what order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Makes the active network a connected Wi-Fi one. The third test shows that ad pictures arrive
     * only after this, so calling it is what lets a screen appear.
     */
    private void wifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Each call takes a new intent from the started-activity queue, so consecutive calls see
     * consecutive screens. The assert fails with the intent's text if none was started or if its
     * extra.class does not end with the given name.
     */
    private Activity screen(String name) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(i), i != null && i.getStringExtra("extra.class").endsWith(name));
        return Robolectric.buildActivity(ProxyActivity.class, i).setup().get();
    }

    /**
     * Records "continue" only when the pause completion listener fires.
     */
    private void pause() {
        sdk.pause(new PageCallbackListener.OnPauseCompleteListener(game) {
            @Override
            public void onComplete() {
                calls.add("continue");
            }
        });
    }

    /**
     * Records "resume <code>" or "exit <code>" depending on which of the two listeners
     * gameResumeOrExit calls.
     */
    private void exit() {
        sdk.gameResumeOrExit(game, (code, r) -> calls.add("resume " + code), (code, r) -> calls.add("exit " + code));
    }

    /**
     * Blocks until the picture table holds at least one row for adType. In these tests ads of type
     * 1 feed the pause screen and ads of type 2 feed the exit screen.
     */
    private void picturesOf(int adType) {
        await(() -> !AdPicTableAdapter.queryByAdType(app, adType).isEmpty());
    }

    @Test
    public void pauseShowsTheCachedAdTilesAndContinueResumesTheGame() throws Exception {
        server.addAd(1, 1, "http://ads.example/pause");
        wifi();
        assertEquals(0, init());
        picturesOf(1);
        pause();
        Activity paused = screen("PauseActivity");
        GridView tiles = paused.findViewById(R.id.ad_gv);
        // One registered ad with its picture cached gives exactly one tile.
        assertEquals(1, tiles.getAdapter().getCount());
        tiles.getAdapter().getView(0, null, tiles).performClick();
        // Clicking the tile starts an activity whose data is the ad's link.
        assertEquals("http://ads.example/pause", shadowOf(app).getNextStartedActivity().getDataString());
        paused.findViewById(R.id.dialog_continue_layout).performClick();
        assertEquals(List.of("continue"), calls);
        assertTrue(paused.isFinishing());
    }

    @Test
    public void exitScreenResumesOnXOrBackAndExitsOnExit() throws Exception {
        server.addAd(2, 1, "http://ads.example/exit");
        wifi();
        assertEquals(0, init());
        picturesOf(2);
        exit();
        // Three rounds on three fresh exit screens. The X button resumes with STATUS_USER_CANCEL,
        // Back resumes with 0, and the exit button calls the exit listener with 0.
        screen("ExitActivity").findViewById(R.id.close_dialog_iv).performClick();
        exit();
        screen("ExitActivity").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit();
        screen("ExitActivity").findViewById(R.id.exit_btn).performClick();
        assertEquals(List.of("resume " + CallbackListener.STATUS_USER_CANCEL, "resume 0", "exit 0"), calls);
        // Choosing exit also clears the stored init flag.
        assertFalse(SDKSharePreference.getIsInit(game));
    }

    @Test
    public void adsWithoutPicturesAreNotShownUntilWifiBringsThem() throws Exception {
        server.addAd(2, 2, "http://store.example/app");
        server.setStorePackage("com.example.store");
        assertEquals(0, init());
        // Without Wi-Fi no pictures were cached, so pause and exit answer at once and no screen is
        // started.
        pause();
        exit();
        assertEquals(List.of("continue", "exit 0"), calls);
        assertNull(shadowOf(app).getNextStartedActivity());

        assertEquals(0, init());
        wifi();
        // Wi-Fi plus a connectivity broadcast is enough to bring the pictures, with no further
        // init.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        picturesOf(2);
        exit();
        // The store package is cleared on the server before the screen's extra is read. The exit
        // screen must therefore carry the value that init received, not a value fetched again.
        server.setStorePackage("");
        assertEquals("the store app that init named", "com.example.store",
                screen("ExitActivity").getIntent().getStringExtra("gstorePackageName"));
    }
}
