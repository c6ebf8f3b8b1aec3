/*
 * Decides, in the local process, whether the navigation address needs refreshing after login, and
 * records when it was last set. navSetted stamps the current time into one static instance, or
 * forwards the call over the AIDL manager when InnerProvider.local_query() is false. navCheck
 * compares that stamp with a 12-hour interval and, once it has passed, fetches the navigation
 * address on a new thread through BankRegisterWorker. The stamp is kept only in memory, so it
 * starts over with each process.
 */
package com.obvalin.teatalk.core.worker;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.zhaohang.BankRegisterWorker;

public class ProfileWatcherWorker {

    /**
     * 43,200,000 ms is 12 hours, compared against the difference of two System.currentTimeMillis
     * values.
     */
    private static final int NAV_UPDATE_INTERVAL = 43200000;
    private static ProfileWatcherWorker mWatcher = new ProfileWatcherWorker();

    /**
     * Starts at 0, so the first navCheck in a process sees the whole epoch time as its interval
     * and always triggers an update; only onNavSetted moves it forward.
     */
    private long mLastUpdateTm = 0;

    /**
     * 通过InnerProvider 或 TeatalkAidl 两种方式发送消息
     * <br>1.通知上次更新的时间
     */
    public static void navSetted() {
        if (InnerProvider.local_query()) {
            Trace.T("inner");
            inst().onNavSetted();
        } else {
            Trace.T("outter");
            RCSAppContext.getInstance().getAidlManager().navSetted();
        }
    }

    /**
     * 登录后检查是否需要更新导航地址，仅在本地进程中生效
     */
    public static void navCheck() {
        if (InnerProvider.local_query()) {
            Trace.T();
            inst().onLogined();
        } else {
            Trace.T("error");
        }
    }
    
    private static ProfileWatcherWorker inst() {
        return mWatcher;
    }

    private void onNavSetted() {
        long now = System.currentTimeMillis();
        Trace.T(now);
        mLastUpdateTm = now;
    }

    private void onLogined() {
        long now = System.currentTimeMillis();
        long interval = now - mLastUpdateTm;
        Trace.T("interval: " + interval + " last:" + mLastUpdateTm);
        // Example: a stamp set 13 hours ago gives an interval of 46,800,000, which passes; one set
        // 1 hour ago gives 3,600,000 and nothing happens.
        if (interval >= NAV_UPDATE_INTERVAL) {
            // 更新navaddr
            doUpdateNav();
        }
    }

    private void doUpdateNav() {
        Trace.T();
        // Each qualifying check starts its own thread, so the network request stays off the
        // caller's thread.
        new Thread() {
            public void run() {
                doUpdateNavImpl();
            }
        }.start();
    }

    private void doUpdateNavImpl() {
        BankRegisterWorker worker = new BankRegisterWorker(CoreContext
                .getInstance().getContext(), 1, CoreContext.getInstance()
                .getSettingManager().getCommonSetting().getDomain());
        worker.setListener(new BankRegisterWorker.RegisterWorkerListener() {

            @Override
            public void onRegAccountOK(long t) {
                Trace.T();
            }

            @Override
            public void onLoginOk(long uid, String userName, String password,
                    String rusId, String domain, boolean isFirstLogin) {
                Trace.T();
            }

            @Override
            public void onRegisterFailed(String err) {
                Trace.T();
            }
        });
        String navaddr = CoreContext.getInstance().mCoreDispatcher.getNavAddr();
        Trace.T("navaddr: " + navaddr);
        worker.getNavOnly(
                navaddr,
                CoreContext.getInstance().getSettingManager().getCommonSetting()
                        .getCurrentRegionVersion());
    }
}
