/*
 * Turns telephony broadcasts into call-state events for the app. SERVICE_STATE intents only store
 * the latest service state. An outgoing call is reported only when service is up, a SIM is present
 * and mobile data is the active network. Any other intent reads the device call state and maps it
 * to ringing, off-hook or idle. Each event calls the optional listener, sends an app-wide
 * broadcast and stores a numeric call state.
 */
package com.obvalin.teatalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.RCSAppContext;

public class PhoneStateReceiver extends BroadcastReceiver
{
  private static final String TAG = PhoneStateReceiver.class.getSimpleName();
  private PhoneStateListener mPhoneStateListener;
  /**
   * Last state extra from a SERVICE_STATE intent. The initial 0 equals
   * ServiceState.STATE_IN_SERVICE, so outgoing-call checks pass until some other state arrives.
   */
  private int mServiceState = 0;

  public PhoneStateReceiver()
  {
  }

  public PhoneStateReceiver(PhoneStateListener listener)
  {
    this.mPhoneStateListener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Intents are routed by action. Anything that is neither a service-state nor an outgoing-call
    // intent, such as PHONE_STATE, falls through to the call-state switch below.
    if (intent.getAction().equals("android.intent.action.SERVICE_STATE"))
      this.mServiceState = intent.getExtras().getInt("state");
    else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
    {
      String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
      FinLog.i(TAG, "call OUT:" + number);
      FinLog.i(TAG, "service State:" + this.mServiceState);

      TelephonyManager tm = (TelephonyManager)RCSAppContext.getInstance().getContext().getSystemService("phone");

      // Outgoing calls are ignored without usable cellular service or a SIM: emergency-only, out
      // of service, powered off, absent SIM or unknown SIM.
      if ((this.mServiceState == ServiceState.STATE_EMERGENCY_ONLY) || (this.mServiceState == ServiceState.STATE_OUT_OF_SERVICE) || (this.mServiceState == ServiceState.STATE_POWER_OFF) || (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) || (tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN))
      {
        return;
      }
      ConnectivityManager cm = (ConnectivityManager)RCSAppContext.getInstance().getContext().getSystemService("connectivity");

      NetworkInfo netinfo = cm.getActiveNetworkInfo();

      // Type 0 is ConnectivityManager.TYPE_MOBILE. With Wi-Fi active or no network at all, the
      // method returns before any listener or broadcast is notified.
      if ((netinfo == null) || (netinfo.getType() != 0))
        return;
      if (this.mPhoneStateListener != null)
      {
        this.mPhoneStateListener.onOutgoingCall();
      }
      RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_PHONE_NEW_OUTGOING_CALL", 1048577);
      // Call state codes stored by this receiver: 1 outgoing, 2 ringing, 3 off-hook, 4 idle.
      RCSAppContext.getInstance().setPhoneCallState(1);
    }
    else
    {
      TelephonyManager mTelephonyManage = (TelephonyManager)context
              .getSystemService("phone");
      // The state comes from TelephonyManager at delivery time, not from the intent extras. A
      // value matching no case changes nothing.
      switch (mTelephonyManage.getCallState())
      {
        case TelephonyManager.CALL_STATE_OFFHOOK:
          FinLog.i(TAG, "incoming OFFHOOK");
          if (this.mPhoneStateListener != null)
            this.mPhoneStateListener.onIncomingOffHook();
          RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_PHONE_OFFHOOK", 1048577);
          RCSAppContext.getInstance().setPhoneCallState(3);
          break;
        case TelephonyManager.CALL_STATE_RINGING:
          String comingNumber = intent.getStringExtra("incoming_number");
          FinLog.i(TAG, "RINGING :" + comingNumber);

          if (this.mPhoneStateListener != null)
          {
            this.mPhoneStateListener.onIncomingRing();
          }
          RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_PHONE_INCOMING_RINGING", 1048577);
          RCSAppContext.getInstance().setPhoneCallState(2);
          break;
        case TelephonyManager.CALL_STATE_IDLE:
          FinLog.i(TAG, "incoming IDLE");
          if (this.mPhoneStateListener != null)
            this.mPhoneStateListener.onIncomingIdle();
          RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_PHONE_IDLE", 1048577);
          RCSAppContext.getInstance().setPhoneCallState(4);
          break;
      }
    }
  }

  public static PhoneStateReceiver registePhoneStateReceiver(Context context, PhoneStateListener pListener)
  {
    PhoneStateReceiver stateReceiver = new PhoneStateReceiver(pListener);
    stateReceiver.mPhoneStateListener = pListener;
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("android.intent.action.PHONE_STATE");
    mFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
    // The receiver is registered at runtime. Pass the returned instance and the same context to
    // unRegistPhoneStateReceiver to stop delivery.
    context.registerReceiver(stateReceiver, mFilter);
    return stateReceiver;
  }

  public static void unRegistPhoneStateReceiver(Context context, PhoneStateReceiver stateReceiver)
  {
    if (stateReceiver == null)
    {
      return;
    }
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
    // for example on a second call. The exception is caught and printed, so repeated unregistering
    // is harmless to the caller.
    try
    {
      context.unregisterReceiver(stateReceiver);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Each callback runs inside onReceive, before the matching app-wide broadcast is sent and the
   * call state is stored.
   */
  public static abstract interface PhoneStateListener
  {
    public abstract void onOutgoingCall();

    public abstract void onIncomingRing();

    public abstract void onIncomingOffHook();

    public abstract void onIncomingIdle();
  }
}
