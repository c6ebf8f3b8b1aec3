package com.dalnetix.http.common;

import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;

/**
 * Result of one HttpClient request; onTimeout also covers connect and read failures.
 */
public interface HttpResponseReceived
{
    void onResponseReceived(HttpResponse response);

    /**
     * Gets the request back because no response exists in this case.
     */
    void onTimeout(HttpRequest request);
}
