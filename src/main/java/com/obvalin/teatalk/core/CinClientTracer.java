/*
 * Supplies the CIN client library with a tracer whose info and warn overrides discard their
 * messages, with or without an attached object, so nothing is logged through it.
 */
package com.obvalin.teatalk.core;

import com.dalnetix.cinclient.CinClient;
import com.dalnetix.cinclient.CinTracer;

public class CinClientTracer extends CinTracer
{
    public static final String TAG = CinClient.class.getSimpleName();
    private static final boolean IS_LOG = false;

    @Override
    public void info(String msg)
    {
    }

    @Override
    public void warn(String msg)
    {
    }

    @Override
    public void info(String msg, Object obj)
    {
    }

    @Override
    public void warn(String msg, Object obj)
    {
    }

}
