package com.obvalin.teatalkavsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.model.UserAccount;
import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.MessageFactory;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.syvotia.mmtp.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Application (from the manifest) initialises the SDK: its core, databases and DAOs. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    private static void startWithUser(long userId) throws Exception {
        // The manifest's Application starts the SDK on its own; its data is used only once
        // loadDataFlag is set.
        Host.waitFor("the SDK", () -> RCSAppContext.getInstance() != null && RCSAppContext.getInstance().loadDataFlag);
        UserAccount user = new UserAccount();
        user.userId = userId;
        user.status = 1;
        // The account is inserted before initUserDB opens that user's databases.
        UserAccountDAO.insert(null, user);
        RCSAppContext.getInstance().getAidlManager().initUserDB(userId);
    }

    @Test
    public void initializeBringsTheCoreUpWithItsDatabases() throws Exception {
        startWithUser(1001);
        assertTrue(CoreContext.getInstance().isInited());
        assertTrue(SDKApp.app().is_service());
        assertNotNull(SessionDAO.getSessionListOnShow(null));
    }

    @Test
    public void sessionAndMessageWrittenThroughTheDaosReadBackAsTheAppReadsThem() throws Exception {
        startWithUser(1002);
        RCSSession session = SessionFactory.createSession(2002, null, RCSSession.SESSION_TYPE_SINGLE, 0);
        session.setShow(true);
        SessionDAO.insert(null, session);
        MessageBase message = MessageFactory.caeateMessage(0, null, null);
        message.setFrom(2002);
        message.setTo(1002);
        message.setContent("hello");
        MessageDAO.insert(null, message, session.getSessionId());

        // The session manager holds what it last loaded, so it is refreshed to see rows written
        // straight through the DAOs.
        RCSAppContext.getInstance().getSessionManager().refreshFromDB();
        RCSSession read = null;
        for (RCSSession s : RCSAppContext.getInstance().getSessionManager().getSessions()) {
            // Found by peer id, since the list may also hold sessions from other tests.
            if (s.getPeerId() == 2002) read = s;
        }
        assertNotNull(read);
        assertEquals("hello", read.getLastMessage().getContent());
        assertEquals("hello", MessageDAO.findMessage(null, session.getSessionId(), message.getMessageId()).getContent());
    }
}
