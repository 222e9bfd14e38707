/*
 * Loads channel settings into public static fields and offers small file helpers. loadSystemConfig
 * reads an encrypted properties file, preferring the external channel.txt and otherwise the raw
 * resource named channel, and decrypts it with AESKEY.getKey3. It then copies channel,
 * SubProjectID, AppId, AppKey, appType and CurrentSdkStaticVersion into the static fields, which
 * other code reads directly. byteToFile writes a byte array to a path under a non-blocking file
 * lock, and closeStream closes a stream while logging rather than throwing.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.tools.AESKEY;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

/**
 * 读取渠道配置文件中的渠道、appId、appKey等信息
 */
public class SDKChannelConfig
{
    private static final String logTag = "SDKChannelConfig";

    /**
     * These string fields hold "" until loadSystemConfig runs; channel, AppId, AppKey and
     * CurrentSdkStaticVersion are then overwritten even with null when their property is missing,
     * while subProjectID keeps its old value in that case.
     */
    public static String channel = "";

    public static String subProjectID = "";

    public static String AppId = "";

    public static String AppKey = "";

    // 应用类型，默认为1
    public static int appType = 1;

    public static String CurrentSdkStaticVersion = "";

    // 外置channel文件路径
    public static final String EXTERNAL_CHANNEL_PATH = Environment.getExternalStorageDirectory() + "/GameSDK/channel.txt";

    /**
     * byte[]转File(文件)
     * 
     * @return
     */
    public static File byteToFile(byte[] bytes, String filePath)
    {
        // Returns the written File, or null when the parent directory cannot be created, when
        // tryLock returns null because another holder has the lock, or when an IOException occurs,
        // in which case the partial file is deleted.
        FileLock fileLock = null;
        File mFile = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try
        {
            mFile = new File(filePath);
            if (!mFile.exists())
            {
                File parentFile = mFile.getParentFile();
                if (parentFile != null && !parentFile.exists())
                {
                    if (!parentFile.mkdirs())
                    {
                        return null;
                    }
                }
            }
            // Opens in append mode so an existing file is not truncated before the lock is held;
            // truncate(0) then clears it only after tryLock succeeds.
            fos = new FileOutputStream(mFile, true);
            FileChannel channel = fos.getChannel();
            fileLock = channel.tryLock();
            if (fileLock != null)
            {
                channel.truncate(0);
                bos = new BufferedOutputStream(fos);
                bos.write(bytes);
                bos.flush();
            }
            else
            {
                mFile = null;
            }
        }
        catch (IOException e)
        {
            if (mFile != null && !mFile.delete())
            {
                Logger.e(logTag, "file delete error");
            }
            Logger.e(logTag, "byteToFile error", e);
            mFile = null;
        }
        finally
        {
            // The lock is released before the streams close; bos wraps fos, so closing bos also
            // closes fos and the second close has no further effect.
            if (fileLock != null)
            {
                try
                {
                    fileLock.release();
                }
                catch (IOException e)
                {
                    Logger.e(logTag, "fileLock.release() error");
                }
            }
            closeStream(bos);
            closeStream(fos);
        }
        return mFile;
    }

    /*
     * 关闭流
     */
    public static boolean closeStream(Closeable stream)
    {
        // Returns true for null or a clean close, and false only when close throws IOException.
        boolean success = true;
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                Logger.e(logTag, "close stream error", e);
                success = false;
            }
        }
        return success;
    }

    /**
     * 加载渠道配置信息
     */
    public static int loadSystemConfig(Context context)
    {
        // 优先加载外部配置文件
        Properties properties = new Properties();
        // Returns 0 after all fields are read and -1 if any step throws; fields assigned before
        // the failure keep their new values.
        Logger.i(logTag, "loadSystemConfig model = " + SDKSharePreference.getRunMode(context));
        
        File channelFile = new File(EXTERNAL_CHANNEL_PATH);
        InputStream in = null;
        try
        {
            String content = null;
            // The external file takes priority; the raw fallback runs only when it does not exist,
            // because in stays null only then. If the external file exists but cannot be opened or
            // decrypted, the method returns -1 without trying the raw resource.
            if (channelFile.exists())
            {
                in = new FileInputStream(channelFile);
                content = AES.aes128decrypt(PlatformTools.inputStream2Bytes(in), AESKEY.getKey3());
            }
            if (in == null)
            {
                Logger.i(logTag, "loadSystemChannelConfig R.raw.channel");
                in = context.getResources().openRawResource(context.getResources().getIdentifier("channel", "raw", context.getPackageName()));
                content = AES.aes128decrypt(PlatformTools.inputStream2Bytes(in), AESKEY.getKey3());
            }
            // A null decryption result makes getBytes throw, which ends in the generic catch and
            // returns -1.
            properties.load(new ByteArrayInputStream(content.getBytes("UTF-8")));
            channel = properties.getProperty("channel");
            Logger.i(logTag, "channel = " + channel);

            String subProjectID_temp = properties.getProperty("SubProjectID");
            // SubProjectID replaces the current value only when present, unlike channel above.
            if (subProjectID_temp != null)
            {
                subProjectID = subProjectID_temp;
            }
            Logger.i(logTag, "subProjectID = " + subProjectID);

            // 获得“AppId”
            AppId = properties.getProperty("AppId");
            Logger.i(logTag, "AppId = " + AppId);
            AppKey = properties.getProperty("AppKey");
            Logger.i(logTag, "AppKey loaded = " + (AppKey != null));
            // 获得“appType”
            String appTypeTemp = properties.getProperty("appType");
            // appType keeps its default 1 when the key is missing or empty. A non-numeric value
            // makes Integer.valueOf throw NumberFormatException, so the method returns -1 with
            // channel, subProjectID, AppId and AppKey already updated but CurrentSdkStaticVersion
            // not.
            if (!(appTypeTemp == null || appTypeTemp.equals("")))
            {
                appType = Integer.valueOf(appTypeTemp);
            }
            Logger.i(logTag, "appType = " + appType);

            // 获得当前sdk静态版本号
            CurrentSdkStaticVersion = properties.getProperty("CurrentSdkStaticVersion");
            Logger.i(logTag, "CurrentSdkStaticVersion = " + CurrentSdkStaticVersion);

        }
        catch (IOException e)
        {
            Logger.e(logTag, "e = ", e);
            return -1;
        }
        catch (Exception e)
        {
            Logger.e(logTag, "e = ", e);
            return -1;
        }
        finally
        {
            // Only the stream actually opened, external or raw, is closed here; a close failure is
            // logged and does not change the return value.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Logger.e(logTag, "e = ", e);
                }
            }
        }
        return 0;
    }
}
