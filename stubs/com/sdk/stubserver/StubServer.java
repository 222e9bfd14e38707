/*
 * Stand-in for the SDK's back-end, which cannot be had: a small server on this machine only
 * (127.0.0.1, HTTP and HTTPS, plain JDK) that answers the SDK's endpoints from its own memory.
 * Sign-in pages, billing and the licence service are not rebuilt: pages are plain, orders stay
 * unpaid and the licence check always refuses.
 */
package com.sdk.stubserver;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Both servers route every request to handle, which serves a stored file under /files/, else a
 * page for the action, else an XML answer from api. All shared maps are read and changed while
 * holding this object's lock, and the public setters are synchronized on it too.
 */
public class StubServer {
    /**
     * Read once at class load from the system properties stub.httpPort and stub.httpsPort, falling
     * back to 18080 and 18443.
     */
    public static final int HTTP_PORT = Integer.getInteger("stub.httpPort", 18080);
    public static final int HTTPS_PORT = Integer.getInteger("stub.httpsPort", 18443);

    /**
     * Values written into operResultCode; checkVersion answers NO_NEW_VERSION when no listed
     * version differs from the offered app version.
     */
    public static final int OK = 0, UNKNOWN_APP = 20001, BAD_REQUEST = 20002, BAD_TOKEN = 20110,
            BAD_LOGIN = 20120, UNKNOWN_ORDER = 20602, REFUSED = 20901, NO_NEW_VERSION = 7002;

    /**
     * The action is the part of a path after PREFIX, without ".action"; FILES paths are served
     * from the files map; SMS_NUMBER fills both spNumber and receiver in init's smsCmd.
     */
    private static final String PREFIX = "/tpf/i/", FILES = "/files/", SMS_NUMBER = "10690000";

    private final HttpServer http;
    private final HttpsServer https;
    /**
     * App ID to app key; init compares the key with the request's appAuthCode.
     */
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    /**
     * Device identifier to guest account, so the same device gets its guest account back.
     */
    private final Map<String, String> guests = new HashMap<>();
    /**
     * Token to session; expired sessions are not removed, session() just treats them as absent.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Double> coins = new HashMap<>();
    /**
     * Keyed by orderID in insertion order; each order is itself a LinkedHashMap, so getOrder lists
     * fields in the order the pay page put them.
     */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /**
     * Complete bundle XML fragments, in the order they were added.
     */
    private final List<String> bundles = new ArrayList<>();
    private final Map<String, List<String>> gifts = new HashMap<>();
    private final Map<String, List<String>> subscriptions = new HashMap<>();
    /**
     * Each ad as {file name, link, adType, linkType}, all strings.
     */
    private final List<String[]> ads = new ArrayList<>();
    /**
     * A key mapped to null counts as missing, so its path falls through to a 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Every non-empty request body, by action, including bodies sent to pages or unknown actions.
     */
    private final Map<String, List<String>> received = new HashMap<>();
    /**
     * tokenHours sets both session lifetime and the expires value sent; guestCount numbers guests
     * from 1; adStamp starts at 1 and grows with each ad.
     */
    private int tokenHours = 24, guestCount, adStamp = 1, maxQueryInterVal = 60;
    /**
     * A null appVersion or sdkVersion means no app update or SDK file is offered.
     */
    private String queryIntervals = "5,10,30", storePackage = "", appVersion, appUpdateTime, baseHash, sdkVersion;
    private int appMandatory, sdkUpdateType;

    private static class Session {
        final String account;
        final int loginType;
        /**
         * Epoch milliseconds; not final because refreshToken moves it forward.
         */
        long expiresAt;

        Session(String account, int loginType, long expiresAt) {
            this.account = account;
            this.loginType = loginType;
            this.expiresAt = expiresAt;
        }
    }

    /** The app of the shipped config and channel files is known from the start. */
    private StubServer(int httpPort, int httpsPort) throws Exception {
        // Until more are put here, init accepts only this app ID with this key.
        apps.put("10002001", "stubAppKey2001");
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Bound to the loopback address; backlog 0 lets the system choose its default.
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        KeyStore ks = KeyStore.getInstance("JKS");
        // The keystore path comes from the system property stub.keystore, and construction fails
        // when it is unset or unreadable.
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only the server's own key is presented; null trust managers mean no client certificate
        // is checked against a custom store.
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Both servers share one handler; they differ only in the scheme that handle puts into
        // base.
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
    }

    /**
     * Construction binds both ports, and start begins accepting; the returned object is what tests
     * arrange state on and later stop.
     */
    public static StubServer start(int httpPort, int httpsPort) throws Exception {
        StubServer server = new StubServer(httpPort, httpsPort);
        server.http.start();
        server.https.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(HTTP_PORT, HTTPS_PORT);
        System.out.println("stub server on 127.0.0.1:" + HTTP_PORT + " (http) and :" + HTTPS_PORT + " (https)");
    }

    public void stop() {
        // A delay of 0 closes at once without waiting for open exchanges.
        http.stop(0);
        https.stop(0);
    }

    // ---- state the tests and the example may arrange or read ----

    public synchronized void addAccount(String account, String password) {
        accounts.put(account, password);
    }

    /** Plays the sign-in page's part: a token for the account, or null when refused. */
    public synchronized String login(String account, String password) {
        // Refused when the password is null or differs, and also for an unknown account, whose
        // stored password is null. A success gets loginType 1, like autoLogin.
        return password != null && password.equals(accounts.get(account)) ? newSession(account, 1) : null;
    }

    public synchronized void setCoinBalance(String account, double balance) {
        coins.put(account, balance);
    }

    /**
     * The intervals string goes into init's queryIntervals exactly as given, e.g. "5,10,30".
     */
    public synchronized void setPolling(String intervals, int maxInterval) {
        queryIntervals = intervals;
        maxQueryInterVal = maxInterval;
    }

    /** The game store app's package that the init answer names; empty by default. */
    public synchronized void setStorePackage(String packageName) {
        storePackage = packageName;
    }

    public synchronized void addBundle(String bundleID, String name, String desc, String productID, String fee,
            String... commodityNames) {
        Xml x = new Xml().open("bundle").leaf("bundleID", bundleID).leaf("bundleName", name).leaf("bundleDesc", desc);
        for (int i = 0; i < commodityNames.length; i++) {
            // Commodity IDs are numbered from 1 after the bundle ID: addBundle("b", …, "Sword",
            // "Shield") gives b_1 and b_2.
            x.open("commodity").leaf("commodityID", bundleID + "_" + (i + 1)).leaf("commodityName", commodityNames[i])
                    .leaf("commodityDesc", commodityNames[i]).leaf("commodityPicPath", "").close("commodity");
        }
        // Every product has chargeMode 1, autoRenew 0 and currency CNY.
        x.open("product").leaf("productID", productID).leaf("chargeMode", "1").leaf("autoRenew", "0")
                .leaf("fee", fee).leaf("currency", "CNY").close("product");
        bundles.add(x.close("bundle").toString());
    }

    public synchronized void addGift(String account, String giftID, String giftName, String giftDesc,
            String expireTime, String... privilegeIDs) {
        // validTime is the moment of adding; expireTime is stored as given.
        Xml x = new Xml().open("giftDetailInfo").leaf("giftID", giftID).leaf("giftName", giftName)
                .leaf("giftType", "1").leaf("validTime", now()).leaf("expireTime", expireTime)
                .leaf("applyPercent", "100").leaf("giftBriefDesc", giftName).leaf("giftDesc", giftDesc);
        for (String id : privilegeIDs) {
            x.leaf("privilegeID", id);
        }
        // Gifts are kept per account in the order added, and getSubGiftList pages through them.
        gifts.computeIfAbsent(account, k -> new ArrayList<>()).add(x.close("giftDetailInfo").toString());
    }

    /** Subscribes the account to a catalogue bundle; the subscribe page, left unpaid, adds none. */
    public synchronized void addSubscription(String account, String bundleID) {
        for (String b : bundles) {
            // Matches the escaped ID inside the stored fragments, so the bundle must be added
            // first. No match adds nothing, and a repeated bundle ID adds every match.
            if (b.contains("<bundleID>" + Xml.esc(bundleID) + "</bundleID>")) {
                subscriptions.computeIfAbsent(account, k -> new ArrayList<>()).add(b);
            }
        }
    }

    /** An ad with a picture of its own; adType 1 pause, 2 exit; linkType 1 web, 2 game store. */
    public synchronized void addAd(int adType, int linkType, String link) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64×64 PNG made in memory, so each ad has a picture to download.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        // Named after the list size: the first ad is ad0.png, the next ad1.png.
        String name = "ad" + ads.size() + ".png";
        files.put(name, png.toByteArray());
        ads.add(new String[] {name, link, String.valueOf(adType), String.valueOf(linkType)});
        // A new stamp makes the next init resend the whole ad list to a client holding the old
        // one.
        adStamp++;
    }

    /** A new app version; patch and baseApk may be null (no patch). A null apk withdraws it. */
    public synchronized void setAppUpdate(String versionCode, int mandatoryUpdate, byte[] apk, byte[] patch,
            byte[] baseApk) {
        // A null apk clears appVersion, so offersUpdate is false and the app.apk entry becomes
        // null, which handle treats as missing.
        appVersion = apk == null ? null : versionCode;
        appMandatory = mandatoryUpdate;
        appUpdateTime = now();
        files.put("app.apk", apk);
        files.put("app.patch", patch);
        // Sent as baseHash with the patch in init's answer.
        baseHash = baseApk == null ? null : sha256(baseApk);
    }

    /** A dynamic SDK file; sdkUpdateType 1 forces the upgrade. A null apk withdraws it. */
    public synchronized void setSdkFile(String version, int updateType, byte[] apk) {
        // A null apk clears sdkVersion, so init stops sending sdkFile.
        sdkVersion = apk == null ? null : version;
        sdkUpdateType = updateType;
        files.put("sdk.apk", apk);
    }

    /** The XML bodies posted to an action, e.g. "suggest", "recordData", "userBehaviorRecord". */
    public synchronized List<String> received(String action) {
        // A copy taken under the lock, so callers can't change the record or see it change while
        // they read.
        return new ArrayList<>(received.getOrDefault(action, new ArrayList<>()));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        // Defaults for the XML answer; the page branch switches the type to HTML.
        String type = "text/xml; charset=UTF-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            // Links in answers point back at the scheme, host and port the client actually used.
            String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                // Files are checked first. A /files/ path with no stored file is not under PREFIX,
                // so its action is "", and api answers 404.
                if (path.startsWith(FILES) && files.get(path.substring(FILES.length())) != null) {
                    sendFile(ex, files.get(path.substring(FILES.length())));
                    // sendFile writes and closes the exchange itself, so the common reply below
                    // must be skipped.
                    return;
                }
                // e.g. /tpf/i/init.action gives "init"; replace removes every ".action" in the
                // rest.
                String action = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).replace(".action", "") : "";
                if (body.length > 0) {
                    // Recorded before the action is resolved, so received() also sees bodies of
                    // refused or unknown requests.
                    received.computeIfAbsent(action, k -> new ArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
                }
                // Pages take precedence over API actions with the same name.
                String page = page(action, q);
                if (page != null) {
                    type = "text/html; charset=UTF-8";
                    out = page.getBytes(StandardCharsets.UTF_8);
                } else {
                    // The x-hw-dev-identifier header is what guestLogin keys guest accounts on.
                    String xml = api(action, q, body, base, ex.getRequestHeaders().getFirst("x-hw-dev-identifier"));
                    status = xml == null ? 404 : 200;
                    out = (xml == null ? "not found" : xml).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric page number, becomes a 500 whose body is the
            // exception's text.
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void sendFile(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            // Only the start of "bytes=N-" is used and any end is ignored, capped at the length. A
            // 3000-byte file with bytes=1000- gives 206, Content-Range bytes 1000-2999/3000 and
            // 2000 bytes.
            from = Math.min(Integer.parseInt(range.substring(6).split("-")[0].trim()), data.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
        ex.getResponseBody().write(data, from, data.length - from);
        ex.close();
    }

    private String api(String action, Map<String, String> q, byte[] body, String base, String device) {
        // Null when the token is missing, unknown or expired.
        Session s = session(q.get("token"));
        switch (action) {
        case "init":
            return init(doc(body), base);
        case "guestLogin": {
            // A device seen before gets its guest back. Otherwise a live guest token's account is
            // kept, or the next guestN is made, e.g. guest1. Each call issues a new token either
            // way.
            String account = device == null ? null : guests.get(device);
            if (account == null) {
                account = s != null && s.loginType == 2 ? s.account : "guest" + (++guestCount);
                if (device != null) {
                    guests.put(device, account);
                }
            }
            return loginResp("guestLogin", newSession(account, 2), account, 2);
        }
        case "autoLogin": {
            String account = q.get("loginAccount");
            String pwd = accounts.get(account);
            // The password comes from the security parameter; an unknown account fails the same
            // way as a wrong password.
            if (pwd == null || !pwd.equals(q.get("security"))) {
                return new Xml("autoLogin", BAD_LOGIN, "account or password is wrong").done();
            }
            return loginResp("autoLogin", newSession(account, 1), account, 1);
        }
        case "refreshToken":
            if (s == null) {
                return new Xml(action, BAD_TOKEN, "token unknown or expired").done();
            }
            // Extends the same token to tokenHours from now rather than issuing a new one.
            s.expiresAt = expiry();
            return new Xml(action, OK, "ok").leaf("token", q.get("token")).leaf("expires", "" + tokenHours).done();
        case "logoutToken":
            // Always OK, even for an unknown or missing token.
            sessions.remove(q.get("token"));
            return new Xml(action, OK, "ok").done();
        case "checkVersion": {
            Element d = doc(body);
            if (d == null) {
                return new Xml(action, BAD_REQUEST, "bad request").done();
            }
            Xml x = new Xml(action, OK, "ok");
            NodeList versions = d.getElementsByTagName("version");
            boolean any = false;
            // Each listed version gets its own appFile with its appID and packageName. When
            // appVersion is null, none qualify.
            for (int i = 0; i < versions.getLength(); i++) {
                Element v = (Element) versions.item(i);
                if (offersUpdate(text(v, "versionCode"))) {
                    appFile(x, base, true, text(v, "appID"), text(v, "packageName"));
                    any = true;
                }
            }
            return any ? x.done() : new Xml(action, NO_NEW_VERSION, "no new version").done();
        }
        case "getGameCoinBalance":
            if (s == null) {
                return new Xml(action, BAD_TOKEN, "token unknown or expired").done();
            }
            // Shown as a Double string, so an unset balance reads 0.0.
            return new Xml(action, OK, "ok").leaf("gameCoinBalance", String.valueOf(coins.getOrDefault(s.account, 0.0))).done();
        case "getOrder": {
            Map<String, String> o = orders.get(q.get("orderID"));
            // An order stored without an appID matches any appID; one with an appID must match the
            // query's.
            if (o == null || o.get("appID") != null && !o.get("appID").equals(q.get("appID"))) {
                return new Xml(action, UNKNOWN_ORDER, "unknown order").done();
            }
            Xml x = new Xml(action, OK, "submitted, awaiting payment").open("orderInfo");
            for (Map.Entry<String, String> e : o.entrySet()) {
                // The account is kept for queryConsumption but left out of the answer.
                if (!e.getKey().equals("account")) {
                    x.leaf(e.getKey(), e.getValue());
                }
            }
            return x.close("orderInfo").done();
        }
        case "queryBundle": {
            Xml x = new Xml(action, OK, "ok").open("bundleList");
            for (String b : bundles) {
                x.raw(b);
            }
            return x.close("bundleList").done();
        }
        case "getSubBundle": {
            if (s == null) {
                return new Xml(action, BAD_TOKEN, "token unknown or expired").done();
            }
            Xml x = new Xml(action, OK, "ok");
            for (String b : subscriptions.getOrDefault(s.account, new ArrayList<>())) {
                // Wraps each subscribed bundle with empty times and subScriptionState 0.
                x.open("bundleSubscription").raw(b).leaf("subTime", "").leaf("unSubTime", "").leaf("subExpireTime", "")
                        .leaf("subScriptionState", "0").close("bundleSubscription");
            }
            return x.done();
        }
        case "getSubGiftList": {
            if (s == null) {
                return new Xml(action, BAD_TOKEN, "token unknown or expired").done();
            }
            List<String> list = gifts.getOrDefault(s.account, new ArrayList<>());
            int size = Integer.parseInt(q.getOrDefault("pageSize", "100"));
            // pageNo counts from 1, and the defaults are page 1 of 100. With 5 gifts, pageSize 2
            // and pageNo 3, from is 4 and one gift is sent. A page past the end is clamped to an
            // empty list.
            int from = Math.min((Integer.parseInt(q.getOrDefault("pageNo", "1")) - 1) * size, list.size());
            Xml x = new Xml(action, OK, "ok").open("giftSubscriptionList");
            for (String g : list.subList(from, Math.min(from + size, list.size()))) {
                x.raw(g);
            }
            return x.close("giftSubscriptionList").done();
        }
        case "suggest": {
            Element d = doc(body);
            String content = d == null ? null : text(d, "content");
            // Feedback needs an XML body with a non-empty content element somewhere in it.
            return content == null || content.isEmpty() ? new Xml(action, BAD_REQUEST, "feedback is empty").done()
                    : new Xml(action, OK, "thank you").done();
        }
        case "recordData":
        case "userBehaviorRecord":
            // Only checks that the body parses as XML; its content is kept in received.
            return doc(body) == null ? new Xml(action, BAD_REQUEST, "bad request").done() : new Xml(action, OK, "ok").done();
        case "authSub":
        case "authSubExt":
        case "queryAuthSubExt":
            return new Xml(action, REFUSED, "the licence service is not available").done();
        default:
            // Null makes handle answer 404 "not found".
            return null;
        }
    }

    private String init(Element d, String base) {
        if (d == null) {
            return new Xml("init", BAD_REQUEST, "bad request").done();
        }
        String appID = text(d, "appID");
        // A missing appID, an unknown app or a mismatched appAuthCode all give UNKNOWN_APP.
        if (appID == null || !apps.containsKey(appID) || !apps.get(appID).equals(text(d, "appAuthCode"))) {
            return new Xml("init", UNKNOWN_APP, "unknown app or app key").done();
        }
        // timeStamp carries adStamp, which a client can send back as adTimeStamp to avoid getting
        // the ads again.
        Xml x = new Xml("init", OK, "ok").leaf("serverTime", now()).leaf("timeStamp", "" + adStamp)
                .leaf("queryIntervals", queryIntervals).leaf("maxQueryInterVal", "" + maxQueryInterVal)
                .leaf("tracePeriod", "60").leaf("specialScenePolicy", "0").leaf("gstorePackageName", storePackage)
                .open("smsCmd").leaf("spNumber", SMS_NUMBER).leaf("msgKeyword", "SUB").leaf("type", "1")
                .leaf("cmd", "SUB " + appID).leaf("receiver", SMS_NUMBER).leaf("transid", newId()).close("smsCmd");
        if (offersUpdate(text(d, "versionCode"))) {
            appFile(x, base, false, null, null);
        }
        // Sent whenever the client's sdkVersion differs, including when it sends none.
        if (sdkVersion != null && !sdkVersion.equals(text(d, "sdkVersion"))) {
            byte[] sdk = files.get("sdk.apk");
            x.open("sdkFile").leaf("sdkVersion", sdkVersion).leaf("sdkUpdateType", "" + sdkUpdateType)
                    .leaf("sdkSize", "" + kb(sdk)).leaf("sdkUpdateTime", now()).leaf("sdkHash", sha256(sdk))
                    .leaf("sdkUrl", base + FILES + "sdk.apk").close("sdkFile");
        }
        // Sent whenever the stamps differ, even when no ads exist, in which case the adList is
        // empty.
        if (!String.valueOf(adStamp).equals(text(d, "adTimeStamp"))) {
            x.open("adList");
            for (String[] a : ads) {
                ad(x, base, a);
            }
            x.close("adList");
        }
        return x.done();
    }

    private boolean offersUpdate(String installedVersion) {
        // Any different string counts, not only a higher one: with "11" offered and "12"
        // installed, it still offers the update.
        return appVersion != null && !appVersion.equals(installedVersion);
    }

    /** In checkVersion the patch is incURL; url closes the entry, so it comes last. */
    private Xml appFile(Xml x, String base, boolean check, String appID, String packageName) {
        // apk is non-null here, because appVersion is only set together with an apk.
        byte[] apk = files.get("app.apk"), patch = files.get("app.patch");
        x.open("appFile").leaf("versionCode", appVersion).leaf("versionDesc", "Version " + appVersion)
                .leaf("osVersion", "").leaf("size", "" + kb(apk)).leaf("developer", "Stub")
                .leaf("mandatoryUpdate", "" + appMandatory).leaf("updateTime", appUpdateTime);
        // check is true for checkVersion, which adds appID, packageName and incURL; init instead
        // gets patchURL, patchSize and baseHash.
        if (check) {
            x.leaf("appID", appID).leaf("packageName", packageName);
        }
        if (patch != null) {
            if (check) {
                x.leaf("incURL", base + FILES + "app.patch");
            } else {
                x.leaf("patchURL", base + FILES + "app.patch").leaf("patchSize", "" + kb(patch)).leaf("baseHash", baseHash);
            }
        }
        return x.leaf("hash", sha256(apk)).leaf("url", base + FILES + "app.apk").close("appFile");
    }

    private static void ad(Xml x, String base, String[] a) {
        x.open("ad").leaf("picUrl", base + FILES + a[0]).leaf("link", a[1]).leaf("adType", a[2]).leaf("linkType", a[3]).close("ad");
    }

    private String loginResp(String action, String token, String account, int loginType) {
        // Fresh logins always report the full tokenHours as expires.
        return new Xml(action, OK, "ok").leaf("token", token).leaf("expires", "" + tokenHours)
                .leaf("account", account).leaf("loginType", "" + loginType).done();
    }

    /** Web pages: a title and a line of text; the pay pages register their order, unpaid. */
    private String page(String action, Map<String, String> q) {
        Session s = session(q.get("token"));
        // Only for the recharge and record pages' text.
        String who = s == null ? "not signed in" : s.account;
        String id = q.get("orderID");
        switch (action) {
        case "loginPage":
            return html("Sign in", "Sign in to app " + q.get("appID") + ".");
        case "pay":
        case "payasyn":
        case "buyGameCoin":
            // Without an orderID, nothing is registered.
            if (id == null || id.isEmpty()) {
                return html("Payment", "No order given.");
            }
            // Coin purchases take their price and original price from fee, with goodsID gameCoin
            // and count 1.
            boolean coin = action.equals("buyGameCoin");
            Map<String, String> o = new LinkedHashMap<>();
            o.put("orderID", id);
            o.put("goodsID", coin ? "gameCoin" : q.get("goodsID"));
            o.put("goodsName", coin ? q.get("desc") : q.get("goodsName"));
            o.put("price", coin ? q.get("fee") : q.get("price"));
            o.put("originalPrice", coin ? q.get("fee") : q.get("originalPrice"));
            o.put("count", coin ? "1" : q.get("count"));
            o.put("desc", q.get("desc"));
            o.put("orderStatus", "3");
            o.put("appID", q.get("appID"));
            // Empty when not signed in, so queryConsumption counts the order for no one.
            o.put("account", s == null ? "" : s.account);
            // Reusing an orderID replaces the order but keeps its first position in the map.
            orders.put(id, o);
            return html("Payment", "Order " + id + " (" + o.get("goodsName") + ", " + o.get("price")
                    + ") is submitted and awaits payment.");
        case "recharge":
            return html("Recharge", "Game coins of " + who + ": " + (s == null ? 0.0 : coins.getOrDefault(s.account, 0.0)) + ".");
        case "queryConsumption": {
            int n = 0;
            for (Map<String, String> o2 : orders.values()) {
                // Counts every order of the signed-in account; queryType 1 only changes the title.
                n += s != null && s.account.equals(o2.get("account")) ? 1 : 0;
            }
            return html("1".equals(q.get("queryType")) ? "Recharge records" : "Consumption records",
                    "Orders of " + who + ": " + n + ".");
        }
        case "subbundle":
            return html("Bundle", "Bundle " + q.get("bundleID") + ", product " + q.get("productID") + ": subscription is not available.");
        case "subapplication":
            return html("Buy the app", "Licence for " + q.get("contentCode") + ": not available.");
        default:
            return null;
        }
    }

    private static String html(String title, String line) {
        // Title and text are escaped, so query values can't add markup.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Xml.esc(title) + "</title></head><body><p>"
                + Xml.esc(line) + "</p></body></html>";
    }

    // ---- helpers ----

    private Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        // Expired sessions stay in the map but are never returned.
        return s != null && s.expiresAt > System.currentTimeMillis() ? s : null;
    }

    private String newSession(String account, int loginType) {
        String token = newId();
        sessions.put(token, new Session(account, loginType, expiry()));
        return token;
    }

    private long expiry() {
        // The long literal keeps the product in long; 24 hours adds 86,400,000 ms.
        return System.currentTimeMillis() + tokenHours * 3600_000L;
    }

    private static String newId() {
        // 32 hex characters, used for both tokens and transids.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** yyyyMMddHHmmss in GMT, as the SDK reads it. */
    private static String now() {
        return TimeTools.getCurrentTime();
    }

    private static int kb(byte[] data) {
        // Rounds up: 1 and 1024 bytes give 1, 1025 gives 2, and 0 gives 0.
        return (data.length + 1023) / 1024;
    }

    private static String sha256(byte[] data) {
        return FileUtils.bytes2Hex(new Sha256().digestByOriginal(data));
    }

    /** Query values, form-decoded (%XX, and "+" as a space); a value that is not valid form encoding stays raw. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                // A pair without "=" maps its whole text to an empty value; for a repeated key,
                // the last value wins. Keys are not decoded.
                String v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    // An invalid escape such as "%zz" throws, and the raw value is kept.
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (Exception e) {
                    // not encoded: keep it raw
                }
                q.put(i < 0 ? pair : pair.substring(0, i), v);
            }
        }
        return q;
    }

    private static Element doc(byte[] body) {
        try {
            // Null on an empty or malformed body, which callers answer with BAD_REQUEST or treat
            // as absent.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Element d, String name) {
        NodeList list = d.getElementsByTagName(name);
        // The first matching element at any depth, or null when there is none.
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    /** Response XML: root xxxResp, operResultCode and operDesc first. */
    private static class Xml {
        private final StringBuilder sb = new StringBuilder();
        private String root;

        Xml() {
        }

        Xml(String action, int code, String desc) {
            // Only instances made this way have a root for done() to close; the no-argument form
            // builds fragments read through toString.
            root = action + "Resp";
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append('>');
            leaf("operResultCode", "" + code).leaf("operDesc", desc);
        }

        Xml open(String name) {
            sb.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Xml leaf(String name, String text) {
            // Text is escaped, and null gives an empty element.
            return open(name).raw(esc(text)).close(name);
        }

        Xml raw(String xml) {
            sb.append(xml);
            return this;
        }

        String done() {
            return close(root).toString();
        }

        static String esc(String s) {
            // "&" is replaced first so the entities added for "<" and ">" are not escaped again;
            // null becomes "".
            return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}
