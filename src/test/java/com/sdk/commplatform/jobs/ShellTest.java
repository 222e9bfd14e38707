/*
 * Checks the SDK's screens as hosted by ProxyActivity. open() starts the proxy with the screen's
 * full class name in BaseActivity.EXTRA_CLASS plus that screen's extras, and Robolectric drives it
 * through setup. Other tests check that every string, layout, raw or color resource the main
 * sources name resolves. They also check that the back key and finish reach the screen's static
 * listener and callback, and that PatchUtils rebuilds a file from a jbsdiff patch and rejects a
 * bad one. Static listeners set in a test are reset to null at its end, so later tests do not see
 * them.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.android.ui.BaseActivity;
import com.sdk.commplatform.dynamic.android.ui.ExitActivity;
import com.sdk.commplatform.dynamic.android.ui.FastWebView;
import com.sdk.commplatform.utils.PatchUtils;
import com.sdk.stubserver.StubServer;

import io.sigpipe.jbsdiff.Diff;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShellTest extends SdkTestBase {

    @Test
    public void everyScreenOpensThroughTheProxyWithItsExtrasAndLayout() {
        // The web screens load a page the stub server serves, the exit and pause screens get a
        // store package, and the update screen gets a URL, a version code and a size.
        Bundle web = extras("url", "http://127.0.0.1:" + StubServer.HTTP_PORT + "/tpf/i/loginPage.action");
        Bundle ads = extras("gstorePackageName", "com.example.store");
        Bundle update = extras("url", "http://127.0.0.1:" + StubServer.HTTP_PORT + "/files/app.apk");
        update.putString("verCode", "2");
        update.putLong("appSize", 2048);
        // Each row holds the screen name, its extras, and the proof that its layout loaded: either
        // a view class the content root must be, or an id that must be found.
        Object[][] screens = {
            {"GameShellLoadingActivity", new Bundle(), ProgressBar.class},
            {"UserSettingActivity", new Bundle(), R.id.tv_account_info},
            {"ExitActivity", ads, R.id.exit_btn},
            {"PauseActivity", ads, R.id.dialog_continue_layout},
            {"WebviewActivity", web, FastWebView.class},
            {"FullScreenWebviewActivity", web, FastWebView.class},
            {"UpdateActivity", update, R.id.tx_update_tip},
            {"ForceUpgradeActivity", new Bundle(), R.id.restart_btn},
            {"AutoLoginActivity", new Bundle(), R.id.account_text},
            {"UserFeedbackActivity", extras("token", "t"), R.id.edittext_feedback},
            {"NoUpdateActivity", new Bundle(), R.id.dialog_button_noupdate_ok},
        };
        for (Object[] s : screens) {
            ProxyActivity proxy = open((String) s[0], (Bundle) s[1]);
            // The first child of android.R.id.content is the root of the view the screen set.
            View root = ((ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0);
            // The screen name is the assertion message, so a failure names the screen.
            assertTrue((String) s[0], s[2] instanceof Class ? ((Class<?>) s[2]).isInstance(root)
                    : proxy.findViewById((Integer) s[2]) != null);
        }
    }

    @Test
    public void everyResourceTheCodeNamesResolves() throws Exception {
        String code;
        // Paths.get is relative to the working directory, so the test must run from the module
        // root. String literals within one line are removed afterwards, so R names inside quotes
        // are not counted.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            code = files.filter(f -> f.toString().endsWith(".java")).map(f -> {
                try {
                    return Files.readString(f);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }).collect(Collectors.joining()).replaceAll("\"[^\"\\n]*\"", "");
        }
        Resources res = app.getResources();
        // Only R.string, R.layout, R.raw and R.color are matched; ids and styles are not.
        Matcher m = Pattern.compile("R\\.(string|layout|raw|color)\\.(\\w+)").matcher(code);
        int found = 0;
        for (; m.find(); found++) {
            // A name absent from the generated nested R class throws NoSuchFieldException, which
            // fails the test.
            int id = Class.forName(R.class.getName() + "$" + m.group(1)).getField(m.group(2)).getInt(null);
            // Layouts are inflated so the views and attributes inside them resolve too; the other
            // kinds only need their value resolved.
            if (m.group(1).equals("layout")) {
                LayoutInflater.from(game).inflate(id, null);
            } else {
                res.getValue(id, new TypedValue(), true);
            }
        }
        // More than 40 matches shows that the source walk and the regex really found the code's
        // references.
        assertTrue(found > 40);
        // The GameDialog style is looked up by name in the SDK's package; 0 would mean it does not
        // exist.
        assertNotEquals(0, res.getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic"));
    }

    @Test
    public void backReachesTheScreenAndFinishReachesThePlugin() {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Each resume callback is recorded with its code.
        ExitActivity.setResumeListener((code, result) -> calls.add("resume " + code));
        ProxyActivity exit = open("ExitActivity", extras("gstorePackageName", "com.example.store"));
        // Back is consumed (true) on the exit screen; it calls the resume listener once with code
        // 0 and finishes the proxy.
        assertTrue(exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("resume 0"), calls);
        assertTrue(exit.isFinishing());
        ProxyActivity feedback = open("UserFeedbackActivity", extras("token", "t"));
        feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(feedback.isFinishing());
        // A dynamic proxy implements the callback interface, records each method name it is called
        // with and returns null.
        AutoLoginActivity.setCallback((AutoLoginAndSwitchAccountCallBack) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AutoLoginAndSwitchAccountCallBack.class},
                (p, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // Finishing the proxy that hosts the auto-login screen calls unLocked on the callback.
        open("AutoLoginActivity", new Bundle()).finish();
        assertTrue(calls.contains("unLocked"));
        // Run as a normal activity, the screen goes through its lifecycle and closes itself.
        ActivityController<AutoLoginActivity> alone = Robolectric.buildActivity(AutoLoginActivity.class);
        // Outside the proxy, the screen is given the application as its dynamic context before
        // setup.
        alone.get().setDynamicContext(app);
        alone.setup().pause().stop().get().finish();
        assertTrue(alone.get().isFinishing());
        alone.destroy();
        // Clears the static callback and listener so later tests start without them.
        AutoLoginActivity.setCallback(null);
        ExitActivity.setResumeListener(null);
    }

    @Test
    public void patchRebuildsTheNewFileAndRefusesABadPatch() throws Exception {
        // Seed 3 gives the same 30000 bytes every run. The new version differs only in the 11
        // bytes of text at offset 1000.
        byte[] old = new byte[30000];
        new Random(3).nextBytes(old);
        byte[] now = old.clone();
        System.arraycopy("version two".getBytes(), 0, now, 1000, 11);
        File dir = app.getCacheDir();
        File oldFile = new File(dir, "old.apk");
        File patch = new File(dir, "app.patch");
        File rebuilt = new File(dir, "new.apk");
        Files.write(oldFile.toPath(), old);
        try (FileOutputStream out = new FileOutputStream(patch)) {
            Diff.diff(old, now, out);
        }
        // Arguments are the old file, the file to write and the patch; the rebuilt bytes must
        // equal the new version exactly.
        PatchUtils.patch(oldFile.getPath(), rebuilt.getPath(), patch.getPath());
        assertArrayEquals(now, Files.readAllBytes(rebuilt.toPath()));
        // Text that is not a bsdiff patch makes the same call throw.
        Files.write(patch.toPath(), "not a patch".getBytes());
        assertThrows(Exception.class, () -> PatchUtils.patch(oldFile.getPath(), rebuilt.getPath(), patch.getPath()));
    }

    private ProxyActivity open(String screen, Bundle extras) {
        Intent intent = new Intent(game, ProxyActivity.class)
                .putExtra(BaseActivity.EXTRA_CLASS, "com.sdk.commplatform.dynamic.android.ui." + screen).putExtras(extras);
        return Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
    }

    private static Bundle extras(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }
}
