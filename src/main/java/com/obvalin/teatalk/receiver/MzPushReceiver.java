/*
 * Handles callbacks from the Meizu push SDK. A successful registration stores the push ID in the
 * static mzToken for other code to read. A notification click clears that notification, shows any
 * custom payload as a toast, and opens the activity whose class name is saved in shared
 * preferences. The other status and message callbacks only log, and the status-bar icon is set
 * when the SDK hands over its notification builder.
 */
package com.obvalin.teatalk.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvalin.teatalk.utils.PushUtils;
import com.obvalin.teatalkavsdk.R;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MzPushReceiver extends MzPushMessageReceiver {

    private static final String TAG = "MzPushMessageReceiver";
    /**
     * Stays empty until a registration reports a non-empty push ID; a later empty ID does not
     * overwrite a stored one.
     */
    public static String mzToken="";

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if(!TextUtils.isEmpty(registerStatus.getPushId())){
            mzToken = registerStatus.getPushId();
        }
        Log.i(TAG, "onRegisterStatus " + registerStatus + " " + context.getPackageName());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.i(TAG, "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.i(TAG, "onPushStatus " + pushSwitchStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.i(TAG, "onSubTagsStatus " + subTagsStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.i(TAG, "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder){
        Log.e(TAG, "onUpdateNotificationBuilder " );
        pushNotificationBuilder.setStatusBarIcon(R.drawable.mz_push_notification_small_icon);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        Log.i(TAG, "onNotificationClicked title " + mzPushMessage.getTitle()+"content "+mzPushMessage.getContent()+" selfDefineContentString "+mzPushMessage.getSelfDefineContentString()+" notifyId "+mzPushMessage.getNotifyId());
        Log.e(TAG, "clear notifyId "+mzPushMessage.getNotifyId() );
        // The clicked notification is removed by its id before the payload is handled.
        PushManager.clearNotification(context, mzPushMessage.getNotifyId());

        // A payload of "{}" means no custom content, so no toast is shown for it.
        if (!"{}".equalsIgnoreCase(mzPushMessage.getSelfDefineContentString())) {
            print(context, " 点击自定义消息为：" + mzPushMessage.getSelfDefineContentString());
        }

        // 打开配置中保存的页面类
        SharedPreferences mPreferences = context.getSharedPreferences("abc_mi_config", Context.MODE_MULTI_PROCESS);

        String key_clazz ="push_clazz_name";
        // With no stored class name the empty default makes Class.forName throw
        // ClassNotFoundException, which is caught below, so no activity is started.
        String clazzName = mPreferences.getString(key_clazz, "");
        try {
            Intent intent = new Intent(context, Class.forName(clazzName));
            // The extra is built by PushUtils.abcPushToListValue from the "msgList" argument and
            // two empty strings.
            intent.putExtra("bankabc_sdk_notify_param", PushUtils.abcPushToListValue("", "msgList" ,""));
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // clears any activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        Log.i(TAG, "onNotificationArrived title " + mzPushMessage.getTitle()+"content "+mzPushMessage.getContent()+" selfDefineContentString "+mzPushMessage.getSelfDefineContentString()+" notifyId "+mzPushMessage.getNotifyId());
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        Log.i(TAG, "onMessage " + message + " platformExtra " + platformExtra);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        Log.i(TAG, "onNotificationDeleted title " + mzPushMessage.getTitle()+"content "+mzPushMessage.getContent()+" selfDefineContentString "+mzPushMessage.getSelfDefineContentString()+" notifyId "+mzPushMessage.getNotifyId());
    }

    /**
     * Toasts must be shown on the main thread, so the toast is posted to a handler bound to the
     * context's main looper.
     */
    private void print(Context context, final String info){
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, info, Toast.LENGTH_LONG).show();
            }
        });
    }

}
