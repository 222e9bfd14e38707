/*
 * Stand-in for org.tantalum.net.HttpGetter (Tantalum library, not served by any registry):
 * one request over HttpURLConnection, POST when a body is given, else GET. Its result is an
 * HttpObject for every status (the error stream from 400 on), gunzipped when gzip-encoded.
 * A transport failure cancels with reason 0 timeout, 1 connect or IO error, 2 interrupted.
 */
package org.tantalum.net;

import org.tantalum.Task;
import org.tantalum.util.LOR;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpGetter extends Task
{
    private final String url;

    private final int timeout;

    private final byte[] body;

    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    HttpGetter(String url, int timeout, byte[] body)
    {
        this.url = url;
        this.timeout = timeout;
        this.body = body;
    }

    public void setRequestProperty(String key, String value)
    {
        properties.put(key, value);
    }

    protected Object exec(Object in)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            for (Map.Entry<String, String> e : properties.entrySet())
            {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (body != null)
            {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int status = conn.getResponseCode();
            InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = new byte[0];
            if (is != null)
            {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
                {
                    is = new GZIPInputStream(is);
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) != -1;)
                {
                    bos.write(buf, 0, n);
                }
                is.close();
                bytes = bos.toByteArray();
            }
            return new HttpObject(status, bytes.length == 0 ? null : new LOR(bytes));
        }
        catch (SocketTimeoutException e)
        {
            cancel(e.toString(), 0);
        }
        catch (InterruptedIOException e)
        {
            cancel(e.toString(), 2);
        }
        catch (Exception e)
        {
            cancel(e.toString(), 1);
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        return null;
    }
}
