/*
 * Runs one worker thread that takes queued items in arrival order and calls handle() on each.
 */
package com.dalnetix.http.thread;

import java.util.concurrent.LinkedBlockingQueue;

public class HandlerThread extends Thread
{

    private boolean                         _isRunning = true;
    private LinkedBlockingQueue<HandlerItem> _items   = new LinkedBlockingQueue<HandlerItem>();

    public HandlerThread(int index)
    {
        super("HandlerThread - " + index);
        // Starts itself on construction, so items can be queued immediately.
        start();
    }

    public void receiveHandler(HandlerItem item)
    {
        try
        {
            _items.put(item);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void run()
    {
        while (_isRunning)
            try
            {
                // Blocks until an item arrives; an exception thrown by handle() is printed and the
                // loop keeps running.
                HandlerItem item = _items.take();
                if (item != null)
                {
                    item.handle();
                }
            }
            catch (Exception e)
            {
                //实际不应该执行到catch里面
                e.printStackTrace();
            }
    }

}
