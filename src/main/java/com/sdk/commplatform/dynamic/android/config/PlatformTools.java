/*
 * Static helpers for an Android SDK: network checks, package name, version and signature digest,
 * phone number, bitmap loading, XML entity escaping, toasts, and reading an encrypted
 * config.properties from an SDK archive bundled as a raw resource. readConfig and
 * readSubProjectIdConfig first call copyCacheSdkFromRaw, which goes through getCacheDir and
 * getPluginDir to copy the raw resource gamesdk to <plugin dir>/cache/gamesdk.apk. They then open
 * that file as a jar, read the entry at configEntryPath, decrypt it with AESKEY.getKey2 and parse
 * it as Properties. Each of these reads recopies the archive first, so the cached copy is
 * rewritten on every call. showToast(Context,int) maps the NO_NETWORK and NO_LOGIN codes to SDK
 * string resources before calling the String overload.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.huawei.ability.encrypt.Sha256;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.aes.AES;
import com.sdk.commplatform.framework.aes.AESKEY;
import com.sdk.commplatform.framework.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.jar.JarFile;

/**
 * 工具类
 */
public class PlatformTools
{
    private static final String logTag = "PlatformTools";

    /**
     * Error code accepted by showToast(Context,int); it selects the toast_no_network message.
     */
    public static final int NO_NETWORK = 1;

    /**
     * Error code accepted by showToast(Context,int); it selects the toast_not_login message.
     */
    public static final int NO_LOGIN = 2;

    // SDK压缩包内配置文件的路径
    private static String configEntryPath = "res/raw/config.properties";

    /**
     * Resolves fileName inside the cache directory; getCacheDir creates that directory if needed,
     * but the file itself is not created here.
     */
    private static File getCacheFile(Context context, String fileName)
    {
        return new File(getCacheDir(context), fileName);
    }

    /**
     * Deletes any cache entry whose name is exactly plugName (no extension is added here), then
     * copies the raw resource gamesdk into cache/gamesdk.apk regardless of the arguments. An
     * IOException during the copy is only printed, so callers go on to open whatever file is
     * there, and a failed read is then handled by their own catch blocks.
     */
    private static void copyCacheSdkFromRaw(Context context, String plugName, String plusName)
    {
        File cacheFile = getCacheFile(context, plugName);
        if (cacheFile.exists())
        {
            cacheFile.delete();
        }
        try
        {
            copyRawGameSdkToCache(context, "gamesdk", "");
            Logger.d(logTag, "copyCacheSdkFromRaw");
        }
    catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    private static void copyStream(InputStream is, OutputStream os)
            throws IOException
    {
        byte[] buf = new byte[1024];
        while (true)
        {
            int len = is.read(buf);
            if (len == -1)
            {
                return;
            }
            os.write(buf, 0, len);
        }
    }

    /**
     * 功能：检测网络是否可用
     * 
     * @param context
     * @return
     */
    private static boolean isNetworkAvailable(Context context)
    {
        // Stays false unless an active network exists and reports both available and
        // connected-or-connecting; a null ConnectivityManager or any exception also yields false.
        boolean status = false;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
            {
                status = false;
            }
            else
            {
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isAvailable() && networkinfo.isConnectedOrConnecting())
                {
                    status = true;
                }
            }
        }
        catch (Exception e)
        {
            Logger.e(logTag, "e = ", e);
            return status;
        }
        return status;
    }

    /**
     * 返回该apk的缓存路径
     * 
     * @param context
     * @return
     */
    private static File getCacheDir(Context context)
    {
        // The cache lives at <plugin dir>/cache and is created on first use; the mkdirs result is
        // ignored, so the returned File is not guaranteed to exist.
        File cacheDir = new File(getPluginDir(context), "cache");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * 从raw资源读取SDK文件，并将读取的文件写到缓存目录中
     * 
     * @param context
     * @param plugName
     * @throws IOException
     */
    private static void copyRawGameSdkToCache(Context context, String plugName, String plusName) throws IOException
    {
        // Both streams start null so the finally block passes either an opened stream or null to
        // FileUtil.closeStream, whichever step failed.
        InputStream in = null;
        FileOutputStream fos = null;
        try
        {
            Resources res = context.getResources();

            // 读取压缩文件
            int sdk_id = res.getIdentifier(plugName, "raw", context.getPackageName());
            in = res.openRawResource(sdk_id);
            // Target name is plugName + plusName + ".apk"; for example plugName gamesdk and an
            // empty plusName give cache/gamesdk.apk, the path readConfig opens. FileOutputStream
            // truncates any existing file before the copy.
            File cacheFile = new File(getCacheDir(context), plugName + plusName + ".apk");

            // 写到缓存文件中
            fos = new FileOutputStream(cacheFile);
            copyStream(in, fos);
        }
    finally
        {
            // Closing in finally means a failed copy still releases both the resource stream and
            // the output file.
            FileUtil.closeStream(in);
            FileUtil.closeStream(fos);
        }
    }

    /**
     * 返回该应用放置插件的路径
     * 
     * @param context
     * @return
     */
    private static File getPluginDir(Context context)
    {
        // Context.getDir creates the private plugin directory if needed, so the mkdirs branch only
        // runs if it is still missing afterwards.
        File plugDir = context.getDir("plugin", Context.MODE_PRIVATE);
        if (!plugDir.exists())
            plugDir.mkdirs();
        return plugDir;
    }

    /**
     * xml转义字符转换回原字符
     * 
     * @param str
     */
    public static String convertXML2String(String str)
    {

        // Null input returns an empty string. &amp; is decoded last so a double-escaped entity is
        // decoded only once: "&amp;lt;" becomes "&lt;", not "<". The patterns contain no regex
        // metacharacters, so replaceAll acts as a literal replace.
        if (str != null)
        {
            if (str.contains("&gt;"))
            {
                str = str.replaceAll("&gt;", ">");
            }
            if (str.contains("&lt;"))
            {
                str = str.replaceAll("&lt;", "<");
            }
            if (str.contains("&apos;"))
            {
                str = str.replaceAll("&apos;", "'");
            }
            if (str.contains("&quot;"))
            {
                str = str.replaceAll("&quot;", "\"");
            }
            if (str.contains("&amp;"))
            {
                str = str.replaceAll("&amp;", "&");
            }
        }
        else
        {
            str = "";
        }
        return str;
    }

    /**
     * 转化转义字符
     * 
     * @param str
     */
    public static String convertXMLString(String str)
    {

        // Null input returns an empty string. & is escaped first so the ampersands of entities
        // added by later steps are not escaped again: "a<b&c" becomes "a&lt;b&amp;c", and
        // convertXML2String turns that back into "a<b&c".
        if (str != null)
        {
            if (str.contains("&"))
            {
                str = str.replaceAll("&", "&amp;");
            }
            if (str.contains(">"))
            {
                str = str.replaceAll(">", "&gt;");
            }
            if (str.contains("<"))
            {
                str = str.replaceAll("<", "&lt;");
            }
            if (str.contains("'"))
            {
                str = str.replaceAll("'", "&apos;");
            }
            if (str.contains("\""))
            {
                str = str.replaceAll("\"", "&quot;");
            }
            Logger.i(logTag, " convertXMLString str = " + str);
        }
        else
        {
            str = "";
        }
        return str;
    }

    /**
     * /获取应用签名信息
     * 
     * @return 获取应用签名
     */
    public static byte[] getAppSignatures(Context context)
    {
        // Returns null when context is null or the lookup or hashing throws; otherwise the result
        // of Sha256.digestByOriginal over the bytes of the first signature reported with
        // GET_SIGNATURES. Only signatures[0] is used, so any further signing certificates do not
        // affect the result.
        byte[] appSignatures = null;
        if (context != null)
        {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;
            try
            {
                packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signatures = packageInfo.signatures;
                Signature signature = signatures[0];
                Sha256 sha256 = new Sha256();
                appSignatures = sha256.digestByOriginal(signature.toByteArray());
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger.i(logTag, "getAppSignatures Exception");
            }
            catch (Exception e)
            {
                Logger.i(logTag, "getAppSignatures Exception");
            }
        }
        return appSignatures;
    }

    /**
     * /从本地路径读取一张图片
     * 
     * @param pathString
     * @return 获取到的一张图片
     */
    public static Bitmap getDiskBitmap(String pathString)
    {
        // Returns null when the path does not exist, when BitmapFactory cannot decode the file (it
        // returns null then), or when an exception is thrown; a null pathString makes new File
        // throw NullPointerException, which is caught here.
        Bitmap bitmap = null;
        try
        {
            File file = new File(pathString);
            if (file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        }
        catch (Exception e)
        {
            Logger.i(logTag, "getDiskBitmap Exception");
        }

        return bitmap;
    }

    /**
     * 获取网络类型
     * 
     * @param context
     * @return 0表示wifi，1表示移动或者其他
     */
    public static int getNetType(Context context)
    {
        // Defaults to 1, so only an active Wi-Fi network gives 0; mobile, other types and no
        // active network all give 1. The TYPE_MOBILE branch leaves the value unchanged.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 0表示wifi，1表示移动或者其他
        int netType = 1;
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            netType = 0;
        }
        else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            netType = 1; // 移动网路
        }
        return netType;
    }

    /**
     * 获取该应用的包名
     * 
     * @param context
     * @return
     */
    public static String getPackageName(Context context)
    {
        // A null context yields null rather than throwing.
        if (context == null)
            return null;
        return context.getPackageName();
    }

    /**
     * 获取该应用的版本号
     * 
     * @param context
     * @return
     */
    public static String getPackageVersionName(Context context)
    {
        // Null when context is null or PackageManager does not know the package; flags 0 suffices
        // because versionName needs no extra PackageInfo fields.
        String versionName = null;

        if (context != null)
        {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = 0;
            PackageInfo packageInfo = null;
            try
            {
                packageInfo = pm.getPackageInfo(packageName, flags);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger.e(logTag, "e = ", e);
                return null;
            }
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    /**
     * 获取手机号
     * 
     * @param context
     * @return 手机号
     */
    public static String getSimCardNumber(Context context)
    {
        // Returns "" for a null context or when getLine1Number gives null, so callers get ""
        // rather than null in these cases.
        if (context == null)
            return "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = tm.getLine1Number();
        if (number == null)
        {
            number = "";
        }
        return number;
    }
    
    /*
     * inputStream 读取为字节数组
     */
    public static byte[] inputStream2Bytes(InputStream in) throws IOException
    {
        // Reads one byte per read() call until -1; the stream is not closed, so callers such as
        // loadSystemConfig close it themselves. An empty stream gives a zero-length array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true)
        {
            int value = in.read();
            if (value == -1)
            {
                break;
            }
            out.write(value);
        }
        return out.toByteArray();
    }

    /**
     * 获取是否连接网络
     * 
     * @param context
     * @return 判断是否有网络
     */
    public static boolean isInternetConnected(Context context)
    {
        // A null context returns false instead of reaching isNetworkAvailable.
        boolean connected = false;// 是否存在网络
        if (context != null)
        {
            connected = isNetworkAvailable(context);
        }
        return connected;
    }

    /**
     * 读取SDK压缩包内配置文件中的渠道信息
     * 
     * @param context
     * @return 渠道列表
     */
    public static ArrayList<String> readConfig(Context context)
    {
        // Recopies the bundled archive before reading, so the channel comes from the raw resource
        // as currently packaged. Returns a list holding the channel property (which may be null if
        // the key is absent), or an empty list if any step inside the try throws.
        copyCacheSdkFromRaw(context, "gamesdk", "");
        // 本地缓存的SDK压缩包路径，从中读取配置文件
        String filePath = new File(getCacheDir(context), "gamesdk.apk").getAbsolutePath();
        Logger.i(logTag, "readConfig filePath = " + filePath);
        ArrayList<String> config = new ArrayList<String>();
        Properties properties = new Properties();
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        JarFile jarFile = null;
        try
        {
            byte[] bytes = new byte[1024];
            jarFile = new JarFile(filePath);
            // getEntry returns null when the entry is missing; getInputStream then throws and
            // control goes to the catch block, leaving the list empty.
            inputStream = jarFile.getInputStream(jarFile.getEntry(configEntryPath));
            baos = new ByteArrayOutputStream();
            int len = -1;
            // Stops when read returns -1 at the end of the entry; the whole encrypted entry is
            // buffered in baos first because aes128decrypt takes the complete byte array.
            while ((len = inputStream.read(bytes)) > 0)
            {
                baos.write(bytes, 0, len);
            }

            // The decrypted bytes replace the read buffer and are parsed by Properties.load, which
            // reads them as ISO-8859-1 key=value lines.
            bytes = AES.aes128decrypt(baos.toByteArray(), AESKEY.getKey2());

            properties.load(new ByteArrayInputStream(bytes));
            // 返回渠道
            String channel = properties.getProperty("channel");
            Logger.i(logTag, "readConfig channel = " + channel);
            config.add(channel);
        }
        catch (Exception e)
        {
            Logger.e(logTag, "readConfig e = ", e);
        }
        finally
        {
            // 读取完毕，关闭文件流
            if (jarFile != null)
            {
                // Each close is wrapped separately so a failure closing one resource does not skip
                // the others.
                try
                {
                    jarFile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    /**
     * 读取SDK压缩包内配置文件中的SubProjectID
     * 
     * @param context
     * @return SubProjectID，读取失败时为null
     */
    public static String readSubProjectIdConfig(Context context)
    {
        // Same copy, open, decrypt and parse sequence as readConfig, but returns the SubProjectID
        // property: null if that key is absent or if any step inside the try throws.
        copyCacheSdkFromRaw(context, "gamesdk", "");
        // 本地缓存的SDK压缩包路径，从中读取配置文件
        String filePath = new File(getCacheDir(context), "gamesdk.apk").getAbsolutePath();
        Logger.i(logTag, "readConfig filePath = " + filePath);
        String subProjectId = null;
        Properties properties = new Properties();
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        JarFile jarFile = null;
        try
        {
            byte[] bytes = new byte[1024];
            jarFile = new JarFile(filePath);
            inputStream = jarFile.getInputStream(jarFile.getEntry(configEntryPath));

            baos = new ByteArrayOutputStream();
            int len = -1;
            while ((len = inputStream.read(bytes)) > 0)
            {
                baos.write(bytes, 0, len);
            }
            // 对内容进行解密
            bytes = AES.aes128decrypt(baos.toByteArray(), AESKEY.getKey2());

            properties.load(new ByteArrayInputStream(bytes));
            // 获取SubProjectID
            subProjectId = properties.getProperty("SubProjectID");
        }
        catch (Exception e)
        {
            Logger.e(logTag, "readConfig e = ", e);
        }
        finally
        {
            // 读取完毕，关闭文件流
            if (jarFile != null)
            {
                try
                {
                    jarFile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return subProjectId;
    }

    /**
     * 根据错误类型，显示提示内容
     * 
     * @param context
     * @param type
     */
    public static void showToast(Context context, int type)
    {
        // A null context or any type other than NO_NETWORK and NO_LOGIN shows nothing. The text
        // comes from the SDK's own Resources via Commplatform rather than from context, and any
        // failure fetching it is logged instead of thrown.
        if (context != null)
        {
            switch (type)
            {
                case NO_NETWORK:
                    try
                    {
                        // The message string is fetched twice here, once for the log line and once
                        // for the toast itself.
                        Logger.i(logTag, "showToast "  + Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_no_network) + "context = " + context);
                        showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_no_network));
                    }
                    catch (Exception e)
                    {
                        Logger.e(logTag, "e = ", e);
                    }
                    break;
                case NO_LOGIN:
                    try
                    {
                        showToast(context, Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_not_login));
                    }
                    catch (Exception e)
                    {
                        Logger.e(logTag, "e = ", e);
                    }
                    break;
            }
        }
    }
    
    /**
     * 
     * @param context
     * @param str
     */
    public static void showToast(Context context, String str) {
        // Shows a long-duration toast; Toast.makeText needs a thread with a Looper, so callers
        // normally invoke this from the main thread.
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

}
