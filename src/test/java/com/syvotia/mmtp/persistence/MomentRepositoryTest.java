/*
 * Posts a moment through PostStoryViewModel and waits for its LiveData to carry the new id. It
 * then reads page 1 of size 10 through FindViewModel and checks that the first item is that
 * moment, with the posted text, the logged-in user's id and the poster's name. The feed is
 * requested only after the post has answered, so the new moment is already on the server when the
 * page is built.
 */
package com.syvotia.mmtp.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.LiveData;

import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.find.FindViewModel;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentInfo;
import com.syvotia.mmtp.view.find.post.PostStoryViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moments through PostStoryViewModel and FindViewModel as PostStoryActivity and FindFragment call them. */
@RunWith(RobolectricTestRunner.class)
public class MomentRepositoryTest {

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void aPostedMomentComesBackFirstInTheFeed() throws Exception {
        MainActivity main = Host.login("13800000002");
        // The posted LiveData is typed Object. The test reads its value as the new moment's
        // numeric id.
        LiveData<Object> posted = new PostStoryViewModel().postMoment(main, "新厂房投产，欢迎参观", "", null, "南京市", 0, 0);
        Host.waitFor("the post", () -> posted.getValue() != null);

        LiveData<MomentInfo> feed = new FindViewModel().moments(main, 0, 1, 10);
        Host.waitFor("the feed", () -> feed.getValue() != null);
        Moment first = feed.getValue().getList().get(0).getMomentVO();
        assertNotNull(first);
        // Number.longValue accepts whichever numeric type the id was parsed as, for example an
        // Integer or a Long.
        assertEquals(((Number) posted.getValue()).longValue(), first.getMomentId());
        assertEquals("新厂房投产，欢迎参观", first.getContent());
        assertEquals(Account.userId, first.getUserId());
        // The display name comes from the item's unite part, not from the moment record itself.
        assertEquals("李明", feed.getValue().getList().get(0).getMomentUniteVO().getUserName());
    }
}
