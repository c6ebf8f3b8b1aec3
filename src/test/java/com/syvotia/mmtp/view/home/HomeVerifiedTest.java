/*
 * Checks, for a verified company user, that taps on the home tab open the H5 host on the expected
 * route. The taps cover a service unit, the search and publish entries, and rows of the zone,
 * event and funnel sections. It reuses HomeTest's helpers, so each test starts from a loaded list
 * scrolled to the top. assertOpened reads the activity that Host.follow returns after each click
 * and compares its WebView's last URL with the H5 base URL plus the route.
 */
package com.syvotia.mmtp.view.home;

import static com.syvotia.mmtp.view.home.HomeTest.home;
import static com.syvotia.mmtp.view.home.HomeTest.page;
import static com.syvotia.mmtp.view.home.HomeTest.pageView;
import static com.syvotia.mmtp.view.home.HomeTest.tap;
import static com.syvotia.mmtp.view.home.HomeTest.section;
import static com.syvotia.mmtp.view.home.HomeTest.webOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.app.AppConfig;
import com.syvotia.mmtp.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pages that the home tab opens in the H5 host for a verified company user (13800000002, role 2). */
@RunWith(RobolectricTestRunner.class)
public class HomeVerifiedTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aVerifiedUserTappingAUnitOpensItsPage() throws Exception {
        MainActivity main = home("13800000002");
        // This is the same unit list that only shows the gate prompt to the unverified user in
        // HomeTest.
        page(main, 4, "南京市玄武区招商办");
        tap(pageView(main, 4), "南京市玄武区招商办");
        // The orgId in the route comes from the unit's server record.
        assertOpened("/merchantDetails?source=android&orgId=3001");
    }

    @Test
    public void searchAndPublishOpenTheirPages() throws Exception {
        MainActivity main = home("13800000002");
        // Each click must be checked by the assertOpened call right after it, which takes the
        // activity that click started, so clicks and checks must stay paired.
        main.findViewById(R.id.rl_home_search).performClick();
        assertOpened("/searchResult?source=android&type=0");
        main.findViewById(R.id.tv_find_policy).performClick();
        assertOpened("/searchResult?source=android&type=2");
        main.findViewById(R.id.rl_want_business).performClick();
        assertOpened("/chooseProType?source=android");
        main.findViewById(R.id.rl_want_invest).performClick();
        assertOpened("/releaseCapital?source=android");
    }

    @Test
    public void investZonesEventsAndFunnelProjectsOpenTheirPages() throws Exception {
        MainActivity main = home("13800000002");
        tap(section(main, R.id.rv_invests), "苏州工业园招商专区");
        // The route carries both the zone's id and its zone type.
        assertOpened("/zoneDetails?source=android&investZoneId=2&zoneType=2");
        tap(section(main, R.id.rv_business_exhibit), "新能源产业博览会");
        assertOpened("/activityDetail?source=android&eventId=2");
        tap(section(main, R.id.pro_do), "园区屋顶光伏项目");
        // A project under the in-progress funnel stage opens an energy route, which differs from
        // the route HomeTest sees for a project in the finance tab.
        assertOpened("/energyConservation?source=android&projectId=3");
    }

    private static void assertOpened(String route) throws Exception {
        assertEquals(AppConfig.h5Url() + route, shadowOf(webOf(Host.follow())).getLastLoadedUrl());
    }
}
