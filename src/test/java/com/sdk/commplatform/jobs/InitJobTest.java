package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;

import org.junit.Test;

public class InitJobTest extends SdkTestBase {
    @Test
    public void initReachesTheServerAndMarksTheSdkInitialised() {
        assertEquals(0, init());
        assertTrue(SDKSharePreference.getIsInit(game));
        assertEquals(2001, sdk.getAppId());
    }
}
