// Stand-in for the mPaaS LauncherApplicationAgent, the plain host: attach (called by QuinoxlessFramework)
// keeps the Application, registers the services modules find by interface (TaskScheduleService,
// RpcService with the GeocodeService stand-in, DownloadService), runs the frame monitor over startup (until the
// main looper first idles) and starts the dynamic release (its coverage report, then the release published where
// the system property mpaas.release points: its description's address; the fetched bundles are installed in the
// bundle registry, <plugins>/bundles.cfg); startDynamicRelease hands it a release to fetch.
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.ReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.ResourceFetcher;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.validator.CoverageMonitor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.validator.ResourceValidator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.quinox.framemonitor.JerkMonitor;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobilegeocoding.rpc.geo.GeocodeService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Future;

import standin.geo.GeocodeServer;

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
        RpcService rpc = new RpcService();
        rpc.addRpcHandler(GeocodeService.class, new GeocodeServer());
        context.registerService(RpcService.class.getName(), rpc);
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
                String release = System.getProperty("mpaas.release");
                if (release != null) {
                    startPublishedRelease(app, release);
                }
            }
        });
    }

    private void startPublishedRelease(Application app, String address) {
        try {
            DynamicResourceInfo info;
            try (InputStream in = new URL(address).openStream()) {
                info = JSON.parseObject(in, DynamicResourceInfo.class);
            }
            List<DynamicReleaseEntity> fetched = startDynamicRelease(info, null);
            if (info.bizType != DynamicResourceBizType.BUNDLE) {
                return;
            }
            File registry = new File(app.getDir("plugins", Context.MODE_PRIVATE), "bundles.cfg");
            Properties bundles = new Properties();
            if (registry.isFile()) {
                try (InputStream in = new FileInputStream(registry)) {
                    bundles.load(in);
                }
            }
            for (DynamicReleaseEntity entity : fetched) {
                bundles.setProperty(entity.resId, entity.path);
            }
            try (OutputStream out = new FileOutputStream(registry)) {
                bundles.store(out, "installed bundles");
            }
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error("LauncherApplicationAgent", e);
        }
    }

    /** Fetches the resources of a release the server sent, when it is legal; the fetched files, verified. */
    public List<DynamicReleaseEntity> startDynamicRelease(DynamicResourceInfo info, IDynamicReleaseCallback callback) {
        if (!ResourceValidator.isLegal(application, info) || info.item == null) {
            return Collections.emptyList();
        }
        return new ResourceFetcher(application).fetchResources(info, info.item, new ReleaseContext("start"), 0, 3, callback);
    }
}
