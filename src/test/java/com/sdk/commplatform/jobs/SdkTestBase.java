/*
 * Gives each test a started game: the StubServer, started once per JVM, a fresh copy of the
 * channel file, the phone-state permission, a signature on the app's package, a game Activity and
 * the SDK singleton. After each test it waits for the SDK's workers, destroys the SDK, resets
 * static URL and header settings, and puts a new Commplatform into its static field, so the next
 * test gets new state. init(), await() and awaitWorkers() let tests wait for answers that come
 * from worker threads, and odd() points the HTTPS portal at a server the test controls.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.stubserver.StubServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in back-end, the game's channel file and a game Activity, as a game's start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so one server serves every test in the JVM and keeps its accounts and records across
     * tests.
     */
    protected static StubServer server;
    private static HttpsServer odd;
    /**
     * Volatile because the HTTPS handler thread reads it while the test thread writes it.
     */
    private static volatile String reply;
    protected Application app;
    protected Activity game;
    protected Commplatform sdk;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = StubServer.start(StubServer.HTTP_PORT, StubServer.HTTPS_PORT);
        }
        File channel = new File(SDKChannelConfig.EXTERNAL_CHANNEL_PATH);
        channel.getParentFile().mkdirs();
        // Replaced before every test, so a test that changes the file does not affect the next
        // one.
        Files.copy(new File("stubs/com/sdk/stubserver/channel").toPath(), channel.toPath(), StandardCopyOption.REPLACE_EXISTING);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A device signs every installed app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The instance stopGame put in place, so its state is new for each test.
        sdk = Commplatform.getInstance();
    }

    @After
    public void stopGame() throws Exception {
        // Let the SDK finish what its HTTP workers are doing before the game goes.
        awaitWorkers();
        sdk.destroy();
        // The next test's SDK starts as a fresh process would.
        HttpHeadConfig.setX_hw_dev_identifier("");
        ServerUrl.setPortalONEHttpsPort("" + StubServer.HTTPS_PORT);
        ServerUrl.setPortalONEPort("" + StubServer.HTTP_PORT);
        // Calls the private constructor and stores the result in the static instance field, so the
        // next getInstance returns fresh state.
        Field instance = Commplatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Constructor<Commplatform> create = Commplatform.class.getDeclaredConstructor();
        create.setAccessible(true);
        instance.set(null, create.newInstance());
    }

    protected AppInfo appInfo() {
        AppInfo info = new AppInfo();
        info.ctx = game;
        info.setAppId(2001);
        info.setAppKey("stubAppKey2001");
        return info;
    }

    /** Inits the SDK as a game does and waits for its answer. */
    protected int init() {
        List<Integer> codes = new ArrayList<>();
        // Keeps only the code; the result is not needed here.
        sdk.Init(0, appInfo(), (code, result) -> codes.add(code));
        await(() -> !codes.isEmpty());
        // The init worker goes on after the answer: timers, network receiver, session refresh.
        awaitWorkers();
        // The first code is init's answer.
        return codes.get(0);
    }

    protected void awaitWorkers() {
        // Done when every thread named "tantalum-worker" is WAITING, which also holds when none
        // exists.
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("tantalum-worker") && t.getState() != Thread.State.WAITING));
    }

    /** Runs the main looper until the condition holds; answers arrive from the HTTP worker threads. */
    protected void await(BooleanSupplier done) {
        // After 20 seconds without the condition, the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            // Runs the tasks the worker threads posted to the main looper, which is where
            // callbacks reach the test.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs tasks posted after the condition held, so await(() -> true) is a single
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the HTTPS portal at a server of the test's own that answers "status body". */
    protected static void odd(String statusAndBody) throws Exception {
        // Made once and then kept; later calls only change the reply.
        if (odd == null) {
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Port 0 lets the system pick a free port on the loopback address.
            odd = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            odd.setHttpsConfigurator(new HttpsConfigurator(ssl));
            odd.createContext("/", ex -> {
                // The first three characters are the status and the body starts after the space:
                // "200 <x/>" gives 200 and "<x/>". An empty body is sent as length -1, meaning no
                // body.
                byte[] body = reply.substring(4).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(Integer.parseInt(reply.substring(0, 3)), body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            odd.start();
        }
        reply = statusAndBody;
        // Only the HTTPS port changes; stopGame points it back at the StubServer after the test.
        ServerUrl.setPortalONEHttpsPort("" + odd.getAddress().getPort());
    }
}
