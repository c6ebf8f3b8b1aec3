package com.dalnetix.http.thread;

import com.dalnetix.http.common.HttpClientConfiguration;

public class HandlerThreadManager
{
    /**
     * Thread count is read from configuration once. A count of zero would make dispatch divide by
     * zero.
     */
    private HandlerThread[] _threads = new HandlerThread[HttpClientConfiguration.getInstance().getHandlerThreadCount()];

    public HandlerThreadManager()
    {
        for (int i = 0; i < _threads.length; i++)
        {
            _threads[i] = new HandlerThread(i);
        }
    }

    public void dispatch(HandlerItem item)
    {
        // Equal hash codes always pick the same thread, so such items run in order. With 4
        // threads, hash -5 becomes 2147483643, giving index 3.
        int index = item.hashCode();
        // clear the sign bit so a negative hash code still maps to a valid thread
        index = (index & Integer.MAX_VALUE) % _threads.length;
        _threads[index].receiveHandler(item);

    }

}
