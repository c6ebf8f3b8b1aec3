// Stand-in for the mPaaS LauncherApplicationAgent, the plain host: attach (called by QuinoxlessFramework)
// keeps the Application, registers the services modules find by interface (TaskScheduleService,
// RpcService, DownloadService), runs the frame monitor over startup (until the main looper first idles)
// and starts the dynamic release (its coverage report); startDynamicRelease hands it a release to fetch.
package com.alipay.mobile.framework;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.ResourceFetcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.validator.CoverageMonitor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.validator.ResourceValidator;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.quinox.framemonitor.JerkMonitor;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private volatile Application application;
    private volatile MicroApplicationContext microApplicationContext;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Application getApplicationContext() {
        return application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public synchronized void attach(final Application app) {
        if (application == app) {
            return;
        }
        application = app;
        MicroApplicationContext context = new MicroApplicationContext();
        final TaskScheduleService taskSchedule = new TaskScheduleService();
        context.registerService(TaskScheduleService.class.getName(), taskSchedule);
        context.registerService(RpcService.class.getName(), new RpcService());
        context.registerService(DownloadService.class.getName(), new DownloadService() {
            @Override
            public Future<?> addDownload(DownloadRequest request) {
                return new DownloadManager(app).addDownload(request);
            }
        });
        microApplicationContext = context;

        final JerkMonitor jerkMonitor = new JerkMonitor();
        jerkMonitor.start();
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                jerkMonitor.stop();
                return false;
            }
        });

        taskSchedule.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                CoverageMonitor.monitorCoverage2(app, false);
            }
        });
    }

    /** Fetches the resources of a release the server sent, when it is legal; the fetched files, verified. */
    public List<DynamicReleaseEntity> startDynamicRelease(DynamicResourceInfo info, IDynamicReleaseCallback callback) {
        if (!ResourceValidator.isLegal(application, info) || info.item == null) {
            return Collections.emptyList();
        }
        return new ResourceFetcher(application).fetchResources(info, info.item, new ReleaseContext("start"), 0, 3, callback);
    }
}
