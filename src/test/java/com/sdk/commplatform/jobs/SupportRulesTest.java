/*
 * Checks support code under the SDK's screens. It covers how SDKSharePreference stores a password
 * and a session id, how SDKConfig loads the shipped and external config, how the ad picture table
 * filters and orders rows, the next-day helper of TimeTools, and how DownLoadManager resumes a cut
 * download. Each test works on real preferences, files, the ad table or a loopback HTTP server
 * through the app context from the base class.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;

public class SupportRulesTest extends SdkTestBase {

    @Test
    public void storedPasswordIsHexUnderKey1AndUndecryptableTextComesBackRaw() throws Exception {
        // Accented and Chinese characters must come back unchanged after encryption and hex
        // encoding.
        String pwd = "pässwörd 密码";
        SDKSharePreference.setAutoLoginPassword(app, pwd);
        // Reads the raw stored value from the "session" preferences, bypassing the getter.
        String stored = app.getSharedPreferences("session", 0).getString("autoLoginPassword", "");
        // The stored text is the hex of the AES-128 ciphertext under key 1, so decoding and
        // decrypting it gives the password back.
        assertEquals(pwd, AES.aes128decrypt(AES.hexToByte(stored), AESKEY.getKey1()));
        assertEquals(pwd, SDKSharePreference.getAutoLoginPassword(app));
        // "00AB" is valid hex but only two bytes, less than one AES block, so it cannot be
        // decrypted. The password getter then returns the raw text, while the session id getter
        // returns "". commit() writes at once, so the getters see it.
        app.getSharedPreferences("session", 0).edit().putString("autoLoginPassword", "00AB")
                .putString("sessionId", "00AB").commit();
        assertEquals("00AB", SDKSharePreference.getAutoLoginPassword(app));
        assertEquals("", SDKSharePreference.getSessionID(app));
    }

    @Test
    public void configIsReadFromTheShippedFileAndBadExternalTextIsRefused() throws Exception {
        // Clears the address and the project id, so the values checked next can only come from
        // loading.
        ServerUrl.setPortalONEAddr("");
        SDKConfig.projectID = "";
        // Loading the shipped file returns 0 and sets the HTTPS address to the stub server and the
        // project id to "1000".
        assertEquals(0, SDKConfig.loadSystemConfig(app));
        assertEquals("https://127.0.0.1:" + StubServer.HTTPS_PORT, ServerUrl.getPortalONEHttpsAddr());
        assertEquals("1000", SDKConfig.projectID);
        File external = new File(SDKConfig.EXTERNAL_CONFIG_PATH);
        external.getParentFile().mkdirs();
        // An external file whose text the loader refuses makes it return -1 and leaves the address
        // from the shipped file unchanged.
        Files.write(external.toPath(), "PortalONEAddr=10.0.0.9".getBytes());
        try {
            assertEquals(-1, SDKConfig.loadSystemConfig(app));
            assertEquals("https://127.0.0.1:" + StubServer.HTTPS_PORT, ServerUrl.getPortalONEHttpsAddr());
        } finally {
            // Deleted in finally so later loads in other tests do not find it.
            external.delete();
        }
    }

    @Test
    public void adTableListsByOrderAndGivesAnAdTypeOnlyOnceItsPictureIsStored() {
        // Inserted out of order and with no file path, so no row counts as downloaded yet.
        for (int order : new int[] {2, 0, 1}) {
            AdPicTableAdapter.insert(app, ad(order, null));
        }
        // Rows without a stored picture come back sorted by order, not by insertion.
        assertEquals(List.of(0, 1, 2), orders(AdPicTableAdapter.queryNoDownload(app)));
        // Orders 1 and 2 have ad type 2 (see ad), yet none is returned while its picture is
        // missing.
        assertTrue(AdPicTableAdapter.queryByAdType(app, 2).isEmpty());
        // update returns one changed row, giving the ad with order 1 its file path.
        assertEquals(1, AdPicTableAdapter.update(app, ad(1, "/ads/exit_1.png")));
        List<AdShowModel> stored = AdPicTableAdapter.queryByAdType(app, 2);
        assertEquals(List.of(1), orders(stored));
        assertEquals("/ads/exit_1.png", stored.get(0).filePath);
        assertEquals("http://ad/1", stored.get(0).link);
        // Once its picture is stored, order 1 leaves the not-downloaded list.
        assertEquals(List.of(0, 2), orders(AdPicTableAdapter.queryNoDownload(app)));
        // delete takes no filter and empties the table.
        AdPicTableAdapter.delete(app);
        assertTrue(AdPicTableAdapter.queryNoDownload(app).isEmpty());
    }

    @Test
    public void dayBoundaryOfARecordIsTheNextGmtMidnight() {
        // One second before a GMT midnight gives that midnight as fourteen digits: year, month,
        // day, hours, minutes and seconds.
        assertEquals("20261218000000", TimeTools.getNextDay(Date.from(Instant.parse("2026-12-17T23:59:59Z"))));
    }

    @Test
    public void downloadCutShortFailsAndResumesFromWhereItStopped() throws Exception {
        // Seed 7 gives the same 200000 bytes every run, so the final file can be compared byte for
        // byte.
        byte[] data = new byte[200000];
        new Random(7).nextBytes(data);
        // Port 0 lets the system pick a free loopback port, which is read back for the task's URL.
        HttpServer drops = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        drops.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // For a header such as "bytes=50000-", substring(6, …) skips "bytes=" and parses
            // 50000.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (range == null) {
                // The connection drops part way: a chunked body that never ends.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(data, 0, 50000);
                ex.getResponseBody().flush();
                throw new IOException("dropped");
            }
            // A ranged request gets 206 with the rest of the data from the asked offset and
            // Content-Range "bytes from-last/total", for example "bytes 50000-199999/200000".
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            ex.sendResponseHeaders(206, data.length - from);
            ex.getResponseBody().write(data, from, data.length - from);
            ex.close();
        });
        drops.start();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        DownLoadListener listener = new DownLoadListener() {
            public void onStart() {
            }

            public void onProgress(Object invoker, int percent) {
            }

            public void onFinish(Object invoker, byte[] bytes, int size) {
                events.add("finish " + size);
            }

            public void onError(Object invoker, int code, String message) {
                events.add("error " + code);
            }
        };
        File file = new File(app.getCacheDir(), "dl/sdk.apk");
        DownLoadTask task = new DownLoadTask("http://127.0.0.1:" + drops.getAddress().getPort() + "/sdk.apk", listener,
                null, file.getPath(), 0, null);
        // The task knows the full size before it starts.
        task.totalSize = data.length;
        try {
            DownLoadManager.getInstance().addTask(task);
            // The cut download reports error 1005, and currentSize keeps the 50000 bytes that
            // arrived. Adding the same task again resumes from there with a Range header.
            assertEquals("error 1005", events.poll(20, TimeUnit.SECONDS));
            assertEquals(50000, task.currentSize);
            DownLoadManager.getInstance().addTask(task);
            // The finish event reports the full 200000 bytes.
            assertEquals("finish 200000", events.poll(20, TimeUnit.SECONDS));
        } finally {
            drops.stop(0);
        }
        // The file equals the data, so the first 50000 bytes were kept and the rest appended after
        // them.
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    /**
     * Order 0 is ad type 1 and every other order is type 2. The picture URL and link carry the
     * order.
     */
    private static AdShowModel ad(int order, String filePath) {
        AdShowModel m = new AdShowModel();
        m.order = order;
        m.adType = order == 0 ? 1 : 2;
        m.picUrl = "http://pic/" + order;
        m.link = "http://ad/" + order;
        m.filePath = filePath;
        return m;
    }

    private static List<Integer> orders(List<AdShowModel> ads) {
        return ads.stream().map(a -> a.order).collect(Collectors.toList());
    }
}
