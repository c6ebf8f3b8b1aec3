/*
 * Started, unbindable service that, on each start command, checks on a new thread whether
 * CoreContext exists and is initialised. If it does not, the service starts the core service by
 * its intent action within this package. It returns START_STICKY so the system may restart it.
 */
package com.obvalin.teatalkavsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;

public class KeepExist extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Trace.T("");
        // The check runs off the main thread. Each start command spawns its own thread, so
        // overlapping starts can run the check at the same time.
        new Thread(){
            @Override
            public void run() {
                checkCoreService();
            }
        }.start();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void checkCoreService(){
        if (CoreContext.getInstance()!=null && CoreContext.getInstance().isInited())
        {
            // core is already running, nothing to start
        }else {
            Trace.T("");
            try {
                String packageName = getPackageName();
                Intent MyServiceIntent = new Intent();
                MyServiceIntent.setAction("com.obvalin.teatalkavsdk.service.CoreService");
                MyServiceIntent.setPackage(packageName);
                startService(MyServiceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void checkKeepService() {
        // Stops below Lollipop, the first API level with the JobScheduler that Keep2 relies on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        Trace.T("");
        try {
            String packageName = getPackageName();
            Intent MyServiceIntent = new Intent();
            MyServiceIntent.setAction("com.obvalin.teatalkavsdk.service.Keep2");
            MyServiceIntent.setPackage(packageName);
            startService(MyServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
