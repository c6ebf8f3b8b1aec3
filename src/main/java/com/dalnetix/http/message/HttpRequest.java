/*
 * Mutable description of one HTTP request: its method, URL, ordered headers and a body built up by
 * appending.
 */
package com.dalnetix.http.message;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest
{
    private HttpMethod _method;
    private URL _url;
    /**
     * A LinkedHashMap keeps headers in insertion order; adding the same name again replaces the
     * earlier value.
     */
    private Map<String, String> _headers = new LinkedHashMap<String, String>();
    private ByteArrayOutputStream _body;

    public HttpRequest(HttpMethod method, URL url)
    {
        _method = method;
        _url = url;
    }

    public void addHeader(String name, String value)
    {
        _headers.put(name, value);
    }

    /** Appends to the request body. */
    public void addBody(byte[] body)
    {
        if (_body == null)
            _body = new ByteArrayOutputStream();
        // Each call appends, so calls with 3 and then 5 bytes give an 8-byte body; a null array
        // throws on body.length.
        _body.write(body, 0, body.length);
    }

    public HttpMethod getMethod()
    {
        return _method;
    }

    public URL getUrl()
    {
        return _url;
    }

    public Map<String, String> getHeaders()
    {
        return _headers;
    }

    /** The body bytes, or null when none was added. */
    public byte[] getBody()
    {
        return _body == null ? null : _body.toByteArray();
    }
}
