/*
 * Drives the user settings screen, opened by enterUserSetting, with the navigation and sign-in
 * helpers of ScreenTestBase. enterUserSetting returns -11 when no user is signed in and 0 once one
 * is. Even with -11 after init, the screen still opens and shows the login row. The tests check
 * which rows are shown, what each row starts and which URL it loads with the session token.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.entry.LoginStatus;

import org.junit.Test;

public class UserSettingJobTest extends ScreenTestBase {
    /**
     * Package prefix of the screen class names carried in extra.class.
     */
    private static final String UI = "com.sdk.commplatform.dynamic.android.ui.";

    /**
     * Checks the return code, then takes the next started screen and checks that it is the
     * settings screen.
     */
    private ProxyActivity openSettings(int expected) {
        assertEquals(expected, sdk.enterUserSetting(0, game));
        ProxyActivity settings = nextScreen();
        assertEquals(UI + "UserSettingActivity", settings.getIntent().getStringExtra("extra.class"));
        return settings;
    }

    private static boolean shown(ProxyActivity settings, int id) {
        return settings.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void recordsRowSignsInFirstThenShowsTheRecords() {
        assertEquals(0, init());
        ProxyActivity settings = openSettings(-11);
        assertTrue(shown(settings, R.id.rl_setting_login));
        // Without a user, the records row opens the login page first. After sign-in, the same
        // screen loads the consumption records with the token and queryType=2.
        settings.findViewById(R.id.rl_setting_consumer_records).performClick();
        ProxyActivity login = nextScreen();
        assertTrue(url(login).contains("/tpf/i/loginPage.action"));
        String token = signIn(login);
        assertTrue(url(login), url(login).endsWith("/tpf/i/queryConsumption.action?token=" + token + "&queryType=2"));
        // Once a user is signed in, the call returns 0.
        assertEquals(0, sdk.enterUserSetting(0, game));
    }

    @Test
    public void rowsOfASignedInUser() {
        assertEquals(0, init());
        ProxyActivity settings = openSettings(-11);
        settings.findViewById(R.id.rl_setting_login).performClick();
        String token = signIn(nextScreen());
        assertTrue(shown(settings, R.id.rl_setting_logout));
        // The account row shows the signed-in account.
        assertEquals("13800000000", ((android.widget.TextView) settings.findViewById(R.id.tv_account_info)).getText().toString());
        settings.findViewById(R.id.rl_setting_recharge_records).performClick();
        // Recharge records use queryType=1, while the records row used 2.
        assertTrue(nextIntent().getStringExtra("url").endsWith("/tpf/i/queryConsumption.action?token=" + token + "&queryType=1"));
        settings.findViewById(R.id.rl_setting_recharge).performClick();
        assertTrue(nextIntent().getStringExtra("url").endsWith("/tpf/i/recharge.action?token=" + token));
        // Logout switches the rows back to login and sets the status to NotLogin.
        settings.findViewById(R.id.rl_setting_logout).performClick();
        assertTrue(shown(settings, R.id.rl_setting_login));
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
    }

    @Test
    public void otherRowsOpenTheirScreensOrClose() {
        assertEquals(0, init());
        ProxyActivity settings = openSettings(-11);
        settings.findViewById(R.id.rl_setting_feedback).performClick();
        assertEquals(UI + "UserFeedbackActivity", nextIntent().getStringExtra("extra.class"));
        settings.findViewById(R.id.rl_setting_check_version).performClick();
        assertEquals(UI + "NoUpdateActivity", nextIntent().getStringExtra("extra.class"));
        // Back and close both finish the settings screen.
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
        ProxyActivity again = openSettings(-11);
        again.findViewById(R.id.iv_close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsNeedInit() {
        // Without init the call returns -11, and once pending work has run no screen has been
        // started.
        assertEquals(-11, sdk.enterUserSetting(0, game));
        await(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
