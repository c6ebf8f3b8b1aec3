/*
 * Keeps a persisted job running roughly every 30 seconds. Each run re-arms or checks the
 * FinAlarmReceiver alarm, and starts the core service by its intent action when CoreContext is
 * missing or not initialised. onStartCommand and every onStartJob call startSchedule, which
 * cancels this app's jobs and schedules job kJobId again, so the job re-queues itself after each
 * run. The isRestart flag comes from the start intent and is used by the next job run to choose
 * which alarm call is made.
 */
package com.obvalin.teatalkavsdk.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.receiver.FinAlarmReceiver;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Keep2 extends JobService {

    /**
     * Id given to every JobInfo built here; scheduling the same id again replaces a pending job
     * with that id.
     */
    private static int kJobId = 920;
    /**
     * 30 000 ms. From N on it is the latency, the deadline and the backoff; before N it is the
     * period.
     */
    static final long TIME_INTERVAL= 30 * 1000;
    /**
     * volatile because onStartCommand writes it and checkRestart, run from onStartJob, reads and
     * clears it.
     */
    private volatile boolean isRestart = false ;
    @Override
    public void onCreate() {
        super.onCreate();
        Trace.T("rowan Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.T("Service destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Trace.T();
        if (intent != null) {
            // A null intent, as a START_STICKY restart can deliver, leaves the previous value in
            // place.
            isRestart = intent.getBooleanExtra("isRestart", false);
        }
        Trace.T("rowan isRestart:"+isRestart);
        startSchedule();
        return START_STICKY;
    }



    protected void checkCoreService() {
        Trace.T("rowan ");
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

    protected void checkKeepService() {
        Trace.T("rowan");
        try {
            String packageName = getPackageName();
            Intent MyServiceIntent = new Intent();
            MyServiceIntent.setAction("com.obvalin.teatalkavsdk.service.KeepExist");
            MyServiceIntent.setPackage(packageName);
            startService(MyServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void startSchedule() {
        Trace.T("rowan");
        ComponentName serviceName = new ComponentName(this, Keep2.class);
        JobInfo.Builder builder = new JobInfo.Builder(kJobId, serviceName);
        builder.setPersisted(true);
        // From N on the job is one-shot, with latency and deadline both 30 s, so it runs about 30
        // s after scheduling. The next run exists only because onStartJob schedules again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            builder.setMinimumLatency(TIME_INTERVAL).setOverrideDeadline(TIME_INTERVAL)
                    .setMinimumLatency(TIME_INTERVAL).setBackoffCriteria(TIME_INTERVAL, 0)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }else {
            builder.setPeriodic(TIME_INTERVAL);
        }

        JobScheduler tm = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // cancelAll removes every job this app has scheduled, not only kJobId, before the new one
        // is added.
        tm.cancelAll();
        tm.schedule(builder.build());
    }

    private void checkRestart(){
        if (isRestart){
            Trace.T("rowan isRestart setnextfinalarm");
            // After a restart the alarm is set 10 000 ms ahead and the flag is cleared, so later
            // runs only check the alarm.
            FinAlarmReceiver.setNextFinAlarm(this, 10 * 1000);
            isRestart = false;
        }
        else{
            Trace.T("rowan checkalram");
            FinAlarmReceiver.checkAlarm(this);
        }

        if (CoreContext.getInstance()==null || !CoreContext.getInstance().isInited())
        {
            Trace.T("rowan check");
            checkCoreService();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Trace.T("rowan onstartjob");
        checkRestart();
        // Reports the run as finished with reschedule true, then schedules afresh. Returning false
        // tells the scheduler no work is still running.
        jobFinished(params, true);
        startSchedule();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Trace.T();
        // true asks the scheduler to reschedule the job when it is stopped early.
        return true;
    }

}
