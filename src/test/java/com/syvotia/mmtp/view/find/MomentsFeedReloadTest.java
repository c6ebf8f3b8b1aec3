/*
 * Adds 19 moments for user 3, opens the moments tab and loads a second page of 10 through the
 * refresh layout's load-more. A like on the newest moment triggers a reload that must keep exactly
 * the 20 loaded items. A third load-more must then leave the adapter with exactly the server's
 * moment ids, none repeated and none left out. The order of steps matters: the like comes after
 * two pages are loaded, so the reload has to cover both.
 */
package com.syvotia.mmtp.view.find;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.find.adapter.FindAdapter;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 李明's feed over three pages (21 moments): a like reloads the two pages loaded, and the next page follows them. */
@RunWith(RobolectricTestRunner.class)
public class MomentsFeedReloadTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void afterALikeOnTwoPagesTheNextPageShowsEachMomentOnce() throws Exception {
        // String.format pads the day to two digits, so i=0 gives day 01 and i=18 gives day 19.
        // Each added moment gets its own creation time.
        for (int i = 0; i < 19; i++) {
            Host.rest.add("moments", JSONObject.parseObject("{\"userId\":3,\"content\":\"新动态" + i + "\",\"createPicture\":\"\","
                    + "\"createTime\":\"" + String.format("2023-07-%02d", 1 + i) + " 09:00:00\",\"status\":1,\"relateBusiness\":0,\"businessType\":0}"));
        }
        MainActivity main = MomentsTest.feed();
        Fragment find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get();
        RecyclerView rv = find.getView().findViewById(R.id.rv_find);
        FindAdapter adapter = (FindAdapter) rv.getAdapter();
        Host.waitFor("the first page", () -> adapter.getData().size() == 10);
        SmartRefreshLayout refresh = find.getView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // idleFor advances the main looper's clock by three seconds, so delayed work started by
        // load-more can run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor("the second page", () -> adapter.getData().size() == 20);
        // Item 0 is the moment at the top of the feed.
        long newest = adapter.getData().get(0).getMomentVO().getMomentId();
        String before = ((TextView) MomentsTest.row(rv, newest).findViewById(R.id.mb_like)).getText().toString();
        MomentsTest.row(rv, newest).findViewById(R.id.mb_like).performClick();
        // The like button's text changes once the list has been redrawn from the reload.
        Host.waitFor("the reload", () -> !before.equals(
                ((TextView) MomentsTest.row(rv, newest).findViewById(R.id.mb_like)).getText().toString()));
        // Still 20: the reload fetched both loaded pages again, rather than only the first or
        // appending to the list.
        assertEquals(20, adapter.getData().size());

        refresh.autoLoadMore();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The wait uses >= 21, so a page that repeats items ends the wait and fails the comparison
        // below instead of timing out.
        Host.waitFor("the third page", () -> adapter.getData().size() >= 21);
        // Both id lists are sorted before comparing, so order is ignored but a duplicate or a gap
        // fails.
        assertEquals(Host.rest.records("moments").stream().map(m -> m.getLongValue("momentId")).sorted()
                        .collect(Collectors.toList()),
                adapter.getData().stream().map(m -> m.getMomentVO().getMomentId()).sorted().collect(Collectors.toList()));
    }
}
