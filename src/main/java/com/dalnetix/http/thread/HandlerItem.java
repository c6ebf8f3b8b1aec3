package com.dalnetix.http.thread;

/**
 * A unit of work run on one of the HandlerThreadManager's threads.
 */
public interface HandlerItem
{
    /**
     * Returns nothing, so the item must pass on its own results.
     */
    void handle();
}
