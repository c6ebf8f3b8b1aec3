package com.android.api.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process broadcasts of one app context: (action, type, bundle) is delivered on the main thread
 * to the receivers registered here whose filter holds the action.
 */
public class DataBroadcast {

    public interface DataBroadcasterListener {
        void onReceive(String action, int type, Bundle data);
    }

    private static final String EXTRA_TYPE = "com.android.api.broadcast.type";

    private static class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> mRegistrations = new CopyOnWriteArrayList<Registration>();

    public DataBroadcast(Context context) {
        mContext = context;
    }

    public BroadcastReceiver getReceiver(final DataBroadcasterListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getExtras();
                int type = data.getInt(EXTRA_TYPE);
                data.remove(EXTRA_TYPE);
                listener.onReceive(intent.getAction(), type, data);
            }
        };
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null && filter != null) {
            mRegistrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        for (Registration r : mRegistrations) {
            if (r.receiver == receiver) {
                mRegistrations.remove(r);
            }
        }
    }

    public void sendBroadcast(String action, int type) {
        sendBroadcast(action, type, null);
    }

    public void sendBroadcast(final String action, final int type, final Bundle data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Registration r : mRegistrations) {
                    if (r.filter.matchAction(action) && mRegistrations.contains(r)) {
                        Intent intent = new Intent(action);
                        if (data != null) {
                            intent.putExtras(data);
                        }
                        intent.putExtra(EXTRA_TYPE, type);
                        r.receiver.onReceive(mContext, intent);
                    }
                }
            }
        });
    }
}
