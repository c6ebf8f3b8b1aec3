/*
 * Holds the status code and whole body of one response; for 4xx and 5xx statuses the body is the
 * error stream's content.
 */
package com.dalnetix.http.message;

import java.nio.ByteBuffer;

public class HttpResponse
{
    private int _statusCode;
    private ByteBuffer _body;

    public HttpResponse(int statusCode, ByteBuffer body)
    {
        _statusCode = statusCode;
        _body = body;
    }

    public int getStatusCode()
    {
        return _statusCode;
    }

    public ByteBuffer getBody()
    {
        return _body;
    }
}
