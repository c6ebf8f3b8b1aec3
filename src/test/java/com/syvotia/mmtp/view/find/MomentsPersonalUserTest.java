/*
 * Logs in as user 3, who is verified as a person only, and checks the moments tab. One test adds
 * 12 older moments by user 2, refreshes, and loads more to see the list go from a page of 10 to 14
 * items. The other taps like and the post button and expects the company verification prompt each
 * time, with no like stored and no activity started.
 */
package com.syvotia.mmtp.view.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.find.adapter.FindAdapter;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The moments tab as 张华 (userId 3), verified as a person only: the feed pages, but the role gate refuses likes and posts. */
@RunWith(RobolectricTestRunner.class)
public class MomentsPersonalUserTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void theFeedRefreshesAndLoadsTheNextPage() throws Exception {
        MainActivity main = MomentsTest.feed("13800000003");
        Fragment find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get();
        FindAdapter adapter = (FindAdapter) ((RecyclerView) find.getView().findViewById(R.id.rv_find)).getAdapter();
        // These moments are added after the feed has loaded, which is why the refresh below is
        // needed to see them.
        for (int i = 0; i < 12; i++) {
            Host.rest.add("moments", JSONObject.parseObject("{\"userId\":2,\"content\":\"旧动态" + i + "\",\"createPicture\":\"\","
                    + "\"createTime\":\"2022-01-" + (10 + i) + " 09:00:00\",\"status\":1,\"relateBusiness\":0,\"businessType\":0}"));
        }
        SmartRefreshLayout refresh = find.getView().findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.waitFor("the first page", () -> adapter.getData().size() == 10);
        refresh.autoLoadMore();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second page brings the list to 14 in all.
        Host.waitFor("the second page", () -> adapter.getData().size() == 14);
        // Index 13 is the last item. The first added moment has the earliest day of the batch, so
        // a newest-first feed puts it at the end.
        assertEquals("旧动态0", adapter.getData().get(13).getMomentVO().getContent());
    }

    @Test
    public void likesAndPostsAskForTheCompanyVerification() throws Exception {
        MainActivity main = MomentsTest.feed("13800000003");
        // Like records counted before the tap, to show afterwards that none reached the server.
        int likes = Host.rest.records("likes").size();
        MomentsTest.row(main.findViewById(R.id.rv_find), 2).findViewById(R.id.mb_like).performClick();
        // The prompt dialog is read only after idling.
        Host.idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(Host.texts(prompt.getWindow().getDecorView()).contains("您还未认证企事业单位，请先认证"));
        assertEquals(likes, Host.rest.records("likes").size());
        prompt.dismiss();
        // The floating post button hits the same gate. Its prompt shows, and no post screen is
        // started.
        main.findViewById(R.id.dragging_bt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(Host.app()).getNextStartedActivity());
    }
}
