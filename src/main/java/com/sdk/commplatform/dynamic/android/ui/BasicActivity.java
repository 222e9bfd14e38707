/*
 * Applies the screen orientation saved in preferences to the host activity when it is created, and
 * records the current orientation in a static field for other screens.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class BasicActivity extends BaseActivity
{
    private static final String TAG = "BasicActivity";
    /**
     * Static, so it holds the value read by the screen created most recently, not this instance's
     * own.
     */
    protected static int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int orientation = SDKSharePreference.getScreenOrientation(that.getApplicationContext());
        Logger.i(TAG,"orientation = "+orientation);
        // Read before the request below is applied, so it is the orientation the screen opened in.
        mOrientation = that.getResources().getConfiguration().orientation;
        Logger.i(TAG, "mOrientation = " + mOrientation);
        // stored setting: 0 = vertical, 1 = horizontal
        if(orientation == 0)
        {
            that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if(orientation == 1)
        {
            that.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
