package com.syvotia.mmtp.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.obvalin.teatalkavsdk.SDKApp;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The IM login and its keep-alive (a class of its own: the SDK keeps the alarm manager of the first login). */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /** The SMS login and MainActivity's IM.init; returns the own IM user id once the server has it online. */
    static long imLogin(String phone) throws Exception {
        Host.login(phone);
        long self = Host.im.imUserIdFor(Account.userId);
        Host.waitFor("IM login", () -> SDKApp.app().is_logined() && Host.im.isOnline(self));
        return self;
    }

    @Test
    public void loginSchedulesTheKeepAliveAlarmWhichTheServerCounts() throws Exception {
        long self = imLogin("13800000003");
        ShadowAlarmManager alarms = shadowOf(Host.app().getSystemService(AlarmManager.class));
        Host.waitFor("the keep-alive alarm", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals("com.obvalin.teatalk.FIN_ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());

        int before = Host.im.keepAlives(self);
        alarms.fireAlarm(alarm);
        Host.waitFor("the keep-alive", () -> Host.im.keepAlives(self) > before);
        Host.waitFor("the next alarm", () -> alarms.peekNextScheduledAlarm() != null);
        long next = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue("next keep-alive in " + next, next > 40000 && next <= 45000);
    }
}
