package com.dalnetix.cinclient;

/**
 * Log sink of the CIN stack; set with CinClient.setTracer.
 */
public abstract class CinTracer
{
    public abstract void info(String msg);

    public abstract void warn(String msg);

    /**
     * tag labels obj; how obj is rendered is up to the subclass.
     */
    public abstract void info(String tag, Object obj);

    public abstract void warn(String tag, Object obj);
}
