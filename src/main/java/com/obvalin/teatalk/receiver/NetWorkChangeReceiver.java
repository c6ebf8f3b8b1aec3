/*
 * Keeps the client's server connection in step with device connectivity. onReceive first makes
 * sure the core service is initialized: checkForService starts the service and drops the broadcast
 * otherwise. It then schedules networkRunnable on the shared work handler. The runnable reads
 * mobile and Wi-Fi state, records network type and state in CoreContext.netWorkState, and decides
 * whether to reconnect, switch connections or disconnect the CinClient. The context saved by
 * onReceive is the only state handed to the runnable.
 */
package com.obvalin.teatalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Handler;

import com.dalnetix.cinclient.CinClient;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.SDKApp;

public class NetWorkChangeReceiver extends BroadcastReceiver
{
  public static final String TAG = NetWorkChangeReceiver.class.getSimpleName();
  /**
   * Last context seen by onReceive; the runnable uses it to initialize the core service when
   * CoreContext has no instance.
   */
  private Context mContext;

  @Override
  public synchronized void onReceive(Context context, Intent intent)
  {
    if (!checkForService(context))
      return;
    Trace.T("Network state: " + TAG + " >> onReceive . Action == " + intent.getAction());
    this.mContext = context;
    Handler workHandler = CoreContext.getInstance().workHandler;
    FinLog.d("Network", "Network state: " + TAG + " >> onReceive " + Thread.currentThread().getName() + " " + Thread.currentThread().getId());
    // Debounce bursts of connectivity broadcasts into a single check
    workHandler.removeCallbacks(this.networkRunnable);
    // Each broadcast cancels the pending check and restarts a 1500 ms delay, so broadcasts at 0,
    // 800 and 1200 ms produce a single run at 2700 ms.
    workHandler.postDelayed(this.networkRunnable, 1500L);
  }

  public Runnable networkRunnable = new Runnable()
  {
    public void run()
    {
      if ((CoreContext.getInstance() == null) && (NetWorkChangeReceiver.this.mContext != null))
      {
        Trace.T("NetWorkChangeReceiver active app");
        SDKApp.app().initialize_core_service(NetWorkChangeReceiver.this.mContext.getApplicationContext());
      }
      // Cleared when there is no active user or the link is already connected; only a true value
      // allows the connect or disconnect steps below.
      boolean realConnect = true;
      if (CoreContext.getInstance().mActiveUser == null)
      {
        Trace.T("user not exist");
        realConnect = false;
      }
      if (CoreContext.netWorkState.isNetworkConnected())
      {
        Trace.T("network connnected already");
        realConnect = false;
      }
      try
      {
        ConnectivityManager manager = (ConnectivityManager)CoreContext.getInstance()
                .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkinfo = manager.getActiveNetworkInfo();

        boolean networkChange = false;
        // Indexes 0 and 1 are the platform's mobile and Wi-Fi network types; a missing info object
        // counts as UNKNOWN, which is treated as not connected.
        NetworkInfo mobileInfo = manager.getNetworkInfo(0);
        NetworkInfo wifiInfo = manager.getNetworkInfo(1);
        State mobileNetWorkState = (mobileInfo != null) ? mobileInfo.getState() : State.UNKNOWN;
        State wifiNetWorkState = (wifiInfo != null) ? wifiInfo.getState() : State.UNKNOWN;

        // Wi-Fi wins when both are connected; networkChange stays false only when neither is
        // connected.
        if (wifiNetWorkState == State.CONNECTED)
        {
          FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . type == NETWORK_TYPE_WIFI");
          CoreContext.netWorkState.setNetworkType((byte) 2);
          networkChange = true;

        }
        else if (mobileNetWorkState == State.CONNECTED)
        {
          FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . type == NETWORK_TYPE_GPRS");
          CoreContext.netWorkState.setNetworkType((byte) 1);
          networkChange = true;
        }
        else
        {
          FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . type == NETWORK_TYPE_NULL");
          CoreContext.netWorkState.setNetworkType((byte) 0);
        }
        CinClient mCinClient = CoreContext.getInstance().mCinClient;
        // The retry count is reset on every check, and again in the failure path.
        FinAlarmReceiver.resetRetryCount();

        if ((activeNetworkinfo != null) && (activeNetworkinfo.isAvailable()))
        {
          if ((CoreContext.netWorkState.isNetworkConnected()) || (CoreContext.netWorkState.isNetworkConnecting()))
          {
            Trace.T("network connnected already");
            realConnect = false;
          }
          // State 0 is logged as unconnected and is overwritten with 1 (connecting) only when a
          // connect is actually started.
          if (realConnect)
          {
            FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . state == NETWORK_STATE_UNCONNECT");
            CoreContext.netWorkState.setNetworkState((byte) 0);
            if (mCinClient != null)
              if (mCinClient.needReconnect())
              {
                FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . need reconnect");
                CoreContext.netWorkState.setNetworkState((byte) 1);
                // The endpoint is split on ':' into host and port; for example "host:8080" gives
                // host "host" and port 8080.
                String[] ipNPort = CoreContext
                        .getInstance().getSettingManager().getCommonSetting().getServerIpEndPoint().split(":");
                mCinClient.connect(ipNPort[0], Integer.valueOf(ipNPort[1]), CoreContext.getInstance().mLogonWorker);
                FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . state == NETWORK_STATE_CONNECTING");
              }
              else if (networkChange)
              {
                // Without a pending reconnect, a connected Wi-Fi or mobile network forces a
                // disconnect and a fresh connect, so the session moves to the current network.
                FinLog.e(NetWorkChangeReceiver.TAG, NetWorkChangeReceiver.TAG + "netWork type:now:" + CoreContext.netWorkState.getNetworkType());
                FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . change network .. disconnect -> connect");
                mCinClient.disconnect(false);
                CoreContext.netWorkState.setNetworkState((byte) 1);
                String[] ipNPort = CoreContext
                        .getInstance().getSettingManager().getCommonSetting().getServerIpEndPoint().split(":");
                mCinClient.connect(ipNPort[0], Integer.valueOf(ipNPort[1]), CoreContext.getInstance().mLogonWorker);
                FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . state == NETWORK_STATE_CONNECTING"); }
          }
        }
        else {
          FinLog.d("Network", "Network state: " + NetWorkChangeReceiver.TAG + " >> onReceive . state == NETWORK_STATE_BAD");
          // With no usable active network, the state becomes -1 (logged as bad), and the client is
          // dropped only while realConnect still holds.
          CoreContext.netWorkState.setNetworkState((byte) -1);
          if (realConnect)
            if (mCinClient != null)
            {
              mCinClient.disconnect(false);
            }
        }
      }
      catch (Exception e)
      {
        // Any failure, such as a missing system service or a malformed endpoint, leaves the state
        // at -1 with the retry count reset.
        FinAlarmReceiver.resetRetryCount();
        CoreContext.netWorkState.setNetworkState((byte) -1);
        e.printStackTrace();
      }
    }
  };

  public boolean checkForService(final Context context)
  {
    // When the core is missing or not initialized, the core service is started on a background
    // thread, plus a second service on API 21 and later. Returning false makes onReceive ignore
    // this broadcast; a later broadcast passes once initialization has finished.
    if ((CoreContext.getInstance() == null) || (!CoreContext.getInstance().isInited()))
    {
      new Thread()
      {
        public void run()
        {
          try
          {
            Trace.T("start service");
            String packageName = context.getPackageName();
            Trace.T(context.getPackageName());
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("com.obvalin.teatalkavsdk.service.CoreService");
            serviceIntent.setPackage(packageName);
            context.startService(serviceIntent);

            if (Build.VERSION.SDK_INT < 21)
              return;
            serviceIntent = new Intent();
            serviceIntent.setAction("com.obvalin.teatalkavsdk.service.Keep2");
            serviceIntent.setPackage(context.getPackageName());
            context.startService(serviceIntent);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
            .start();

      return false;
    }
    Trace.T("true");
    return true;
  }

}
