/*
 * Process-wide settings with fixed defaults: two handler threads and a 30000 ms timeout, which
 * HttpClient uses for both connect and read.
 */
package com.dalnetix.http.common;

public class HttpClientConfiguration
{
    private static final HttpClientConfiguration INSTANCE = new HttpClientConfiguration();

    private int _handlerThreadCount = 2;
    private int _timeout = 30000;

    public static HttpClientConfiguration getInstance()
    {
        return INSTANCE;
    }

    public int getHandlerThreadCount()
    {
        return _handlerThreadCount;
    }

    /** Connect and read timeout in ms. */
    public int getTimeout()
    {
        return _timeout;
    }
}
