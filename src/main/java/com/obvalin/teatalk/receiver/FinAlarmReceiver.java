/*
 * Schedules a wake-up broadcast with AlarmManager and, when it fires, keeps the shared client
 * connection alive or rebuilds it. All scheduling state (due time, armed flag, foreground mode,
 * lock flag, retry counters) is static, so every receiver instance and the static helpers share
 * it. setNextFinAlarm arms one alarm; onReceive clears the armed flag, initialises the core
 * service, adjusts the mode in prepareKeeplive and calls keeplive. The broker then calls back
 * onKeepAliveOk, which schedules the next alarm at most 45 s ahead, or onKeepAliveFailed, which
 * schedules a retry with backoff from getRetryExpire.
 */
package com.obvalin.teatalk.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnetix.cinclient.brokers.KeepAliveBroker;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ProcessUtil;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.Const;
import com.obvalin.teatalkavsdk.SDKApp;

public class FinAlarmReceiver extends BroadcastReceiver implements KeepAliveBroker.KeepAliveListener {
    public static final String TAG = FinAlarmReceiver.class.getSimpleName();

    private static AlarmManager am;
    private static PendingIntent pending;
    /**
     * The single intent behind the cached PendingIntent; its package is filled in on first use in
     * setNextFinAlarm.
     */
    private static final Intent mIntent = new Intent("com.obvalin.teatalk.FIN_ALARM");

    /**
     * Starts at 0, meaning no mode has been recorded yet; this value is passed as-is to the
     * keep-alive in onReceive.
     */
    public static int mIsForeground = 0;    // 1:前台，2:后台
    public static boolean mIsLocked = false;
    public static int retryCount = 0;
    public static int connectCount = 0;
    /** 重连间隔：第1-2次 1秒，第3-8次 3秒，之后 5分钟
     */
    private static long gAlarmTm = 0;
    /**
     * Indexed by retryCount; any index of 8 or more, or a negative one, falls back to 300000 ms in
     * getRetryExpire.
     */
    public static long[] retryExpiresArray= {
        1000L,
        1000L,
        3000L,
        3000L,
        3000L,
        3000L,
        3000L,
        3000L
    };

    public static void resetRetryCount(){
        retryCount = 0;
    }

    /**
     * Returns the delay for the current retry count and then advances the count, so successive
     * calls walk the table: counts 0 and 1 give 1000 ms, 2 to 7 give 3000 ms, 8 and later give
     * 300000 ms until resetRetryCount is called. connectCount is only incremented for the log
     * line.
     */
    public static long getRetryExpire(){
        final int count = retryCount;
        long expire = 0;

        if(count < retryExpiresArray.length && count >= 0){
            expire = retryExpiresArray[count];
        }else{
            expire = 300000L;
        }
        FinLog.d("Network","Network state: step >> getRetryExpire()  retryCount = " + retryCount + " expire = " + expire);
        FinLog.e("Network","Network state: step >> getRetryExpire()  connectCount = " + connectCount++);
        retryCount++;
        return expire;
    }

    /**
     * True from setNextFinAlarm until the alarm is delivered to onReceive or cancelled.
     */
    private static boolean gAlarmed = false;

    /**
     * Reports dead only when an alarm is armed and more than one second has passed since its due
     * time without onReceive clearing the flag. Example: due at T and checked at T+1500 gives
     * dead; checked at T+800 does not.
     */
    protected static boolean isAlarmDead() {
        boolean dead = false;
        if (gAlarmed
            && System.currentTimeMillis() - gAlarmTm > 1000) {
            dead = true;
        }
        if (dead) {
            Trace.T("time: " + (System.currentTimeMillis() - gAlarmTm) + " dead: " + dead);
        }
        return dead;
    }

    public static void checkAlarm(Context ctx) {
        if (isAlarmDead()) {
            Trace.T("dev restart");
            setNextFinAlarm(ctx, 45*1000);
        }
    }

    /**
     * The PendingIntent and AlarmManager are created once and cached in statics, so the package
     * name comes from the ctx of the first call.
     */
    public static void setNextFinAlarm(Context ctx, long expire) {
        if (pending == null) {
            mIntent.setPackage(ctx.getPackageName());
            pending = PendingIntent.getBroadcast(ctx, 0, mIntent, 0);
        }
        if (am == null) {
            am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        // Cancelling first means each call replaces the previous alarm, leaving at most one
        // pending for this PendingIntent.
        am.cancel(pending);
        // API 23 and above uses an exact alarm allowed to fire in idle mode, 19 to 22 an exact
        // alarm, and older levels plain set; all three record the due time in gAlarmTm.
        if (Build.VERSION.SDK_INT >= 23) {
            Trace.T("dev M set alarm");
            gAlarmTm = System.currentTimeMillis() + expire;
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, gAlarmTm, pending);
        } else if (Build.VERSION.SDK_INT >= 19) {
            gAlarmTm = System.currentTimeMillis() + expire;
            am.setExact(AlarmManager.RTC_WAKEUP, gAlarmTm, pending);
        } else {
            gAlarmTm = System.currentTimeMillis() + expire;
            am.set(AlarmManager.RTC_WAKEUP, gAlarmTm, pending);
        }
        gAlarmed = true;
        Trace.T("dev FinAlarmReceiver --- setNextFinAlarm expire = " + expire);
    }

    /**
     * 前台刷新
     */
    public static void foregroundRefresh(Context ctxApp) {
        mIsForeground = 1;
        mIsLocked = false;
    }

    /**
     * 后台刷新
     */
    public static void backgroundRefresh(Context ctxApp) {
        mIsForeground = 2;
    }

    /**
     * The armed flag is cleared even if no alarm was ever set; the actual cancel runs only once a
     * PendingIntent has been created.
     */
    public static void cancelAlarm(Context ctx) {
        FinLog.d(TAG, "Network state: Alarm >> cancelAlarm " );
        gAlarmed = false;

        if (am == null) {
            am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        if(pending != null) {
            am.cancel(pending);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Trace.T("dev" + intent.getAction());
        // Marks this alarm as delivered so isAlarmDead no longer reports it.
        gAlarmed = false;


        {
            // Core service setup runs before the user and client checks below, so those checks
            // read initialised state.
            SDKApp.app().initialize_core_service(context.getApplicationContext());

            // 进程初始化后，仍然无用户，返回
            if (CoreContext.getInstance().mActiveUser == null ||
                    CoreContext.getInstance().mCinClient == null) {
                // Returning here schedules no further alarm, so the chain stops until
                // setNextFinAlarm is called again.
                return;
            }

            Trace.T("dev preparekeeplive-keeplive");
            prepareKeeplive();
            keeplive(mIsForeground);
        }
    }
    /**
     * Mode 1 always gives false. Otherwise the result is true when the main process is not
     * running, when the mode is 2, or when locked; mode 0 with the main process running and not
     * locked gives false.
     */
    public boolean needKeeplive(int isForeground, boolean isLocked){
        boolean ret = false;
        boolean lived = false;
        if(isForeground == 1){
            ret = false;
            return ret;
        }

        lived = ProcessUtil.isRunning(CoreContext.getInstance().getContext(), Const.ProcessName.PROCESS_MAIN);
        if(!lived){
            FinLog.d(TAG,"~~~FinAlarmReceiver needKeeplive main not exists  mIsForeground=" + mIsForeground);
            ret = true;
        }
        if(isForeground == 2){//在后台
            ret = true;
        }

        if(isLocked){
            FinLog.d(TAG,"~~~FinAlarmReceiver needKeeplive locked mIsForeground=" + mIsForeground);
            ret = true;
        }
        FinLog.d(TAG,"~~~FinAlarmReceiver needKeeplive mIsForeground=" + mIsForeground);
        return ret;
    }


    /**
     * Forces background mode 2 when the main process is not running or the lock flag is set;
     * otherwise mIsForeground keeps its current value.
     */
    public void prepareKeeplive() {
        boolean lived = false;
        lived = ProcessUtil.isRunning(CoreContext.getInstance().getContext(), Const.ProcessName.PROCESS_MAIN);
        if(!lived){
            mIsForeground = 2;
            FinLog.d(TAG,"~~~FinAlarmReceiver prepareKeeplive main not exists  mIsForeground=" + mIsForeground);
        }

        if(mIsLocked){
            mIsForeground = 2;
            FinLog.d(TAG,"~~~FinAlarmReceiver prepareKeeplive locked mIsForeground=" + mIsForeground);
        }
        FinLog.d(TAG,"~~~FinAlarmReceiver prepareKeeplive mIsForeground=" + mIsForeground);
    }


    /**
     * Does nothing if there is no client or it is already connecting. If connected, a fresh
     * KeepAliveBroker sends one keep-alive for the given mode and reports back to this listener.
     * If neither connected nor connecting, it drops the connection, sets network state 0 and
     * reconnects on a new thread.
     */
    private synchronized void keeplive(final int foreground) {
        Trace.T("dev keeplive");
        if (CoreContext.getInstance().mCinClient != null) {
            if (CoreContext.getInstance().mCinClient.isConnected()) {
                KeepAliveBroker keepAliveBroker = new KeepAliveBroker();
                keepAliveBroker.init(CoreContext.getInstance().mCinClient,
                    this);

                keepAliveBroker.keepAlive(foreground);
            } else if(!CoreContext.getInstance().mCinClient.isConnecting()){
                CoreContext.getInstance().mCinClient.disconnect(false);
                CoreContext.netWorkState.setNetworkState((byte) 0);
                
                    new Thread(){
                        @Override
                        public void run() {
                            // The fields are read again on the new thread, since they may have
                            // become null after the outer check.
                            if(CoreContext.getInstance() != null && 
                                CoreContext.getInstance().mLogonWorker != null &&
                                CoreContext.getInstance().mCinClient != null){
                                CoreContext.getInstance().mLogonWorker.connect(
                                        CoreContext.getInstance().mCinClient);
                            }
                        }
                    }.start();
            }
        }
    }

    /**
     * Unlike the static foregroundRefresh, this also sends a keep-alive at once with mode 1.
     */
    public void foregroundRefresh() {
        mIsForeground = 1; //前台
        mIsLocked = false;
        keeplive(1);
    }

    /**
     * Unlike the static backgroundRefresh, this also sends a keep-alive at once with mode 2.
     */
    public void backgroundRefresh() {
        mIsForeground = 2;
        keeplive(2);
    }


    /**
     * Sets network state 2, resets the retry backoff and schedules the next alarm five seconds
     * before the server's interval, capped at 45 s. Example: interval 30 gives 25000 ms; interval
     * 60 gives 55000, capped to 45000.
     */
    @Override
    public void onKeepAliveOk(final int alarmInterval) {
        // 心跳包成功后，预约下次心跳
        CoreContext.netWorkState.setNetworkState((byte) 2);
        resetRetryCount();
        int expire = (alarmInterval - 5)*1000;
        if(expire >= (45000)){
            expire = (45000);
        }
        setNextFinAlarm(CoreContext.getInstance().getContext(), expire);
    }

     protected static View mToast = null;
    /**
     * Posts the window work to the handler held by CoreContext, so the view is added on that
     * handler's thread.
     */
    public static void showToast() {       
        Trace.T();
        CoreContext.getInstance().mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastImpl();
            }
        });
    }
    
    /**
     * Adds a 1x1 transparent, non-focusable system-alert view at the bottom-left of the screen.
     * The view is created once and reused; on later calls it is removed before being added again,
     * so it is never attached twice.
     */
    protected static void showToastImpl() {
        Trace.T();
        final Context ctx = CoreContext.getInstance().getContext();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = 1;
        params.height = 1;
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;

        if (mToast == null) {
            TextView text = new TextView(ctx);
            text.setTextColor(Color.TRANSPARENT);
            text.setText("连接服务器。。。");
            text.setBackgroundColor(Color.TRANSPARENT);
            mToast = text;
        } else {
            wm.removeView(mToast);
        }

        wm.addView(mToast, params);
    }

    /**
     * If the client is still connected, the backoff restarts at zero and the connection is
     * dropped, so the first retry comes after 1000 ms. Either way the next alarm uses
     * getRetryExpire; with no client nothing is scheduled.
     */
    @Override
    public void onKeepAliveFailed() {
        Trace.T();
        if (CoreContext.getInstance().mCinClient != null) {
            if (CoreContext.getInstance().mCinClient.isConnected()) {
                resetRetryCount();
                CoreContext.getInstance().mCinClient.disconnect(false);
            }
            setNextFinAlarm(CoreContext.getInstance().getContext(),
                getRetryExpire());
        }
    }
};
