/*
 * Runs the SDK's app-update and SDK-upgrade flows against the stub server, which each test sets up
 * with a version, a mandatory flag and files; withdraw() clears both after every test. Init,
 * checkVersion or pause make the SDK start screens. screen() polls Robolectric's started-activity
 * queue for the intent whose extra.class ends with a name and starts a ProxyActivity with it.
 * installer() waits for the ACTION_VIEW intent that hands an APK to the installer. installed()
 * makes the package manager report a file the test wrote as the game's installed APK, so patches
 * apply to bytes the test knows.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.framework.util.SdkUtils;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateJobTest extends SdkTestBase {
    /**
     * Result codes of every Init callback, in the order they arrive.
     */
    private final List<Integer> codes = new ArrayList<>();

    @After
    public void withdraw() {
        server.setAppUpdate(null, 0, null, null, null);
        server.setSdkFile(null, 0, null);
    }

    /** Starts the next screen the SDK opened whose class name ends with name. */
    private Activity screen(String name) {
        // A one-element array lets the lambda store the intent it found.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each call takes one intent off the queue, so intents that do not match are dropped
            // while waiting.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && String.valueOf(i.getStringExtra("extra.class")).endsWith(name)) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(ProxyActivity.class, found[0]).setup().get();
    }

    private Intent installer() {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * 4096 bytes of 7 with the text at offset 100, so two builds differ only there and a patch
     * between them stays small.
     */
    private static byte[] apk(String text) {
        byte[] b = new byte[4096];
        Arrays.fill(b, (byte) 7);
        byte[] t = text.getBytes();
        System.arraycopy(t, 0, b, 100, t.length);
        return b;
    }

    private static byte[] diff(byte[] from, byte[] to) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Diff.diff(from, to, out);
        return out.toByteArray();
    }

    /** The installed APK of the game is a file of ours. */
    private void installed(byte[] apk) throws Exception {
        File f = new File(app.getFilesDir(), "base.apk");
        Files.write(f.toPath(), apk);
        // The package's sourceDir points at the written file, so the SDK reads it as the installed
        // APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = f.getPath();
    }

    private void startInit() {
        sdk.Init(0, appInfo(), (code, result) -> codes.add(code));
    }

    @Test
    public void mandatoryUpdateFromInitDownloadsThePatchRebuildsTheApkAndInstallsIt() throws Exception {
        byte[] old = apk("game 1.0"), now = apk("game 2.0 with more");
        installed(old);
        // Version 2.0, mandatory flag 1, the full new APK, a patch from the installed build to the
        // new one, and the old build.
        server.setAppUpdate("2.0", 1, now, diff(old, now), old);
        startInit();
        Activity update = screen("UpdateActivity");
        // With a patch offered, the update screen shows the patch size; in the checkVersion test,
        // with no patch, it is GONE.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tx_update_patchsize).getVisibility());
        update.findViewById(R.id.tv_update_okbtn).performClick();
        // Turned while it downloads, the screen keeps showing the download.
        Configuration land = new Configuration(update.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        update.onConfigurationChanged(land);
        assertEquals(View.VISIBLE, update.findViewById(R.id.rl_update_download).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.rl_update_tip).getVisibility());
        Intent install = installer();
        // The install intent has the APK MIME type, and its file equals the new build rebuilt from
        // the installed APK plus the patch.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(now, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void decliningAMandatoryUpdateFailsInitAndAnOptionalOneCompletesItAndCanBeSilenced() {
        server.setAppUpdate("2.0", 1, apk("v2"), null, null);
        startInit();
        // Back on a mandatory update declines it: init reports -9990 and the init flag stays
        // false.
        screen("UpdateActivity").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> !codes.isEmpty());
        assertEquals(-9990, (int) codes.get(0));
        assertFalse(SDKSharePreference.getIsInit(game));

        server.setAppUpdate("2.1", 0, apk("v2.1"), null, null);
        codes.clear();
        startInit();
        Activity optional = screen("UpdateActivity");
        // Tapping the text row before cancel silences the optional update. Init still completes
        // with 0, and the next init opens no screen.
        optional.findViewById(R.id.tv_update_text).performClick();
        optional.findViewById(R.id.tv_update_cancelbtn).performClick();
        await(() -> !codes.isEmpty());
        assertEquals(0, (int) codes.get(0));
        assertTrue(SDKSharePreference.getIsInit(game));
        assertEquals(0, init());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPatchThatRebuildsAWrongApkShowsTheErrorDialogWhoseOkFetchesTheFullApk() throws Exception {
        byte[] old = apk("game 1.0"), now = apk("game 3.0");
        installed(old);
        // The patch is made from a different base, so applying it to the installed APK gives wrong
        // bytes. OK on the error dialog then downloads the full APK, which matches.
        server.setAppUpdate("3.0", 0, now, diff(apk("another base"), now), old);
        startInit();
        screen("UpdateActivity").findViewById(R.id.tv_update_okbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_error_ok).performClick();
        Intent install = installer();
        assertArrayEquals(now, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aFullApkUnlikeItsHashShowsTheInvalidNoticeAndIsNotKept() {
        server.setAppUpdate("2.0", 0, apk("v2"), null, null);
        startInit();
        Activity update = screen("UpdateActivity");
        // The server's full APK changes after the screen was shown, so the downloaded file no
        // longer matches the update the screen was given.
        server.setAppUpdate("2.0", 0, apk("v2 rebuilt"), null, null);
        update.findViewById(R.id.tv_update_okbtn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The invalid notice shows no cancel button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_error_cancel).getVisibility());
        // The service keeps its download folder from its first use.
        assertFalse(new File(new File(DownloadService.oldCopyPath).getParent(), "gameSDKUpdate.apk").exists());
    }

    @Test
    public void checkVersionOpensTheUpdateScreenOrTheNoUpdateScreen() {
        assertEquals(0, init());
        // With no update set on the server, version 1.0 leads to NoUpdateActivity.
        sdk.checkVersion("1.0", app.getPackageName(), game);
        Activity none = screen("NoUpdateActivity");
        none.findViewById(R.id.dialog_button_noupdate_ok).performClick();
        assertTrue(none.isFinishing());

        server.setAppUpdate("2.0", 0, apk("v2"), null, null);
        sdk.checkVersion("1.0", app.getPackageName(), game);
        Activity update = screen("UpdateActivity");
        // Opened by checkVersion, the update screen gets isFromSetting true. With no patch
        // offered, the patch size is hidden.
        assertTrue(update.getIntent().getBooleanExtra("isFromSetting", false));
        assertEquals(View.GONE, update.findViewById(R.id.tx_update_patchsize).getVisibility());
    }

    @Test
    public void aForcedSdkUpgradeThatIsCancelledMakesLaterCallsFailOnTheUpgradeScreen() throws Exception {
        // Version 9.9 of the SDK with the forced flag 1.
        server.setSdkFile("9.9", 1, apk("sdk 9.9"));
        assertEquals(0, init());
        // Cancel leaves the force-upgrade flag set, and the downloaded SDK file is already stored.
        screen("ForceUpgradeActivity").findViewById(R.id.cancel_btn).performClick();
        assertTrue(SDKSharePreference.getIsNeedDynamicForceUpgrade(game));
        assertArrayEquals(apk("sdk 9.9"), Files.readAllBytes(SdkUtils.getDownloadSdkFile(app, "gamesdk.apk").toPath()));
        boolean[] done = new boolean[1];
        // pause still calls its listener at once (done is checked right after) and opens the
        // force-upgrade screen again.
        sdk.pause(new PageCallbackListener.OnPauseCompleteListener(game) {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        assertTrue(done[0]);
        screen("ForceUpgradeActivity");
    }
}
