/*
 * Drives the moments tab as the company user on 13800000002 (userId 2) and checks each outcome
 * against the REST server's records. It covers the feed, likes on moments and comments, the detail
 * screen with comments and replies, deleting one's own comment, accusations, the user's own moment
 * list with keyword search, and posting with images, a place and a business. Places shadows
 * Geocoder, so gpsFix decides the address the post screen shows. The helpers find rows by
 * scrolling the lists until the holder is bound. back hands a finished activity's result to its
 * caller by hand.
 */
package com.syvotia.mmtp.view.find;

import static com.syvotia.mmtp.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.syvotia.mmtp.Host;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.framework.widget.BottomBar;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.find.adapter.FindAdapter;
import com.syvotia.mmtp.view.find.adapter.MomentDetailAdapter;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.syvotia.mmtp.view.find.post.PostStoryActivity;
import com.syvotia.mmtp.view.mine.dynamic.MyDynamicActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The moments tab as the company user 李明 (userId 2, role 2): feed, likes, detail, comments, accusations. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MomentsTest.Places.class)
public class MomentsTest {

    /** The device's geocoder: every Geocoder the app makes answers with the test's addresses. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Empty until gpsFix assigns it. It then stays set for the rest of the run, since nothing
         * resets it.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and answers every lookup with the same list.
            return addresses;
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        Host.startServers();
    }

    /** Logs in (or stays logged in), opens tab 1 and waits for the feed. */
    static MainActivity feed() throws Exception {
        // The company user's phone, the default for every test here.
        return feed("13800000002");
    }

    static MainActivity feed(String phone) throws Exception {
        MainActivity main = Host.login(phone);
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(1).performClick();
        // Idles so the tab switch and the fragment's first request have started.
        Host.idle();
        RecyclerView rv = main.findViewById(R.id.rv_find);
        // The adapter is set only once the fragment is up, so the wait checks for null before
        // counting items.
        Host.waitFor("the feed", () -> rv.getAdapter() != null && ((FindAdapter) rv.getAdapter()).getData().size() > 0);
        return main;
    }

    /** The row of a moment in a FindAdapter list, scrolled into view. */
    static View row(RecyclerView rv, long momentId) {
        // Adapter positions count header views, so the index is shifted by the header count. For
        // example, with one header, data item 2 is at position 3.
        FindAdapter adapter = (FindAdapter) rv.getAdapter();
        List<MomentItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMomentVO().getMomentId() == momentId) {
                int pos = i + adapter.getHeaderLayoutCount();
                // Scrolls first, since findViewHolderForAdapterPosition finds nothing for a
                // position that is not laid out.
                rv.scrollToPosition(pos);
                Host.idle();
                return rv.findViewHolderForAdapterPosition(pos).itemView;
            }
        }
        // The search covers only the loaded data, so a moment on a later page fails here.
        throw new AssertionError("moment " + momentId + " not in the list");
    }

    static MomentDetailActivity openDetail(MainActivity main, long momentId) throws Exception {
        // The tap is expected to start MomentDetailActivity as the next activity.
        row(main.findViewById(R.id.rv_find), momentId).performClick();
        MomentDetailActivity detail = (MomentDetailActivity) Host.follow();
        // Waits until the screen shows the moment's content as the server stores it.
        Host.waitFor("the detail", () -> Host.screen(detail).contains(
                Host.rest.records("moments").stream().filter(m -> m.getLongValue("momentId") == momentId)
                        .findFirst().get().getString("content")));
        // Counts only top-level comments (rootCommentId 0). The adapter is expected to hold
        // exactly that many.
        long comments = Host.rest.records("comments").stream().filter(c -> c.getLongValue("businessId") == momentId
                && c.getLongValue("rootCommentId") == 0).count();
        MomentDetailAdapter adapter = (MomentDetailAdapter) ((RecyclerView) detail.findViewById(R.id.rv_comments)).getAdapter();
        Host.waitFor("the comments", () -> adapter.getData().size() == comments);
        return detail;
    }

    /** Sends a comment through the input dialog that the last tap opened. */
    static void send(String text) {
        // The latest dialog is taken to be the input dialog that the caller's last tap opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.ll_tv).performClick();
    }

    /**
     * The first server comment with exactly this content, or null once none exists.
     */
    static JSONObject comment(String content) {
        return Host.rest.records("comments").stream().filter(c -> content.equals(c.getString("content")))
                .findFirst().orElse(null);
    }

    @Test
    public void feedShowsTheServersMoments() throws Exception {
        MainActivity main = feed();
        RecyclerView rv = main.findViewById(R.id.rv_find);
        // Every server moment fits on the first page here, so the counts match.
        assertEquals(Host.rest.records("moments").size(), ((FindAdapter) rv.getAdapter()).getData().size());
        for (JSONObject m : Host.rest.records("moments")) {
            assertTrue(texts(row(rv, m.getLongValue("momentId"))).contains(m.getString("content")));
        }
    }

    @Test
    public void aLikeFlipsAndTheListReloads() throws Exception {
        MainActivity main = feed();
        RecyclerView rv = main.findViewById(R.id.rv_find);
        // Whether user 2 already likes moment 2. In these tests, businessType 1 goes with moments
        // and 2 with comments.
        boolean liked = Host.rest.records("likes").stream().anyMatch(l -> l.getLongValue("userId") == 2
                && l.getIntValue("businessType") == 1 && l.getLongValue("businessId") == 2);
        String before = ((TextView) row(rv, 2).findViewById(R.id.mb_like)).getText().toString();
        row(rv, 2).findViewById(R.id.mb_like).performClick();
        // The text changes only after the like has answered and the list has reloaded.
        Host.waitFor("the reload", () -> !before.equals(((TextView) row(rv, 2).findViewById(R.id.mb_like)).getText().toString()));
        assertEquals(!liked, Host.rest.records("likes").stream().anyMatch(l -> l.getLongValue("userId") == 2
                && l.getIntValue("businessType") == 1 && l.getLongValue("businessId") == 2));
        // The count moves by one in the like's direction. For example, if before is 5 and the
        // moment was not liked, it becomes 6.
        assertEquals(Integer.parseInt(before) + (liked ? -1 : 1),
                Integer.parseInt(((TextView) row(rv, 2).findViewById(R.id.mb_like)).getText().toString()));
    }

    @Test
    public void aCommentAndAReplyArePostedAndShown() throws Exception {
        MainActivity main = feed();
        // Moment 1 is the user's own moment.
        MomentDetailActivity detail = openDetail(main, 1);
        detail.findViewById(R.id.mb_comment).performClick();
        send("什么时候可以实地考察？");
        Host.waitFor("the comment", () -> shownRow(detail, "什么时候可以实地考察？") != null);
        assertEquals("评论发布成功", ShadowToast.getTextOfLatestToast());

        // Tapping comment 1 makes the input a reply, and the hint names the author being answered.
        commentRow(detail, "项目很有前景").performClick();
        assertEquals("回复：张华", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_message)).getHint().toString());
        send("下周欢迎来厂里参观");
        Host.waitFor("the reply", () -> comment("下周欢迎来厂里参观") != null);
        // Both root and target are comment 1: a reply straight to the top-level comment.
        assertEquals(1, comment("下周欢迎来厂里参观").getLongValue("rootCommentId"));
        assertEquals(1, comment("下周欢迎来厂里参观").getLongValue("toCommentId"));
        // The reply count shown under comment 1 must reach 2 after the reload.
        Host.waitFor("the reloaded count", () -> texts(commentRow(detail, "项目很有前景")).contains("展开2条回复"));
        commentRow(detail, "项目很有前景").findViewById(R.id.tv_look_more).performClick();
        Host.waitFor("the replies", () -> texts(commentRow(detail, "项目很有前景")).contains("下周欢迎来厂里参观"));

        // Back from the detail hands its result to MainActivity, whose feed then shows the new
        // comment count.
        detail.onBackPressed();
        back(main, detail);
        // Counts every comment on moment 1, replies included, since the feed's comment button is
        // expected to show that total.
        String count = String.valueOf(Host.rest.records("comments").stream().filter(c -> c.getLongValue("businessId") == 1).count());
        RecyclerView rv = main.findViewById(R.id.rv_find);
        Host.waitFor("the feed's count", () -> count.equals(((TextView) row(rv, 1).findViewById(R.id.mb_comment)).getText().toString()));
    }

    @Test
    public void aCommentLikeFlipsAndTheCommentsReload() throws Exception {
        MomentDetailActivity detail = openDetail(feed(), 1);
        RecyclerView comments = detail.findViewById(R.id.rv_comments);
        MomentDetailAdapter adapter = (MomentDetailAdapter) comments.getAdapter();
        // isLike is read before the tap, and 0 means not liked.
        int before = adapter.getData().stream().filter(c -> c.getCommentsVO().getCommentId() == 1).findFirst().get()
                .getCommentsVO().getIsLike();
        commentRow(detail, "项目很有前景").findViewById(R.id.mb_like).performClick();
        Host.waitFor("the reload", () -> adapter.getData().stream().anyMatch(c -> c.getCommentsVO().getCommentId() == 1
                && c.getCommentsVO().getIsLike() != before));
        // If it was not liked before, a comment like (businessType 2) for comment 1 must now
        // exist, and the other way round.
        assertEquals(before == 0, Host.rest.records("likes").stream().anyMatch(l -> l.getLongValue("userId") == 2
                && l.getIntValue("businessType") == 2 && l.getLongValue("businessId") == 1));
    }

    @Test
    public void oneOwnCommentIsDeleted() throws Exception {
        // An own comment on moment 2, added before the detail opens, so it is loaded with the
        // rest.
        Host.rest.add("comments", JSONObject.parseObject("{\"businessId\":2,\"rootCommentId\":0,\"toCommentId\":0,"
                + "\"userId\":2,\"userName\":\"李明\",\"content\":\"说错了，撤回\",\"createTime\":\"2023-06-01 10:00:00\"}"));
        MomentDetailActivity detail = openDetail(feed(), 2);
        // On an own comment, the long-press menu offers delete but not report.
        commentRow(detail, "说错了，撤回").performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertFalse(texts(menu.getWindow().getDecorView()).contains("举报"));
        tap(menu, "删除");
        Host.waitFor("the deletion", () -> shownRow(detail, "说错了，撤回") == null);
        assertEquals("评论删除成功", ShadowToast.getTextOfLatestToast());
        // The comment is gone from the server as well, not only from the list.
        assertEquals(null, comment("说错了，撤回"));
    }

    @Test
    public void accusationsOfACommentAndAMomentReachTheServer() throws Exception {
        MainActivity main = feed();
        MomentDetailActivity own = openDetail(main, 1);
        // Accusing one's own moment stops at a toast and opens no screen.
        own.findViewById(R.id.tv_accuse).performClick();
        assertEquals("无法举报自己的动态", ShadowToast.getTextOfLatestToast());
        // Comment 1 is another user's, so its menu offers report but not delete.
        commentRow(own, "项目很有前景").performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertFalse(texts(menu.getWindow().getDecorView()).contains("删除"));
        tap(menu, "举报");
        Activity accuse = Host.follow();
        ((RadioButton) ((RadioGroup) accuse.findViewById(R.id.rg_reason)).getChildAt(3)).setChecked(true);
        // The fourth reason (index 3) is chosen with no extra text.
        accuse.findViewById(R.id.tv_submit).performClick();
        Host.waitFor("the comment's complaint", accuse::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        MomentDetailActivity other = openDetail(main, 2);
        other.findViewById(R.id.tv_accuse).performClick();
        Activity accuse2 = Host.follow();
        RadioGroup reasons = accuse2.findViewById(R.id.rg_reason);
        ((RadioButton) reasons.getChildAt(reasons.getChildCount() - 1)).setChecked(true);
        accuse2.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) accuse2.findViewById(R.id.et_other_reason)).setText("虚假宣传");
        accuse2.findViewById(R.id.tv_submit).performClick();
        Host.waitFor("the moment's complaint", accuse2::isFinishing);

        List<JSONObject> complaints = Host.rest.records("complaints");
        assertEquals(2, complaints.size());
        // Record 0 is the comment accusation: target 1, type 8, and the fourth button stored as
        // reason 4. blank turns a missing or empty otherReason into the word null.
        assertEquals("1 8 4 null", complaints.get(0).getLongValue("targetId") + " " + complaints.get(0).get("complaintType")
                + " " + complaints.get(0).get("complaintReasonType") + " " + blank(complaints.get(0).getString("otherReason")));
        // Record 1 is the moment accusation: target 2, type 7, and the last button stored as
        // reason 6 with its text.
        assertEquals("2 7 6 虚假宣传", complaints.get(1).getLongValue("targetId") + " " + complaints.get(1).get("complaintType")
                + " " + complaints.get(1).get("complaintReasonType") + " " + complaints.get(1).get("otherReason"));
    }

    @Test
    public void myMomentsAreListedAndSearchedByKeyword() throws Exception {
        MainActivity main = Host.login("13800000002");
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getItem(4).performClick();
        Host.idle();
        main.findViewById(R.id.mine_down).findViewById(R.id.my_moment).performClick();
        MyDynamicActivity mine = (MyDynamicActivity) Host.follow();
        RecyclerView rv = mine.findViewById(R.id.rv_moment);
        FindAdapter adapter = (FindAdapter) rv.getAdapter();
        // The list must hold exactly the moments whose userId is 2.
        long own = Host.rest.records("moments").stream().filter(m -> m.getLongValue("userId") == 2).count();
        Host.waitFor("my moments", () -> adapter.getData().size() == own);
        assertTrue(Host.screen(mine).contains("我们的智能工厂升级项目"));
        EditText keyword = mine.findViewById(R.id.et_keyword);
        keyword.requestFocus();
        keyword.setText("没有这样的动态");
        // The search runs on the editor's search action, not on each change of text.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor("no match", () -> adapter.getData().isEmpty());
        keyword.setText("智能工厂");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor("the match", () -> adapter.getData().size() == 1);
        // Only moment 1 matches the keyword.
        assertEquals(1, adapter.getData().get(0).getMomentVO().getMomentId());
    }

    /** The device has a GPS fix in Nanjing and a network, and the geocoder names the place. */
    static void gpsFix() {
        // The GPS provider is enabled and given a fix, so location requests on the post screen get
        // this place.
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.80);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "江苏省南京市玄武区中山路1号");
        // Every Geocoder the app makes now returns this single address.
        Places.addresses = Collections.singletonList(address);
        // as on a device since API 14, where the setting always reads true
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
    }

    /** On the post screen: taps 所在位置 and picks the first business of 关联项目. */
    static void pickPlaceAndBusiness(PostStoryActivity post) throws Exception {
        // The place label must show the geocoded address line.
        post.findViewById(R.id.rl_location).performClick();
        Host.waitFor("the place", () -> ((TextView) post.findViewById(R.id.tv_location_name)).getText()
                .toString().equals("江苏省南京市玄武区中山路1号"));

        post.findViewById(R.id.rl_relative_project).performClick();
        Activity relate = Host.follow();
        Host.waitFor("my businesses", () -> Host.screen(relate).contains("智能工厂升级项目"));
        RecyclerView businesses = relate.findViewById(R.id.recyclerview);
        // Taps the first row of the business list. back then hands the choice to the post screen.
        businesses.getChildAt(0).performClick();
        back(post, relate);
        assertEquals("智能工厂升级项目", ((TextView) post.findViewById(R.id.tv_relate_name)).getText().toString());
    }

    @Test
    public void aPostWithTextTwoImagesPlaceAndBusinessAppearsInTheFeed() throws Exception {
        MainActivity main = feed();
        gpsFix();

        main.findViewById(R.id.dragging_bt).performClick();
        PostStoryActivity post = (PostStoryActivity) Host.follow();
        ((EditText) post.findViewById(R.id.et_content)).setText("新厂房今天开工了");

        RecyclerView grid = post.findViewById(R.id.rv_images);
        // The first tile opens the picture picker. Its intent is taken from the started activities
        // and answered below.
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(Host.app()).getNextStartedActivity();
        // File records counted before the uploads, so the two new ones can be found after them.
        int files = Host.rest.records("files").size();
        // The picker's answer carries two images, delivered as the result of the picker intent.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(Host.picked("a.png"), Host.picked("b.png")))));
        // a tile shows its delete mark again once its upload has answered
        Host.waitFor("the uploads", () -> grid.getChildCount() == 3
                && grid.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE
                && grid.getChildAt(1).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        // Exactly two uploads reached the server.
        assertEquals(files + 2, Host.rest.records("files").size());
        List<JSONObject> all = Host.rest.records("files");
        // The new file ids are the two records after the earlier count.
        List<String> ids = Arrays.asList(all.get(files).getString("fileId"), all.get(files + 1).getString("fileId"));

        pickPlaceAndBusiness(post);

        post.findViewById(R.id.tv_post).performClick();
        Host.waitFor("the post", post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject m = Host.rest.records("moments").stream().filter(x -> "新厂房今天开工了".equals(x.getString("content")))
                .findFirst().get();
        // createPicture is a comma-separated list of file ids. It is compared as a set, so their
        // order does not matter.
        assertEquals(new HashSet<>(ids), new HashSet<>(Arrays.asList(m.getString("createPicture").split(","))));
        // The place and business are both 1, and the coordinates come from gpsFix. 118.80 prints
        // as 118.8.
        assertEquals("江苏省南京市玄武区中山路1号 1 1 32.05 118.8", m.get("locationName") + " " + m.get("relateBusiness")
                + " " + m.get("businessType") + " " + m.get("latitude") + " " + m.get("longitude"));

        // The post screen's result goes back to MainActivity, which then shows the new moment.
        back(main, post);
        RecyclerView rv = main.findViewById(R.id.rv_find);
        Host.waitFor("the new post in the feed", () -> Host.screen(main).contains("新厂房今天开工了"));
        // The new row's image grid holds both uploaded images.
        assertEquals(2, ((RecyclerView) row(rv, m.getLongValue("momentId")).findViewById(R.id.rv_images)).getAdapter().getItemCount());
    }

    @Test
    public void aClearedPlaceAndBusinessAreNotPosted() throws Exception {
        MainActivity main = feed();
        gpsFix();
        main.findViewById(R.id.dragging_bt).performClick();
        PostStoryActivity post = (PostStoryActivity) Host.follow();
        ((EditText) post.findViewById(R.id.et_content)).setText("只发文字，不带位置和项目");
        pickPlaceAndBusiness(post);
        // The arrows clear the place and the business, and both labels show their placeholders
        // again.
        post.findViewById(R.id.iv_location_arrow).performClick();
        post.findViewById(R.id.iv_relate_arrow).performClick();
        assertEquals("所在位置 关联项目", ((TextView) post.findViewById(R.id.tv_location_name)).getText() + " "
                + ((TextView) post.findViewById(R.id.tv_relate_name)).getText());

        post.findViewById(R.id.tv_post).performClick();
        Host.waitFor("the post", post::isFinishing);
        JSONObject m = Host.rest.records("moments").stream().filter(x -> "只发文字，不带位置和项目".equals(x.getString("content")))
                .findFirst().get();
        // Nothing cleared is posted. The location is null or empty (blank shows null), the
        // business fields are 0, and the coordinates are null.
        assertEquals("null 0 0 null null", blank(m.getString("locationName")) + " " + m.get("relateBusiness")
                + " " + m.get("businessType") + " " + m.get("latitude") + " " + m.get("longitude"));
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        feed().findViewById(R.id.dragging_bt).performClick();
        PostStoryActivity post = (PostStoryActivity) Host.follow();
        int moments = Host.rest.records("moments").size();
        // Tapped with no text and no images.
        post.findViewById(R.id.tv_post).performClick();
        Host.idle();
        // The refusal keeps the screen open and adds no moment on the server.
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        assertEquals(moments, Host.rest.records("moments").size());
    }

    /** The row of the comment list that shows the text, scrolled into view. */
    static View commentRow(Activity detail, String text) {
        // Fails with the text in the message rather than returning null.
        View row = shownRow(detail, text);
        if (row == null) {
            throw new AssertionError("no comment row shows " + text);
        }
        return row;
    }

    /** Scrolls the comment list row by row; the first row that shows the text, or null. */
    static View shownRow(Activity detail, String text) {
        // Visits each adapter position in turn, scrolling it into view so it has a bound holder.
        // Row 0 is checked first, so the earliest row that shows the text wins.
        RecyclerView comments = detail.findViewById(R.id.rv_comments);
        for (int i = 0; i < comments.getAdapter().getItemCount(); i++) {
            comments.scrollToPosition(i);
            Host.idle();
            RecyclerView.ViewHolder holder = comments.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The finished activity's result goes back to the activity that started it. */
    static void back(Activity caller, Activity finished) {
        // The caller must only hand back a result from an activity that has already finished.
        assertTrue(finished.isFinishing());
        // The finished activity's own start intent identifies which request of the caller this
        // result answers.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Host.idle();
    }

    /** Taps the item of a menu dialog that shows the text. */
    static void tap(Dialog dialog, String text) {
        // Clicks the first view whose text contains the string. Unlike VersionTest.clickText, it
        // does not check for an exact match.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Host.idle();
    }

    static String blank(String s) {
        // Maps both null and empty to null, so either fits the same expected string.
        return s == null || s.isEmpty() ? "null" : s;
    }

}
