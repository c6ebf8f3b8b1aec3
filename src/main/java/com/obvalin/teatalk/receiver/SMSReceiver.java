/*
 * Extracts registration codes from incoming SMS. A message whose sender contains the configured
 * SMS server number is scanned for a leading run of digits. A run longer than three digits is
 * broadcast in-app as NOTIFY_REGISTER_CODE.
 */
package com.obvalin.teatalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.RCSAppContext;

public class SMSReceiver extends BroadcastReceiver
{
  public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Read before the action check, so it runs for every broadcast this receiver gets.
    String addressCOde = RCSAppContext.getInstance().getSettingManager().getCommonSetting().getSMSServerNumber();

    if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
    {
      Object[] sms = (Object[])intent.getExtras().get("pdus");
      SmsMessage[] msgs = new SmsMessage[sms.length];
      for (int n = 0; n < sms.length; n++) {
        msgs[n] = SmsMessage.createFromPdu((byte[])sms[n]);
        // A substring match, so a sender address that has extra characters around the configured
        // number still matches.
        if (msgs[n].getOriginatingAddress().indexOf(addressCOde) >= 0)
        {
          String msg = msgs[n].getMessageBody();
          char[] tempCode = msg.toCharArray();
          // Count the leading digits of the message: the registration code
          int count = 0;
          for (char c : tempCode)
          {
            if ((c < '0') || (c > '9')) {
              break;
            }
            count++;
          }

          // The code must be at least four digits: "123456 is your code" yields "123456", while
          // "12 ok" (count 2) or a body starting with a letter (count 0) is ignored.
          if (count > 3)
          {
            String msgReply = msg.substring(0, count);
            // Any exception while building or sending the broadcast is swallowed, and the loop
            // continues with the next PDU.
            try
            {
              Bundle b = new Bundle();
              b.putString("KEY", msgReply);
              RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_REGISTER_CODE", 1048581, b);
            }
            catch (Exception e)
            {
            }
          }
        }
        // Logged for every PDU, whether or not it matched.
        FinLog.i(this, msgs[n].getOriginatingAddress() + " - " + msgs[n].getIndexOnIcc());
      }
    }
  }
}
