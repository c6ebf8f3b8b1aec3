package com.syvotia.mmtp.start;

import android.app.Activity;
import android.content.Intent;

import com.syvotia.mmtp.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in servers on loopback, the app from its manifest, the launcher
 * activity and what each screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void start() throws Exception {
        Host.allowAll();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity screen = Host.launch(launcher);
        System.out.println("START " + Host.screen(screen));
        // Follows each started screen until follow returns null, printing every screen on the way.
        for (Activity next = Host.follow(); next != null; next = Host.follow()) {
            System.out.println("START " + Host.screen(next));
        }
    }
}
