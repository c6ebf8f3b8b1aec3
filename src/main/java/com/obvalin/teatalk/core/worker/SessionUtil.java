package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.obvalin.teatalk.model.chat.SessionFactory;
import com.obvalin.teatalkavsdk.guagua.database.provider.ProviderExecSQL;

/**
 * Static helpers for creating and finding chat sessions and for building session requests.
 */
public class SessionUtil {
	
	/**
	 * 创建会话.
	 * <br>插入会话记录并创建该会话的消息表.
	 * 
	 * @param sessionType  会话类型.
	 * @param session      创建会话的群id 或者点对点对方ID
	 * @param resolver     .
	 * @param creatTime    创建时间.
	 * @return             创建的 session 对象.
	 */
	public synchronized static RCSSession creatSession(int sessionType,long session,
			ContentResolver resolver,long creatTime){
		RCSSession creatsession = SessionFactory.createSession(session, null, sessionType,creatTime); 
		SessionDAO.insert(resolver, creatsession);
		
		// Creates one message table per session, named "message" plus the session id; IF NOT
		// EXISTS lets a repeated creation for the same id pass.
		String sqlSession = "CREATE TABLE IF NOT EXISTS "
			+"message"+"%s"+" (msg_id TEXT,msg_direction INTEGER,msg_content TEXT,msg_type INTEGER,msg_from INT64,msg_to INT64,msg_datatime INT64,msg_local_datatime INT64,msg_thumb_status INTEGER,msg_status INTEGER,msg_file_status INTEGER,msg_read INTEGER,msg_sequence INT64,msg_local_sequence INT64,msg_delete INTEGER,msg_tos BLOB,msg_multimedia BLOB,message_listen INTEGER DEFAULT 0,message_at INTEGER DEFAULT 0,message_atuserids TEXT,message_ROBOT_FLAG INTEGER);";
		String sql = String.format(sqlSession, creatsession.getSessionId());
		ProviderExecSQL.execSQL(CoreContext.getInstance().getContext().getContentResolver(), sql);
		return creatsession;
		
	}
	
	/**
	 *  find a session with the sessionId.
	 *  <br> 
	 * @param resolver
	 * @param sessionId  groupId for team session . the remote number for the single session.    
	 * @return           the session found.  null if not found.
	 */
	public static RCSSession findSession(ContentResolver resolver,long sessionId){
		RCSSession session = SessionDAO.getSession(resolver, sessionId);
		// Looking up a hidden session makes it visible again, both in memory and in the store.
		if (session != null && !session.isShow()) {
			session.setShow(true);
			SessionDAO.showSession(CoreContext.getInstance().getContext().getContentResolver(),
					session.getSessionId(), "SessionManager");
		}
		return session;
	}

	/**
	 * Builds a request message with the session id, pps and type as headers.
	 */
	public static CinMessage createSessionRequest(long sessionId, String pps, int type)
	{
		CinMessage cinMsg=new CinMessage((byte) 124);
		cinMsg.addHeader(new CinHeader((byte) 2, sessionId));
		cinMsg.addHeader(new CinHeader((byte) 11,pps));
		cinMsg.addHeader(new CinHeader((byte) 10, type));
		return cinMsg;
	}


	
	
}
