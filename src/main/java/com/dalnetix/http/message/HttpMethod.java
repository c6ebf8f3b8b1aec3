/*
 * The two request methods HttpClient supports; only POST writes a body.
 */
package com.dalnetix.http.message;

public enum HttpMethod
{
    GET, POST
}
