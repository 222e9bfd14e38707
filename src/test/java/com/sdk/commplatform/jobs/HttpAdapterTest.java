/*
 * Drives CommPlatformImpl's HTTP calls directly against the StubServer, pairing a success with an
 * error for each parser family. cb builds a dynamic proxy of a callback interface that queues each
 * invoked method's name with its arguments. next takes the oldest queued call within 20 seconds
 * and asserts its name, so a test reads its callback sequence in order. Each string passed to odd
 * begins with an HTTP status, and the callbacks that follow show how that reply is handled. For
 * example, after odd("500 boom") onHttpError receives 500.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedBackCallback;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.stubserver.StubServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A success and an error of each parser family, through CommPlatformImpl and the real adapters. */
public class HttpAdapterTest extends SdkTestBase {
    /**
     * The shared singleton, so every test goes through the real HTTP adapters.
     */
    private final CommPlatformImpl api = CommPlatformImpl.getInstance();
    /**
     * Replaced by each cb call, so next always reads the queue of the callback built most
     * recently.
     */
    private BlockingQueue<Object[]> calls;

    /**
     * Runs before and after every test. A test that points a port at a closed socket therefore
     * leaves the next test with the stub server's ports again.
     */
    @Before
    @After
    public void pointAtStandIn() {
        ServerUrl.setPortalONEAddr("127.0.0.1");
        ServerUrl.setPortalONEPort("" + StubServer.HTTP_PORT);
        ServerUrl.setPortalONEHttpsPort("" + StubServer.HTTPS_PORT);
    }

    @Test
    public void login() throws Exception {
        GuestLoginModel guest = new GuestLoginModel();
        guest.appID = "10002001";
        api.ndLoginEx(guest, cb(GuestLoginCallback.class));
        // Guest login yields a result with loginType 2, whose token is then fed to refreshSession.
        GuestLoginResultModel got = (GuestLoginResultModel) next("guestLoginSuccess")[0];
        assertEquals(2, got.loginType);
        api.refreshSession(got.token, cb(SessionRefreshCallback.class));
        assertArrayEquals(new Object[] {got.token, 24}, next("sessionRefreshSuccess"));
        // The password holds &, a space, + and %, so autoLogin succeeds only if each one survives
        // request encoding.
        server.addAccount("amy", "p&w +1%");
        AutoLoginModel amy = new AutoLoginModel();
        amy.account = "amy";
        amy.password = "p&w +1%";
        api.autoLogin(amy, cb(AutoLoginCallback.class));
        next("autoLoginSuccess");
        // A reply cut off inside the token element, together with an empty model, ends in
        // autoLoginFail with -1.
        odd("200 <autoLoginResp><operResultCode>0</operResultCode><token>t");
        api.autoLogin(new AutoLoginModel(), cb(AutoLoginCallback.class));
        assertArrayEquals(new Object[] {-1}, next("autoLoginFail"));
    }

    @Test
    public void pay() throws Exception {
        String token = account("payer");
        server.setCoinBalance("payer", 12.5);
        api.getVirtualBalance(token, cb(GetVirtualBalanceCallback.class));
        // The fractional balance 12.5 comes back unchanged as a double.
        assertEquals(12.5, ((GetVirtualBalanceModel) next("getVirtualBalanceSuccess")[0]).gameCoinBalance, 0);
        api.checkPaySuccess("no-such-order", token, "10002001", cb(CheckPaySuccessCallback.class));
        // One failure produces two callbacks in order: onCommonInterfaceError with UNKNOWN_ORDER
        // as its second argument, then checkPayFail.
        assertEquals(StubServer.UNKNOWN_ORDER, next("onCommonInterfaceError")[1]);
        next("checkPayFail");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pkg() throws Exception {
        String token = account("gifted");
        // The trailing arguments become the gift's propertyId array, in the same order.
        server.addGift("gifted", "g1", "Gift", "A gift", "20991231000000", "p1", "p2");
        api.getMyGift(token, cb(GetMyGiftCallback.class));
        MyGiftInfo gift = ((MyGiftList<MyGiftInfo>) next("getMyGiftSuccess")[0]).giftList.get(0);
        assertEquals("g1", gift.giftId);
        assertArrayEquals(new String[] {"p1", "p2"}, gift.propertyId);
        odd("500 boom");
        api.getPkgList(token, "c", cb(GetPkgListCallback.class));
        // A 500 reply reaches onHttpError with the status as its second argument.
        assertEquals(500, next("onHttpError")[1]);
    }

    @Test
    public void setting() throws Exception {
        // Binding and then closing a server socket yields a loopback port with nothing listening
        // on it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerUrl.setPortalONEPort("" + closed.getLocalPort()); // feedback carries the token: HTTPS only
        }
        // The < and > in the text arrive escaped as &lt; and &gt;.
        api.userFeedback(null, "slow start <1>", "me@example.com", cb(FeedBackCallback.class));
        next("onFeedbackSuccess");
        assertTrue(server.received("suggest").stream().anyMatch(b -> b.contains("slow start &lt;1&gt;")));
        api.userFeedback(null, "", null, cb(FeedBackCallback.class));
        // Empty feedback with a null contact fails, with BAD_REQUEST as the first argument.
        assertEquals(StubServer.BAD_REQUEST, next("onFeedbackFailed")[0]);
    }

    @Test
    public void requestsSignedAtOnceEachGetTheirOwnSignature() throws Exception {
        // Each of two threads signs its own thread name twice in a row. Whenever the timestamp is
        // unchanged across the pair, both signatures must match. If a signature changes while the
        // timestamp stays the same, another thread's signing has affected this one. 3000 rounds
        // per thread give the threads many chances to overlap.
        Callable<Boolean> signs = () -> {
            for (int i = 0; i < 3000; i++) {
                String uri = Thread.currentThread().getName(), ts = HttpHeadConfig.getUTCTimestamp();
                String first = HttpHeadConfig.getSecurity(uri), again = HttpHeadConfig.getSecurity(uri);
                if (ts.equals(HttpHeadConfig.getUTCTimestamp()) && !first.equals(again)) {
                    return false;
                }
            }
            return true;
        };
        ExecutorService two = Executors.newFixedThreadPool(2);
        // invokeAll starts both tasks and returns only after both have finished.
        List<Future<Boolean>> done = two.invokeAll(List.of(signs, signs));
        two.shutdown();
        assertTrue(done.get(0).get() && done.get(1).get());
    }

    @Test
    public void subscribe() throws Exception {
        api.authSubscribe("t", "10002001", cb(AuthSubscribe.class));
        // A refusal arrives as AuthFail with REFUSED as its only argument.
        assertArrayEquals(new Object[] {StubServer.REFUSED}, next("AuthFail"));
        // Pointing the HTTPS port at a closed port makes the call end in onConnectError with 0 as
        // its second argument.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerUrl.setPortalONEHttpsPort("" + closed.getLocalPort());
        }
        api.authSubscribe("t", "10002001", cb(AuthSubscribe.class));
        assertEquals(0, next("onConnectError")[1]);
    }

    @Test
    public void authSub() throws Exception {
        api.authSubExt("10002001", cb(AuthSubCallback.class));
        // The refusal code and the server's message are passed on together.
        assertArrayEquals(new Object[] {StubServer.REFUSED, "the licence service is not available"}, next("authSubFailed"));
        // A reply cut off just after expireTime opens gives -1 and a null message.
        odd("200 <authSubExtResp><operResultCode>0</operResultCode><expireTime>");
        api.authSubExt("10002001", cb(AuthSubCallback.class));
        assertArrayEquals(new Object[] {-1, null}, next("authSubFailed"));
    }

    @Test
    public void recordData() throws Exception {
        RecordDataReqModel model = new RecordDataReqModel();
        // One record with two timestamp strings and a null third value.
        model.recordList = List.of(new RecordModel("20240101000000", "20240101001000", null));
        api.recordData(model, cb(RecordDataCallback.class));
        assertArrayEquals(new Object[] {"ok"}, next("recordDataSuccess"));
        // A 200 reply with an empty body goes to onCommonInterfaceError. Only its second and third
        // arguments, -1 and null, are compared.
        odd("200 ");
        api.recordData(model, cb(RecordDataCallback.class));
        assertArrayEquals(new Object[] {-1, null}, Arrays.copyOfRange(next("onCommonInterfaceError"), 1, 3));
    }

    @Test
    public void activeRecord() throws Exception {
        ActiveRecordModel model = new ActiveRecordModel();
        model.startTime = model.stopTime = "20240101000000";
        model.oprStaticsList = List.of(new OprStaticsModel());
        api.activeRecord(model, cb(ActiveRecordCallback.class));
        assertArrayEquals(new Object[] {"ok"}, next("activeRecordSuccess"));
        // A well-formed reply with a failing result code takes the fail path, passing the code and
        // operDesc through unchanged.
        odd("200 <r><operResultCode>20504</operResultCode><operDesc>later</operDesc></r>");
        api.activeRecord(model, cb(ActiveRecordCallback.class));
        assertArrayEquals(new Object[] {20504, "later"}, next("activeRecordFail"));
    }

    /**
     * Registers an account with password "pw" and signs it in, returning the token that the other
     * calls need.
     */
    private static String account(String name) {
        server.addAccount(name, "pw");
        return server.login(name, "pw");
    }

    /** A callback that records each call (name, then arguments) for next(). */
    private <T> T cb(Class<T> type) {
        // Each proxy gets a fresh queue, also stored in calls, so leftover calls from an earlier
        // callback cannot be read as this one's.
        BlockingQueue<Object[]> q = calls = new LinkedBlockingQueue<>();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // Slot 0 holds the method name. A null args array means the method takes no arguments,
            // so the record holds the name alone.
            Object[] call = new Object[a == null ? 1 : a.length + 1];
            call[0] = m.getName();
            if (a != null) {
                System.arraycopy(a, 0, call, 1, a.length);
            }
            q.add(call);
            // Methods returning boolean answer false and all others answer null.
            return m.getReturnType() == boolean.class ? false : null;
        }));
    }

    private Object[] next(String name) throws InterruptedException {
        // Waits up to 20 seconds. A missing call fails with the expected name, and the array that
        // is returned holds only the arguments.
        Object[] call = calls.poll(20, TimeUnit.SECONDS);
        assertNotNull("no call of " + name, call);
        assertEquals(name, call[0]);
        return Arrays.copyOfRange(call, 1, call.length);
    }
}
