/*
 * Runs each request as a HandlerItem on the HandlerThreadManager, so sendRequest returns at once
 * and the callback runs on the handler thread that did the work. execute opens an
 * HttpURLConnection with the configured connect and read timeout and copies the headers. It writes
 * the body only for POST and reads the whole response into a ByteBuffer. An IOException anywhere
 * in that path is reported through onTimeout instead of onResponseReceived.
 */
package com.dalnetix.http;

import com.dalnetix.http.common.HttpClientConfiguration;
import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.message.HttpMethod;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;
import com.dalnetix.http.thread.HandlerItem;
import com.dalnetix.http.thread.HandlerThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Sends requests over HttpURLConnection on the handler threads and reports each result to its
 * callback on the same thread.
 */
public class HttpClient
{
    /**
     * Lazily created singleton; getInstance is synchronized so two threads cannot each create one.
     */
    private static HttpClient _instance;

    private HandlerThreadManager _manager = new HandlerThreadManager();

    public static synchronized HttpClient getInstance()
    {
        if (_instance == null)
            _instance = new HttpClient();
        return _instance;
    }

    public void sendRequest(final HttpRequest request, final HttpResponseReceived callback)
    {
        _manager.dispatch(new HandlerItem()
        {
            @Override
            public void handle()
            {
                HttpResponse response;
                try
                {
                    response = execute(request);
                }
                catch (IOException e)
                {
                    // Connect failures, read timeouts and other I/O errors all end up here, with
                    // the request rather than a response.
                    callback.onTimeout(request);
                    return;
                }
                callback.onResponseReceived(response);
            }
        });
    }

    private HttpResponse execute(HttpRequest request) throws IOException
    {
        int timeout = HttpClientConfiguration.getInstance().getTimeout();
        HttpURLConnection conn = (HttpURLConnection) request.getUrl().openConnection();
        try
        {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet())
                conn.setRequestProperty(h.getKey(), h.getValue());
            byte[] body = request.getBody();
            // A body on GET would turn HttpURLConnection into POST, so only POST sends one.
            if (body != null && request.getMethod() == HttpMethod.POST)
            {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // HttpURLConnection throws from getInputStream on 4xx and 5xx statuses, so their
            // bodies come from the error stream. That stream can be null, hence the check below.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null)
            {
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at end of stream; until then each pass copies a chunk of up to
                // 4096 bytes.
                while ((n = in.read(buf)) > 0)
                    data.write(buf, 0, n);
                in.close();
            }
            return new HttpResponse(code, ByteBuffer.wrap(data.toByteArray()));
        }
        finally
        {
            // In the finally block, so the connection is disconnected after a response and after
            // an exception alike.
            conn.disconnect();
        }
    }
}
