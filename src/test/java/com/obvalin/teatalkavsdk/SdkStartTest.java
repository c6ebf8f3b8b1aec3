/*
 * Starts the app under Robolectric, whose Application brings up the SDK core, and checks the core
 * against its databases, DAOs, event handlers, brokers and workers. Each test first calls
 * startWithUser, which waits until RCSAppContext has loaded, stores an active account and opens
 * that user's database. The core and its providers stay up for the whole run, so a test can meet
 * rows and settings that earlier tests left behind. Tests that depend on the current user set it
 * through CoreContext or RCSAppContext before calling the code. The one test that swaps
 * SDKProfile.gInstance puts the old value back in finally.
 */
package com.obvalin.teatalkavsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.core.MessageUtil;
import com.obvalin.teatalk.core.data.DataTransWorker;
import com.obvalin.teatalk.core.worker.DeviceAdminWorker;
import com.obvalin.teatalk.core.event.CinClientEventImpl;
import com.obvalin.teatalk.core.event.CinClientSocialEventImpl;
import com.obvalin.teatalk.database.dao.ActiveRegionDAO;
import com.obvalin.teatalk.database.dao.GroupDAO;
import com.obvalin.teatalk.database.dao.GroupMappingDAO;
import com.obvalin.teatalk.database.dao.OrganizeMappingDAO;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.FavoriteMsgFactory;
import com.obvalin.teatalk.model.Organize;
import com.obvalin.teatalk.model.ActiveRegion;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.SearchResultInfo;
import com.obvalin.teatalk.database.dao.social.SocialInviteDAO;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicDAO;
import com.obvalin.teatalk.database.dao.social.SocialTopicInfoDAO;
import com.obvalin.teatalk.database.dao.social.SocialUserTopicDAO;
import com.obvalin.teatalk.model.UserAccount;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalk.model.social.SocialTopic;
import com.obvalin.teatalk.model.social.SocialTopicInfo;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalk.model.chat.ImageInfo;
import com.obvalin.teatalk.model.social.SocialTopicInfoFactory;
import com.obvalin.teatalk.model.sync.TContact;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;
import com.obvalin.teatalkavsdk.guagua.database.provider.sqlcipher.DBProvider;
import com.obvalin.teatalkavsdk.zhaohang.LoginAccountHandler;
import com.dalnetix.cinclient.brokers.PublicBroker;
import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.obvalin.teatalkavsdk.profiles.SDKProfile_zhaohang;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.syvotia.mmtp.Host;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** The app's Application (from the manifest) initialises the SDK: its core, databases and DAOs. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * Polls until the SDK reports its data loaded, then stores an account with status 1 under the
     * given id and opens that user's database. Later tests read this account back through
     * UserAccountDAO.getActiveUser.
     */
    private static void startWithUser(long userId) throws Exception {
        Host.waitFor("the SDK", () -> RCSAppContext.getInstance() != null && RCSAppContext.getInstance().loadDataFlag);
        UserAccount user = new UserAccount();
        user.userId = userId;
        user.status = 1;
        UserAccountDAO.insert(null, user);
        RCSAppContext.getInstance().getAidlManager().initUserDB(userId);
    }

    @Test
    public void initializeBringsTheCoreUpWithItsDatabases() throws Exception {
        // Once started, the core must report itself initialised, is_service must be true, and the
        // list of shown sessions must be readable rather than null.
        startWithUser(1001);
        assertTrue(CoreContext.getInstance().isInited());
        assertTrue(SDKApp.app().is_service());
        assertNotNull(SessionDAO.getSessionListOnShow(null));
    }

    @Test
    public void sessionAndMessageWrittenThroughTheDaosReadBackAsTheAppReadsThem() throws Exception {
        startWithUser(1002);
        // The session with peer 2002 is marked as shown. The session manager must then pick it up
        // from the database, with the message below as its last one.
        RCSSession session = SessionFactory.createSession(2002, null, RCSSession.SESSION_TYPE_SINGLE, 0);
        session.setShow(true);
        SessionDAO.insert(null, session);
        MessageBase message = MessageFactory.caeateMessage(0, null, null);
        message.setFrom(2002);
        message.setTo(1002);
        message.setContent("hello");
        MessageDAO.insert(null, message, session.getSessionId());

        // The manager reloads from the database, so the asserts check the written rows rather than
        // objects it already held.
        RCSAppContext.getInstance().getSessionManager().refreshFromDB();
        RCSSession read = null;
        for (RCSSession s : RCSAppContext.getInstance().getSessionManager().getSessions()) {
            if (s.getPeerId() == 2002) read = s;
        }
        assertNotNull(read);
        assertEquals("hello", read.getLastMessage().getContent());
        // findMessage must also return the row when looked up by session id and message id.
        assertEquals("hello", MessageDAO.findMessage(null, session.getSessionId(), message.getMessageId()).getContent());
    }

    @Test
    public void organizeMembersJoiningBesideAKnownOneAndSelfAreStoredUnderTheirOwnNames() throws Exception {
        startWithUser(1003);
        // Loads the stored account into CoreContext's active user, so the core knows 1003, which
        // also appears in the joined map, as itself.
        CoreContext.getInstance().mActiveUser = UserAccountDAO.getActiveUser(null);
        // 5001 is already mapped into organize 7003, so the update mixes a known member, a new
        // member (5002) and the user.
        OrganizeMappingDAO.rawInsert(7003, Collections.singletonList(5001L));
        HashMap<Long, String> joined = new HashMap<Long, String>();
        joined.put(5001L, "张三");
        joined.put(5002L, "李四");
        joined.put(1003L, "本人");
        new CinClientEventImpl().onOrganizeBuddyUpdate(7003, 1, 5001, "张三", joined, 1);
        // The new member must be stored under its own name, not under the name of the member the
        // update is about, and not under the user's name.
        assertEquals("李四", RCSContactDataDAO.getAllContacts(null).get(5002L).getName());
    }

    @Test
    public void aCreatorChangeForAnOrganizeNotStoredHereIsIgnored() throws Exception {
        startWithUser(1004);
        // There is no assertion: the test passes as long as handling a creator change for organize
        // 7004, which was never stored, throws nothing.
        new CinClientEventImpl().onOrganizeCreaterChangedNotify(7004, 5003, 5004, 2);
    }

    @Test
    public void aGroupIsFoundByItsNameWhileNoContactIsStored() throws Exception {
        startWithUser(1003);
        RCSGroup group = new RCSGroup();
        group.groupId = 3003;
        group.groupName = "项目协作群";
        GroupDAO.insert(null, group);

        // The search matches part of the group name and must work while the contact table is
        // empty.
        List<SearchResultInfo> found = GroupMappingDAO.searchGroup("协作");
        assertEquals(1, found.size());
        assertEquals(3003, ((RCSGroup) found.get(0).getObject()).groupId);
    }

    @Test
    public void aCommonDatabaseFromBeforeTheAccountTableStillKeepsTheUser() throws Exception {
        startWithUser(1003);
        // URI of the provider's master table, used here to run raw SQL on the common database.
        Uri master = DBProvider.getDataBaseUri("Sqlite_master");
        // The common database as an older version left it: no account table, an earlier version.
        ProviderExecSQL.execSQL(null, "DROP TABLE activeuser", null, master);
        ProviderExecSQL.execSQL(null, "PRAGMA user_version = 6", null, master);

        DBProvider common = (DBProvider) CoreContext.getInstance().getProver(DBProvider.AUTHORITY);
        // Reopening must detect version 6 and bring the schema up so the account table exists
        // again; otherwise the insert and the lookup below would find no table.
        common.createDB(common.getContext()); // the app opens it again
        UserAccount user = new UserAccount();
        user.userId = 1003;
        user.status = 1;
        UserAccountDAO.insert(null, user);

        UserAccount active = UserAccountDAO.getActiveUser(null);
        assertNotNull(active);
        assertEquals(1003, active.userId);
    }

    @Test
    public void aTopicListWithARepeatedTopicLeavesTheDatabaseToTheOtherThreads() throws Exception {
        startWithUser(1004);
        ArrayList<SocialTopic> reply = new ArrayList<SocialTopic>();
        reply.add(topic(501));
        reply.add(topic(501)); // the same topic twice in one reply
        // The first sync receives topic 501 twice in one reply.
        SocialUserTopicDAO.fastSync(-1, 0, 1004, reply);

        // Another thread of the app syncs the next reply.
        ArrayList<SocialTopic> next = new ArrayList<SocialTopic>();
        next.add(topic(502));
        // A daemon thread, so a sync that never returns can't keep the JVM alive after the test.
        ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        try {
            // get with a 10 s timeout throws TimeoutException if the second sync blocks. Passing
            // therefore requires that the first sync let go of the database.
            worker.submit(() -> SocialUserTopicDAO.fastSync(-1, 0, 1004, next)).get(10, TimeUnit.SECONDS);
        } finally {
            // shutdownNow interrupts the worker, which matters when the wait timed out.
            worker.shutdownNow();
        }
        List<Long> stored = new ArrayList<Long>();
        for (SocialTopic t : SocialUserTopicDAO.getRange(1004, -1, 0)) {
            stored.add(t.topicId);
        }
        // The failure message lists what was stored, in case 502 is missing.
        assertTrue(stored.toString(), stored.contains(502L));
    }

    /**
     * A version-1 topic with only its id set, enough for the sync and the insert to key on.
     */
    private static SocialTopic topic(long id) {
        SocialTopic topic = new SocialTopic();
        topic.topicId = id;
        topic.version = 1;
        return topic;
    }

    @Test
    public void anInviteNoLongerPendingIsLeftOutOfTheInvitingIds() throws Exception {
        startWithUser(1005);
        // Both invites start with status 0. Moving 6002 to status 1 must drop it from the ids
        // still inviting, leaving only 6001.
        SocialInviteDAO.addInvite(6001, 0);
        SocialInviteDAO.addInvite(6002, 0);
        SocialInviteDAO.updateInvite(6002, 1); // no longer inviting
        assertEquals(Collections.singletonList(6001L), SocialInviteDAO.getInvitingIDs());
    }

    @Test
    public void aTopicPutInTheListIsReadBackWithTheListedTopics() throws Exception {
        startWithUser(1006);
        SocialTopicInfoDAO.insert(null, 701, 1, SocialTopicInfo.STATUS_SENDING, 1006);
        // Marks the topic, which was saved while still sending, as one in the list. getTopics must
        // then return exactly that topic for its owner 1006.
        SocialTopicInfoDAO.updateTypeInList(null, 701);
        List<SocialTopicInfo> listed = SocialTopicInfoDAO.getTopics(null, 0, 1006, false);
        assertEquals(1, listed.size());
        assertEquals(701, listed.get(0).topicId);
    }

    @Test
    public void aChangedFriendNoticeSettingIsStoredAsTheFriendNoticeSetting() throws Exception {
        startWithUser(1005);
        UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
        setting.setSocialContactNotifyAlert(true);
        setting.setSocialContentNotifyAlert(true);

        // Turning friend notices off must clear only the contact alert. The content alert, also
        // set to true above, must stay on.
        new CinClientEventImpl().onSetReceiveFriendChanged(false);

        assertFalse(setting.isSocialContactNotifyAlert());
        assertTrue(setting.isSocialContentNotifyAlert());
    }

    @Test
    public void aTopicDeletedByTheServerLeavesTheFriendWithTheSameId() throws Exception {
        startWithUser(1006);
        SocialContact friend = new SocialContact();
        friend.userId = 601;
        SocialContactDAO.insert(null, friend);
        SocialTopicDAO.insert(null, topic(601));
        SocialTopicInfoDAO.insert(null, 601, 1, 0, 1006);

        // The topic and the contact share id 601. Deleting the topic must remove both its topic
        // row and its topic-info row while the contact stays.
        new CinClientSocialEventImpl().onDeleteTopicReceived(601);

        assertNotNull(SocialContactDAO.get(null, 601));
        assertNull(SocialTopicDAO.getTopic(null, 601));
        assertNull(SocialTopicInfoDAO.getSocialTopicInfo(null, 601, false));
    }

    @Test
    public void aFavoriteUploadHearsOnlyTheCancelOfItsOwnMessage() throws Exception {
        startWithUser(1007);
        // createMessage(4) is cast directly to MessageMultiple. Both uploads carry a file id and a
        // size of 10, and the image message holds one image.
        MessageMultiple file = (MessageMultiple) MessageFactory.createMessage(4);
        file.setFileId("favorite-file-1007");
        file.setFileSize(10);
        ClientImageInfo image = new ClientImageInfo();
        image.setFileId("favorite-image-1007");
        image.setFileSize(10);
        MessageImages images = MessageFactory.createMessage(null, Collections.singletonList(image));
        List<Boolean> results = new ArrayList<Boolean>();
        List<Boolean> imageResults = new ArrayList<Boolean>();
        DataTransWorker worker = CoreContext.getInstance().mCoreDispatcher.getDataTransWorker();
        // Each upload reports its outcome by adding a Boolean to its own list.
        worker.appendFavoriteMsgToUpload(2, 1, file, "", 10, results::add);
        worker.appendFavoriteImagesToUpload(2, 0, 1, images, "", 10, imageResults::add);

        // Cancelling an id that belongs to neither upload must leave both running, so neither list
        // gets a result.
        worker.stopUpload("another-message"); // the user cancels some other upload
        assertEquals(Collections.emptyList(), results);
        assertEquals(Collections.emptyList(), imageResults);

        // Cancelling each upload by its own message id must report false exactly once per upload.
        worker.stopUpload(file.getMessageId());
        worker.stopUpload(images.getMessageId());
        assertEquals(Collections.singletonList(false), results);
        assertEquals(Collections.singletonList(false), imageResults);
    }

    @Test
    public void aTopicReceivedAndPassedOnAgainKeepsItsVideoAndAtUsers() throws Exception {
        startWithUser(1006);
        SocialTopicInfo topic = SocialTopicInfoFactory.createTopic();
        topic.topicId = 602;
        topic.userId = 1006;
        topic.atUserIds = new ArrayList<Long>(Collections.singletonList(5602L));
        topic.videoInfo = new ImageInfo();
        topic.videoInfo.fileId = "video-602";
        SocialTopicInfoDAO.insert(null, topic);

        // Two parcel round trips, as when a topic is passed on and then passed on again, must both
        // keep the video info and the mentioned users.
        SocialTopicInfo received = passOn(SocialTopicInfoDAO.getSocialTopicInfo(null, 602, false));
        SocialTopicInfo again = passOn(received);
        assertNotNull("the video was lost", again.videoInfo);
        assertEquals("video-602", again.videoInfo.fileId);
        assertEquals(Collections.singletonList(5602L), again.atUserIds);
    }

    @Test
    public void aManagerLoginSendsANameWithSpacesAndAnAmpersandWhole() throws Exception {
        LoginAccountHandler login = new LoginAccountHandler();
        // The display name holds spaces, an ampersand and a Chinese character. The handler has to
        // encode it so that na comes back whole and dm stays a separate parameter.
        login.managerbuildUrl("acp.example", 4, "token", "Li & Wang 李", "gd", "bank", "1.0", "dev", "n", "ch");
        Field url = BaseHttpHandler.class.getDeclaredField("_url");
        url.setAccessible(true);
        // Android's Uri decodes each query parameter, so the asserts compare decoded values.
        Uri sent = Uri.parse((String) url.get(login));
        assertEquals("Li & Wang 李", sent.getQueryParameter("na"));
        assertEquals("gd", sent.getQueryParameter("dm"));
    }

    @Test
    public void allPublicAccountsFetchedFromAStartPositionAreReportedWithTheirPaging() throws Exception {
        startWithUser(1008);
        List<Object> got = new ArrayList<Object>();
        PublicBroker broker = new PublicBroker();
        // The proxy keeps only the first two arguments of onPublicGetAllOk and returns null for
        // every call.
        broker.init(null, (PublicBroker.PublicBrokerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PublicBroker.PublicBrokerListener.class }, (proxy, method, args) -> {
                    if (method.getName().equals("onPublicGetAllOk")) got.addAll(Arrays.asList(args).subList(0, 2));
                    return null;
                }));
        // 500 and 20 go into the request as its last and third arguments. A response built
        // straight from the request must report them back as the first two callback arguments.
        CinRequest request = PublicBroker.requestPublicGetAll(1008, 0, 20, 500L);
        CinTransaction trans = CinTransaction.create(request, broker);
        trans.setResponse(new CinResponse(request));
        broker.onResponseReceived(trans);
        assertEquals(Arrays.<Object>asList(500L, 20L), got);
    }

    private static SocialTopicInfo passOn(SocialTopicInfo topic) {
        // Writes the topic to a parcel, rewinds to position 0 so that reading starts at the
        // written data, then builds a new topic through CREATOR. The parcel is recycled in finally
        // even if either side throws.
        Parcel parcel = Parcel.obtain();
        try {
            topic.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return SocialTopicInfo.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void aMemberWhoIsNeitherCreatorNorAdminQuitsAGroup() throws Exception {
        startWithUser(1008);
        TContact self = new TContact();
        self.setUserId(1008);
        // The self contact 1008 is neither the creator 5008 nor the admin 5009, so quitOrganize
        // must return true.
        RCSAppContext.getInstance().setSelfContact(self);
        Organize group = new Organize();
        group.groupId = 7008;
        group.creatorId = 5008;
        group.admin = 5009;
        assertTrue(Organizes.inst().quitOrganize(group));
    }

    @Test
    public void theZhaohangProfileMarksANewFavoriteForSyncing() throws Exception {
        startWithUser(1009);
        SDKProfile.ISDKProfile before = SDKProfile.gInstance;
        // Swaps the global profile and restores the one it found in finally, so later tests run
        // with the profile they would otherwise have.
        SDKProfile.gInstance = new SDKProfile_zhaohang();
        try {
            MessageBase message = MessageFactory.caeateMessage(0, null, null);
            // Under this profile, a new favorite's key must be Long.MAX_VALUE.
            assertEquals(Long.MAX_VALUE, FavoriteMsgFactory.getInfo(false, null, message, 0).key);
        } finally {
            SDKProfile.gInstance = before;
        }
    }

    @Test
    public void aFailedLoginDeviceRequestAnswersWithNoDevices() throws Exception {
        startWithUser(1010);
        TContact self = new TContact();
        self.setUserId(1010);
        RCSAppContext.getInstance().setSelfContact(self);
        List<Object> results = new ArrayList<Object>();
        // The callback adds whatever it is given, so a failed request must hand it null.
        Devices.init().getLoginDeviceinfo(results::add);

        // The failure is raised directly on a new worker, and the answer comes back
        // asynchronously, so the test waits for the list to fill.
        new DeviceAdminWorker().onTakeClientInfoFailed(); // the core hears the request failed
        Host.waitFor("the failure", () -> !results.isEmpty());
        assertEquals(Collections.singletonList(null), results);
    }

    @Test
    public void aDownloadedVoiceIsSharedAsAudioThroughTheFileProvider() throws Exception {
        startWithUser(1009);
        File voice = new File(Host.app().getFilesDir(), "voice-1009.amr");
        // Writes a small file beginning with the AMR header bytes into the app's files directory.
        Files.write(voice.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
        MessageMultiple message = (MessageMultiple) MessageFactory.createMessage(3);
        message.setFilePath(voice.getPath());

        Activity chat = Robolectric.buildActivity(Activity.class).create().get();
        // share must start an activity whose stream is a content URI rather than a file path, with
        // the type audio/amr.
        MessageUtil.share(chat, message);

        Intent sent = shadowOf(chat).getNextStartedActivity();
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("audio/amr", sent.getType());
    }

    @Test
    public void enablingAnEmptyListOfRegionsEnablesNone() throws Exception {
        startWithUser(1010);
        // The resolver reaches the provider the core writes through, one provider as in the app
        // (the core keeps the first test's).
        ShadowContentResolver.registerProviderInternal(DBProvider.AUTHORITY,
                CoreContext.getInstance().getProver(DBProvider.AUTHORITY));
        ContentResolver resolver = Host.app().getContentResolver();
        ActiveRegion china = new ActiveRegion();
        china.setRegionAbbr("CN");
        china.setRegionDialPrefix("86");
        // CN is enabled first and updateNotEnabled runs after it, so the final call with an empty
        // list decides what is left enabled.
        ActiveRegionDAO.updateEnabled(resolver, Collections.singletonList(china));
        ActiveRegionDAO.updateNotEnabled(resolver);

        ActiveRegionDAO.updateEnabled(resolver, new ArrayList<String>());

        // An empty list must enable no region, so no active region remains.
        assertEquals(0, ActiveRegionDAO.getActiveRegions(resolver).size());
    }
}
