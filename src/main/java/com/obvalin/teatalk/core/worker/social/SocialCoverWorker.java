/*
 * Handles results for setting and fetching social cover images. A successful set stores the new
 * cover id and size in the user settings and posts true. A successful get checks whether the local
 * copy is current and, if not, queues a download with the data-transfer worker.
 * NOTIFY_SOCIAL_GET_COVER with 1048581 is posted here only when nothing was queued.
 */
package com.obvalin.teatalk.core.worker.social;

import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.social.SocialCoverBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.social.SocialContactDAO;
import com.obvalin.teatalk.model.social.SocialContact;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.File;

public class SocialCoverWorker extends SocialCoverBroker implements SocialCoverBroker.SocialCoverListener {

	public SocialCoverWorker() {
		super();
		init(CoreContext.getInstance().mCinClient, this);
	}
	@Override
	public void onSetCoverOk(String coverId, int coverSize) {
		// Settings are written before the notification, so a listener reading them on true gets
		// the new id and size.
		CoreContext.getInstance().getSettingManager().getUserSetting().setSocialSelfCoverID(coverId);
		CoreContext.getInstance().getSettingManager().getUserSetting().setSocialSelfCoverSize(coverSize);
		CoreService.sendToMain("NOTIFY_SOCIAL_SET_COVER",true);
	}
	@Override
	public void onSetCoverFailed(CinTransaction cinTrans) {
		CoreService.sendToMain("NOTIFY_SOCIAL_SET_COVER",false);
	}
	@Override
	public void onGetCoverOk(long userId, String coverId, int coverSize) {
		// An empty cover id means there is nothing to fetch, so the handler reports at once and
		// stops.
		if(TextUtils.isEmpty(coverId))
		{
			CoreService.sendToMain("NOTIFY_SOCIAL_GET_COVER",1048581);
			return;
		}
		boolean downloadCover = false;
		// The user's own cover is checked against the id in user settings; anyone else's is
		// checked against their stored SocialContact.
		if(userId == CoreContext.getInstance().mActiveUser.userId)
		{
			String currentId = CoreContext.getInstance().getSettingManager().getUserSetting().getSocialSelfCoverID();
			// A missing or different stored id means the cover changed, so it is queued for
			// download.
			if(TextUtils.isEmpty(currentId) || !currentId.equals(coverId))
			{
				CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialCoverToDownload(userId, coverId, coverSize);
				downloadCover = true;
			}
			else
			{
				//id一致
				File file = new File(DirectoryBuilder.DIR_SOCIAL_COVER + coverId);
				// Same id, but the file is absent or its length differs from coverSize (e.g. 1500
				// bytes on disk vs 2048 expected), so it is downloaded again.
				if(!file.exists() || file.length() != coverSize)
				{
					CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialCoverToDownload(userId, coverId, coverSize);
					downloadCover = true;
				}
			}
		}
		else
		{
			SocialContact contact = SocialContactDAO.get(CoreContext.getInstance().getContext().getContentResolver(), userId);
			// With no stored contact row, nothing is queued, and the 1048581 notification below is
			// posted.
			if(contact != null)
			{
				if(TextUtils.isEmpty(contact.coverId) || !contact.coverId.equals(coverId))
				{
					CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialCoverToDownload(userId, coverId, coverSize);
					downloadCover = true;
				}
				else
				{
					File file = new File(DirectoryBuilder.DIR_SOCIAL_COVER + coverId);
					if(!file.exists() || file.length() != coverSize)
					{
						CoreContext.getInstance().mCoreDispatcher.getDataTransWorker().appendSocialCoverToDownload(userId, coverId, coverSize);
						downloadCover = true;
					}
				}
			}
		}
		// The download flag is set only where a download was queued, which is what suppresses this
		// immediate notification.
		if(!downloadCover)
		{
			CoreService.sendToMain("NOTIFY_SOCIAL_GET_COVER",1048581);
		}
	}
	@Override
	public void onGetCoverFailed(long userId, CinTransaction cinTrans) {
		CoreService.sendToMain("NOTIFY_SOCIAL_GET_COVER",1048580);
	}

}
