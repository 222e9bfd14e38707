/*
 * Loads the SDK's encrypted key-value configuration into public static fields and into ServerUrl,
 * and writes byte arrays to files under an exclusive lock. loadSystemConfig picks the release or
 * debug config from the stored run mode. It prefers a file on external storage and otherwise reads
 * the matching bundled raw resource, then AES-decrypts the bytes and parses them as Properties.
 * The static fields start as empty strings and keep those values until a successful load
 * overwrites them, so callers should run loadSystemConfig before reading them. byteToFile does not
 * take part in loading and uses closeStream for its cleanup.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileLock;
import java.util.Properties;

public class SDKConfig {
    private static final String LOG_TAG = "SDKConfig";
    /**
     * Set by loadSystemConfig from the matching property; a key missing from the config leaves its
     * field null, except subProjectID.
     */
    public static String projectID = "";
    public static String portalOnePwd = "";
    public static String SdkVersion = "";
    public static String SdkStaticVersion = "";
    public static String TestFlag = "";
    public static String GATrackId = "";
    public static String GAAccount = "";
    public static String SdkStaticVersionExt = "";
    public static String channel = "";
    public static String subProjectID = "";
    /**
     * Built once at class load from the external storage root; release mode reads config.txt and
     * every other run mode reads configdebug.txt.
     */
    public static final String EXTERNAL_CONFIG_PATH = Environment.getExternalStorageDirectory()+ "/GameSDK/config.txt";
    public static final String EXTERNAL_CONFIG_DEBUG_PATH = Environment.getExternalStorageDirectory()+ "/GameSDK/configdebug.txt";

    /**
     * Returns the written file, or null when the parent directory cannot be created, the lock is
     * unavailable or an IOException occurs.
     */
    public static File byteToFile(byte[] content, String filePath) {
        File file = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        FileLock fileLock = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                File parent = file.getParentFile();
                // Only a file that does not exist yet needs its parent created; if mkdirs reports
                // false, the method returns null.
                if (parent != null && !parent.exists() && !parent.mkdirs())
                    return null;
            }
            // Opened without truncating: the old content goes only once the lock is held
            fstream = new FileOutputStream(file, true);
            // tryLock does not wait, so a lock already held by another process yields null at
            // once.
            fileLock = fstream.getChannel().tryLock();
            // Without the lock nothing is written and null is returned
            if (null != fileLock) {
                // Truncating to zero first means shorter content leaves no tail of the old bytes;
                // appends then start at offset 0.
                fstream.getChannel().truncate(0);
                stream = new BufferedOutputStream(fstream);
                stream.write(content);
                stream.flush();
            } else {
                file = null;
            }
        } catch (IOException e) {
            // On failure the file at the path is deleted, which also removes any content it held
            // before the call.
            if (file != null) {
                if (!file.delete())
                    Logger.e(LOG_TAG, "file delete error");
            }
            Logger.e(LOG_TAG, "byteToFile error", e);
            file = null;
        } finally {
            // The lock is released before the streams close; closing the buffered stream also
            // closes fstream, so the second close has no further effect.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    Logger.e(LOG_TAG, "fileLock.release() error");
                }
            }
            closeStream(stream);
            closeStream(fstream);
        }
        return file;
    }

    /**
     * Returns false only when close throws; a null stream counts as success.
     */
    public static boolean closeStream(Closeable stream) {
        boolean ret = true;
        if (stream != null)
            try {
                stream.close();
            } catch (IOException e) {
                ret = false;
                Logger.e(LOG_TAG, "close stream error", e);
            }
        return ret;
    }

    public static int loadSystemConfig(Context context) {
        Properties properties = new Properties();
        String runMode = SDKSharePreference.getRunMode(context);
        Logger.i(LOG_TAG, "loadSystemConfig model = " + runMode);

        File configFile;
        // Any run mode other than "release" selects the debug file and debug resource.
        if (runMode.equals("release")) {
            configFile = new File(EXTERNAL_CONFIG_PATH);
        } else {
            configFile = new File(EXTERNAL_CONFIG_DEBUG_PATH);
        }
        InputStream fis = null;
        try {
            String disTxt = null;
            // An existing external file takes priority over the resource; fis is non-null after
            // this block only when that file was opened, which the fallback check below relies on.
            if (configFile.exists()) {
                fis = new FileInputStream(configFile);
                byte[] txt = PlatformTools.inputStream2Bytes(fis);
                disTxt = AES.aes128decrypt(txt,AESKEY.getKey2());

            }
            // Fall back to the bundled raw resource when no external config exists
            if (fis == null) {
                if (runMode.equals("release")) {
                    Logger.i(LOG_TAG, "loadSystemConfig R.raw.config");
                    fis =
                            Commplatform.getInstance().getSdkResources().getResources().openRawResource(R.raw.config);
                } else {
                    Logger.i(LOG_TAG, "loadSystemConfig R.raw.configdebug");
                    fis =
                            Commplatform.getInstance().getSdkResources().getResources().openRawResource(R.raw.configdebug);
                }
                byte[] txt = PlatformTools.inputStream2Bytes(fis);
                disTxt = AES.aes128decrypt(txt, AESKEY.getKey2());
            }
            // If the decrypted text is null, this line throws, the catch below returns -1, and no
            // config field has changed yet.
            properties.load(new ByteArrayInputStream(disTxt.getBytes("UTF-8")));
            ServerUrl.setPortalONEAddr(properties.getProperty("PortalONEAddr"));
            ServerUrl.setPortalONEPort(properties.getProperty("PortalONEPort"));
            ServerUrl.setPortalONEHttpsPort(properties.getProperty("PortalONEHttpsPort"));
            projectID = properties.getProperty("ProjectID");
            portalOnePwd = properties.getProperty("PortalONEPwd");
            SdkVersion = properties.getProperty("SdkVersion");
            SdkStaticVersion = properties.getProperty("SdkStaticVersion");
            TestFlag = properties.getProperty("TestFlag");
            GATrackId = properties.getProperty("GATrackId");
            GAAccount = properties.getProperty("GAAccount");
            SdkStaticVersionExt = properties.getProperty("SdkStaticVersionExt");
            channel = properties.getProperty("channel");
            // SubProjectID is the only key given a default: when it is missing, subProjectID
            // becomes the empty string rather than null.
            String pid = properties.getProperty("SubProjectID");
            if(pid != null) {
                subProjectID = pid;
            } else {
                subProjectID = "";
            }
            Logger.i(LOG_TAG, "subProjectID = " + subProjectID);

        } catch (IOException e) {
            Logger.e(LOG_TAG, "e = ", e);
            return -1;
        }catch (Exception e) {
            Logger.e(LOG_TAG, "e = ", e);
            return -1;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.e(LOG_TAG, "e = ", e);
                }
            }
        }
        return 0;
    }


}
