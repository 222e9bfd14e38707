/*
 * Tests of loginEx after init. On success a guest is signed in whose uin starts with "guest", and
 * the session id and account type 2 are stored in preferences. After an init refused for a wrong
 * app key, loginEx reports -1 and the status stays NotLogin.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GuestLoginJobTest extends SdkTestBase {
    private final List<Integer> codes = new ArrayList<>();

    @Test
    public void loginExSignsInAGuestAndSavesTheSession() {
        assertEquals(0, init());
        sdk.loginEx(game, codes::add);
        await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
        assertEquals(LoginStatus.GuestLogin, sdk.getLoginStatus());
        assertTrue(sdk.getLoginUin().startsWith("guest"));
        assertEquals(sdk.getSessionId(), SDKSharePreference.getSessionID(game));
        assertEquals(2, SDKSharePreference.getLoginAccountType(game));
    }

    @Test
    public void loginExAfterARefusedInitIsRefusedAgainWithMinus1() {
        AppInfo info = appInfo();
        info.setAppKey("wrongKey");
        sdk.Init(0, info, (code, result) -> codes.add(code));
        await(() -> !codes.isEmpty());
        sdk.loginEx(game, codes::add);
        // Waiting for a second code keeps the init result, -9990, apart from the login result.
        await(() -> codes.size() == 2);
        assertEquals(List.of(-9990, -1), codes);
        assertEquals(LoginStatus.NotLogin, sdk.getLoginStatus());
    }
}
