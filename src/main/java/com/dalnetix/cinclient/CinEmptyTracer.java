package com.dalnetix.cinclient;

/**
 * Tracer that drops everything; callers skip building log text when they see it.
 */
public class CinEmptyTracer extends CinTracer
{
    /**
     * Every method returns at once without reading its arguments.
     */
    @Override
    public void info(String msg)
    {
    }

    @Override
    public void warn(String msg)
    {
    }

    @Override
    public void info(String tag, Object obj)
    {
    }

    @Override
    public void warn(String tag, Object obj)
    {
    }
}
