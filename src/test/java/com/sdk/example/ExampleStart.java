package com.sdk.example;

import com.sdk.commplatform.jobs.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: the example game on a device stand-in (Robolectric), with the stand-in back-end. */
public class ExampleStart extends SdkTestBase {
    @Test
    public void start() {
        Robolectric.buildActivity(ExampleGame.class).setup();
        await(() -> ExampleGame.answers >= 9);
    }
}
