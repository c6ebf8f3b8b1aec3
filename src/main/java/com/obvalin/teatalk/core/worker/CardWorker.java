/*
 * Handles the results of card (profile) requests sent through the broker and writes the returned
 * data into three places: the shared active-user record in CoreContext, the user settings, and the
 * contact store reached through a ContentResolver. After handling each result it notifies the main
 * side through CoreService.sendToMain. The constructor passes this instance to init as the
 * broker's listener, and the send helpers wrap the broker's request methods. onGetCardOk and
 * onGetCardFailed read back a NotifyEntity that a caller attached through sendMessageWithNotify
 * and relay it. Self-card results go to account and settings, while other users' cards go to the
 * contact store.
 */
package com.obvalin.teatalk.core.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnetix.cinclient.brokers.BaseBroker;
import com.dalnetix.cinclient.brokers.CardBroker;
import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.UserAccountDAO;
import com.obvalin.teatalk.database.dao.contact.RCSContactDataDAO;
import com.obvalin.teatalk.model.NotifyEntity;
import com.obvalin.teatalk.model.sync.TUser;
import com.obvalin.teatalk.settings.UserSetting;
import com.obvalin.teatalkavsdk.service.CoreService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the broker and also implements its listener interface, so one object both sends card
 * requests and receives their callbacks.
 */
public class CardWorker extends CardBroker implements CardBroker.CardBrokerListener {

	public static final byte HEADER_PHONE_NUMBER = (byte) 0x41;

	/**
	 * Header type bytes inside a card message. The switch in onUpdateCardOk matches 0x42 to 0x46
	 * by these names.
	 */
	public static final byte HEADER_RCS_NAME = (byte) 0x42;

	public static final byte HEADER_RCS_MOOD = (byte) 0x43;

	public static final byte HEADER_RCS_EXPRESSION = (byte) 0x44;

	public static final byte HEADER_RCS_GENDER = (byte) 0x45;

	/**
	 * 0x46 is decimal 70, the same byte the refreshOtherCard methods remove and re-add when they
	 * fill in a default portrait value.
	 */
	public static final byte HEADER_RCS_PORTRAIT_ID = (byte) 0x46;

	public CardWorker() {
		super();
		// Needs CoreContext to hold a ready mCinClient before any CardWorker is built, and
		// registers this instance as its own listener.
		init(CoreContext.getInstance().mCinClient, this);
	}

	public void sendMessage(CinMessage message) {
		// The cast throws ClassCastException if the message is not a CinRequest.
		this.sendRequest((CinRequest) message);
	}

	public void sendMessageWithNotify(CinMessage message, NotifyEntity entity) {
		// onGetCardOk and onGetCardFailed cast trans.getStateObject() to NotifyEntity, so anything
		// attached here must be of that type.
		this.sendRequestWithObj((CinRequest) message, entity);
	}

	/**
	 * Chooses a path by whether the request carried header 0x13. Every bundle carries needSave
	 * under "token", whichever branch is taken.
	 */
	@Override
	public void onGetCardOk(CinTransaction trans, long userId, long version, boolean status, byte[] privateCard, boolean needSave) {
		FinLog.d("CardWorker", " get card ok userId = " + userId);
		Trace.T("get card ok trans.request(): " + trans.toString());
		Bundle bundle = new Bundle();
		bundle.putBoolean("token", needSave);
		// With header 0x13 the raw card bytes go to the main side in the bundle and nothing is
		// written locally. Only a null card counts as "no change" here, so an empty array is still
		// forwarded as content.
		if (trans.request().containsHeader((byte) 0x13)) {
			Trace.T(userId + " stranger");
			if (privateCard != null) {
				bundle.putLong("user_id", userId);
				bundle.putBoolean("status", status);
				bundle.putByteArray("content", privateCard);
				CoreService.sendToMain("NOTIFY_GET_STRANGER_CARD", 1048579, bundle);
			} else {
				bundle.putLong("user_id", userId);
				CoreService.sendToMain("NOTIFY_SDK_GET_CARD_NO_CHANGE", 1048579, bundle);
			}
		} else {
			// Outside the 0x13 path, a null card and a zero-length card both count as "no change",
			// and nothing is stored.
			if (privateCard != null && privateCard.length > 0) {
				ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
				// 更新名片
				if (CoreContext.getInstance().mActiveUser != null && userId == CoreContext.getInstance().mActiveUser.userId) {
					Trace.T(userId + " self");
					// The account and settings are updated first. The contact row is then updated
					// only if it already exists, because refreshOtherCardIfExist never inserts.
					refreshSelfCard(userId, version, privateCard);
					refreshOtherCardIfExist(resolver, userId, privateCard);
				} else {
					Trace.T(userId + " other");
					Trace.T(privateCard + " value");
					refreshOtherCard(resolver, userId, privateCard);
				}
				bundle.putLong("user_id", userId);
				bundle.putBoolean("status", status);
				CoreService.sendToMain("NOTIFY_GET_CARD", 1048579, bundle);

			} else {
				bundle.putLong("user_id", userId);
				CoreService.sendToMain("NOTIFY_SDK_GET_CARD_NO_CHANGE", 1048579, bundle);
			}
		}
		// The relay runs after the card is handled, in every branch, including "no change". If
		// both fields are set, the single message takes priority over the list.
		if (trans.getStateObject() != null) {
			Trace.T(userId + " relay send message");
			NotifyEntity entity = (NotifyEntity) trans.getStateObject();
			CoreService.sendToMain(entity.notifyKey, entity.notifyType, entity.bundle);

			if (entity.message != null) {
				CoreContext.getInstance().mNewsAlertManager.notify(entity.message, entity.sessionType);
			} else if (entity.messages != null) {
				for (MessageBase message : entity.messages) {
					CoreContext.getInstance().mNewsAlertManager.notify(message, entity.sessionType);
				}
			}
		}
	}

	/**
	 * 更新其他人名片，与自己的名片对数据处理不同
	 * 
	 * @param resolver
	 * @param userId
	 * @param privateCard
	 */
	private void refreshOtherCard(ContentResolver resolver, long userId, byte[] privateCard) {
		// The country code is passed through to updateRCSCard together with the parsed card
		// fields.
		String localCode = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
		TUser user = new TUser();
		user.parseRcsCardFromServer(privateCard);
		// An empty portrait value is replaced by "1000", and header 70 in the stored bytes is
		// rewritten to match. This keeps the saved card and the parsed field in agreement.
		if (TextUtils.isEmpty(user.getPortraitCrc())) {
			user.setPortraitCrc("1000");
			CinMessage msg = CinMessageReader.parse(privateCard);
			msg.removeHeaders((byte) 70);
			msg.addHeader(new CinHeader((byte) 70, user.getPortraitCrc()));
			privateCard = msg.toBytes();

		}
		Trace.T("userId :" + userId + user.getLabel());
		// 优先更新
		if (!RCSContactDataDAO.updateRCSCard(resolver, localCode, userId, user.getPhoneNumber(), user.getName(), user.getPortraitCrc(), privateCard)) {
			RCSContactDataDAO.insertRCSData(resolver, userId, user.getPhoneNumber(), user.getName(), user.getPortraitCrc(), privateCard);
		}
	}

	/**
	 * 如果其他人的名片时自己的名片则更新，否则不做任何事情
	 * 
	 * @param resolver
	 * @param userId
	 * @param privateCard
	 */
	private void refreshOtherCardIfExist(ContentResolver resolver, long userId, byte[] privateCard) {
		// Unlike refreshOtherCard, this does not fill in a default portrait and does not insert a
		// row. It ignores the update result, so a missing contact row stays missing.
		String localCode = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
		TUser user = new TUser();
		user.parseRcsCardFromServer(privateCard);
		// 更新
		RCSContactDataDAO.updateRCSCard(resolver, localCode, userId, user.getPhoneNumber(), user.getName(), user.getPortraitCrc(), privateCard);
	}

	/**
	 * 更新当前登陆用户的名片
	 * 
	 * @param userId
	 * @param version
	 * @param privateCard
	 */
	private void refreshSelfCard(long userId, long version, byte[] privateCard) {

		// The userId and version from the callback override anything parsed from the card. Callers
		// must make sure mActiveUser is non-null, as onGetCardOk does before calling this.
		TUser user = new TUser();
		user.parseRcsCardFromServer(privateCard);
		user.setUserId(userId);
		user.setVersion(version);
		UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
		Trace.F(user.getName());
		CoreContext.getInstance().mActiveUser.name = user.getName();
		CoreContext.getInstance().mActiveUser.extSystemId = user.getExtSystemId();
		CoreContext.getInstance().mActiveUser.realname = user.getRealname();
		CoreContext.getInstance().mActiveUser.extSystemEmail = user.getExtSystemEmail();
		CoreContext.getInstance().mActiveUser.acount = user.getAcount();
		CoreContext.getInstance().mActiveUser.userType = user.getUserType();
		CoreContext.getInstance().mActiveUser.userLevel = user.getUserLevel();
		CoreContext.getInstance().mActiveUser.usernum = user.getUsernum();
		CoreContext.getInstance().mActiveUser.remark = user.getRemark();
		CoreContext.getInstance().mActiveUser.cardType = user.getCardType();
		CoreContext.getInstance().mActiveUser.cardnum = user.getCardnum();
		CoreContext.getInstance().mActiveUser.address = user.getAddress();
		CoreContext.getInstance().mActiveUser.ext_01 = user.getExt_01();
		CoreContext.getInstance().mActiveUser.ext_02 = user.getExt_02();
		CoreContext.getInstance().mActiveUser.ext_03 = user.getExt_03();
		CoreContext.getInstance().mActiveUser.ext_04 = user.getExt_04();
		CoreContext.getInstance().mActiveUser.ext_05 = user.getExt_05();
		CoreContext.getInstance().mActiveUser.company = user.getCompany();
		CoreContext.getInstance().mActiveUser.departmentinfo = user.getDepartmentInfo();
		CoreContext.getInstance().mActiveUser.position = user.getPosition();
		CoreContext.getInstance().mActiveUser.geogPosinfo = user.getGeogPosInfo();
		// phoneNumber and mobileNum both take the card's phone number.
		CoreContext.getInstance().mActiveUser.phoneNumber = user.getPhoneNumber();
		CoreContext.getInstance().mActiveUser.mood = user.getMood();
		CoreContext.getInstance().mActiveUser.mobileNum = user.getPhoneNumber();
		// Writes the account row only after every in-memory field has been copied.
		com.obvalin.teatalk.database.dao.UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(),
				CoreContext.getInstance().mActiveUser);
		setting.setSelfCardName(user.getName());
		setting.setSelfCardMood(user.getMood());
		setting.setSelfCardExpression(user.getExpression());
		setting.setSelfCardGender(user.getGender());
		// This is the callback's version, set on the TUser above, and not a value read from the
		// card bytes.
		setting.setSelfCardVersion(user.getVersion());
		setting.setSelfAvatarId(user.getPortraitCrc());
		setting.setSelfEMail(user.getEMail());
		setting.setSelfMailAddr(user.getMailAddr());
		setting.setSelfMailCode(user.getMailCode());
	}

	/**
	 * Unlike the success path, the relay runs before the result is reported. The result goes out
	 * under the same key NOTIFY_GET_CARD as success, but with type 1048580.
	 */
	@Override
	public void onGetCardFailed(CinTransaction trans, long userId) {
		FinLog.d("CardWorker", " get card failed userId = " + userId);
		if (trans.getStateObject() != null) {
			Trace.T(userId + " relay send message");
			NotifyEntity entity = (NotifyEntity) trans.getStateObject();
			CoreService.sendToMain(entity.notifyKey, entity.notifyType, entity.bundle);

			if (entity.message != null) {
				CoreContext.getInstance().mNewsAlertManager.notify(entity.message, entity.sessionType);
			} else if (entity.messages != null) {
				for (MessageBase message : entity.messages) {
					CoreContext.getInstance().mNewsAlertManager.notify(message, entity.sessionType);
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putLong("user_id", userId);
		CoreService.sendToMain("NOTIFY_GET_CARD", 1048580, bundle);

	}

	/**
	 * Applies each header of the returned card to the settings by its type byte. A name header
	 * also updates and persists the account name right away.
	 */
	@Override
	public void onUpdateCardOk(CinTransaction trans, CinBody body, long version) {
		UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
		CinMessage msg = CinHelper.parseMsgFromBody(body);
		for (CinHeader header : msg.getHeaders()) {
			switch (header.getType()) {
			case HEADER_RCS_PORTRAIT_ID:
				setting.setSelfAvatarId(header.getString());
				break;
			case HEADER_RCS_NAME:
				String name = header.getString();
				CoreContext.getInstance().mActiveUser.name = name;
				UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(), CoreContext.getInstance().mActiveUser);
				setting.setSelfCardName(name);
				break;
			case HEADER_RCS_MOOD:
				setting.setSelfCardMood(header.getString());
				break;
			case HEADER_RCS_EXPRESSION:
				// The (int) cast keeps only the low 32 bits of the 64-bit header value. The gender
				// case below does the same.
				setting.setSelfCardExpression((int) header.getInt64());
				break;
			case HEADER_RCS_GENDER:
				setting.setSelfCardGender((int) header.getInt64());
				break;

			/***** 邮箱相关头域 *****/
			case 0x55:
				setting.setSelfEMail(header.getString());
				break;

			case 0x56:
				setting.setSelfMailAddr(header.getString());
				break;

			case 0x57:
				setting.setSelfMailCode(header.getString());
				break;
			}
		}

		com.obvalin.teatalk.model.sync.TUser user = new TUser();
		// Re-parses the same message and overwrites the account fields wholesale. The name set in
		// the switch above is therefore replaced by user.getName().
		user.parseFromFile(msg);
		CoreContext.getInstance().mActiveUser.name = user.getName();
		CoreContext.getInstance().mActiveUser.extSystemId = user.getExtSystemId();
		CoreContext.getInstance().mActiveUser.realname = user.getRealname();
		CoreContext.getInstance().mActiveUser.extSystemEmail = user.getExtSystemEmail();
		CoreContext.getInstance().mActiveUser.acount = user.getAcount();
		CoreContext.getInstance().mActiveUser.userType = user.getUserType();
		CoreContext.getInstance().mActiveUser.userLevel = user.getUserLevel();
		CoreContext.getInstance().mActiveUser.usernum = user.getUsernum();
		CoreContext.getInstance().mActiveUser.remark = user.getRemark();
		CoreContext.getInstance().mActiveUser.cardType = user.getCardType();
		CoreContext.getInstance().mActiveUser.cardnum = user.getCardnum();
		CoreContext.getInstance().mActiveUser.address = user.getAddress();
		CoreContext.getInstance().mActiveUser.ext_01 = user.getExt_01();
		CoreContext.getInstance().mActiveUser.ext_02 = user.getExt_02();
		CoreContext.getInstance().mActiveUser.ext_03 = user.getExt_03();
		CoreContext.getInstance().mActiveUser.ext_04 = user.getExt_04();
		CoreContext.getInstance().mActiveUser.ext_05 = user.getExt_05();
		CoreContext.getInstance().mActiveUser.company = user.getCompany();
		CoreContext.getInstance().mActiveUser.departmentinfo = user.getDepartmentInfo();
		CoreContext.getInstance().mActiveUser.position = user.getPosition();
		CoreContext.getInstance().mActiveUser.geogPosinfo = user.getGeogPosInfo();
		CoreContext.getInstance().mActiveUser.phoneNumber = user.getPhoneNumber();
		CoreContext.getInstance().mActiveUser.mood = user.getMood();
		CoreContext.getInstance().mActiveUser.mobileNum = user.getPhoneNumber();
		// This second account write happens for every update. The write inside the switch happens
		// only when a name header is present.
		com.obvalin.teatalk.database.dao.UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(),
				CoreContext.getInstance().mActiveUser);
		// The stored version comes from the callback argument, not from the card.
		setting.setSelfCardVersion(version);

		CoreService.sendToMain("NOTIFY_UPDATE_SELF_CARD", true);
	}

	@Override
	public void onUpdateCardFailed(CinTransaction trans, String msg) {
		// The failure text in msg is not forwarded; the main side only receives false.
		CoreService.sendToMain("NOTIFY_UPDATE_SELF_CARD", false);
	}

	/**
	 * Saves the thumbnail to the path from DirectoryBuilder. The stored avatar id changes only
	 * when oldAvatarId is null or differs from avatarId. For example, old "a" and new "a" rewrite
	 * the file and send only the path notification.
	 */
	@Override
	public void onGetAvatarThumbResult(CinTransaction trans, long userId, String avatarId, int resId, byte[] thumb, String oldAvatarId) {
		if (thumb != null) {
			String path = DirectoryBuilder.getAvatarFullFileName(userId, avatarId, true);
			FinLog.d("CardWorker", "file path = " + path);
			FileUtils.saveByteToFile(new File(path), thumb);

			if (oldAvatarId == null || !oldAvatarId.equals(avatarId)) {
				// The own id goes to settings, and any other user's id goes to that user's contact
				// row.
				if (userId == CoreContext.getInstance().mActiveUser.userId) {
					CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(avatarId);
				} else {
					RCSContactDataDAO.updateAvatarId(CoreContext.getInstance().getContext().getContentResolver(), userId, avatarId);
				}
				Bundle bundle = new Bundle();
				bundle.putLong("user_id", userId);
				bundle.putString("KEY", avatarId);
				CoreService.sendToMain("NOTIFY_GET_USER_AVATAR_THUMB", 1048579, bundle);
			}

			Bundle bundle = new Bundle();
			bundle.putLong("user_id", userId);
			bundle.putString("path", path);
			// Records avatarId to resId in the avatar index before the main side is told the file
			// path.
			CoreContext.getInstance().getSettingManager().getAvatarIndex().put(avatarId, resId);
			CoreService.sendToMain("NOTFIY_AIDL_TRANSACTION", 1048579, bundle);
		} else {
			// A null thumbnail writes nothing and sends only the user id, with type 1048580.
			Bundle bundle = new Bundle();
			bundle.putLong("user_id", userId);
			CoreService.sendToMain("NOTFIY_AIDL_TRANSACTION", 1048580, bundle);
		}
	}

	@Override
	public void onUploadAvatarResult(boolean isOk, CinTransaction trans, String resultMessage) {
		// On success the server's result text is stored as the new avatar id. An exception while
		// saving is reported as false, the same as a failed upload.
		if (isOk) {
			try {
				CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(resultMessage);
				CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", true);
			} catch (Exception e) {
				FinLog.d("CardWorker", "save portrait failed ! ");
				e.printStackTrace();
				CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", false);
			}
		} else {
			CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", false);
		}
	}

	/**
	 * Inserts a contact row holding only user_id when none exists and announces that row. In every
	 * case it then asks for the card through the dispatcher's shared CardWorker, not through this
	 * instance.
	 */
	public static void appendUser(long userId) {
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		TUser contact = RCSContactDataDAO.getContactByUserId(resolver, userId);

		if (contact == null) {
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			RCSContactDataDAO.insertOrUpdate(resolver, values, userId);

			Bundle args = new Bundle();
			args.putLong("user_id", userId);
			CoreService.sendToMain("NOTIFY_ADD_USER_TO_DB", 1048576, args);
		}
		CoreContext.getInstance().mCoreDispatcher.getCardWorker().sendMessage(CardBroker.takeCard(userId, 0L));
	}

	@Override
	public void onDeleteAvatarResult(boolean status, CinTransaction trans) {
		// A failure shows the broker's error text. A success clears the stored avatar id to null.
		// The status is forwarded in both cases.
		if (!status) {
			WorkerUtil.showToast(BaseBroker.getErrMsg(trans), trans);
		} else {
			CoreContext.getInstance().getSettingManager().getUserSetting().setSelfAvatarId(null);

		}
		CoreService.sendToMain("NOTIFY_UPDATE_SELF_AVATAR", status);
	}

	@Override
	public void onGetManyCardOk(CinTransaction trans, List<CinBody> bodys) {
		// privateCard value (may return null)
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		ArrayList<CinHeader> headers = trans.request().getHeaders((byte) 22);
		ArrayList<Long> list_original_user_id = new ArrayList<Long>();
		// For example, three requested ids with bodies [card A, null, card whose parsed id is 0]
		// produce original [three ids] and user_id_list [A].
		for (int i = 0; i < headers.size(); i++) {
			list_original_user_id.add(headers.get(i).getInt64());
		}
		ArrayList<Long> userIdList = new ArrayList<Long>();
		for (CinBody body : bodys) {
			byte[] privateCard = body != null ? body.getValue() : null;
			if (privateCard != null && privateCard.length > 0) {
				// Passing the active user's id sends the own card to settings rather than to the
				// contact store.
				refreshOtherCard(resolver, privateCard, CoreContext.getInstance().mActiveUser.userId, userIdList);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("user_id_list", userIdList);
		bundle.putSerializable("original", list_original_user_id);
		CoreService.sendToMain("NOTIFY_GET_MANY_CARD", 1048579, bundle);

	}

	@Override
	public void onGetManyCardFailed(CinTransaction trans) {
		// On failure only the requested ids are sent; there is no user_id_list.
		ArrayList<CinHeader> headers = trans.request().getHeaders((byte) 22);
		ArrayList<Long> list_original_user_id = new ArrayList<Long>();
		for (int i = 0; i < headers.size(); i++) {
			list_original_user_id.add(headers.get(i).getInt64());
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("original", list_original_user_id);
		CoreService.sendToMain("NOTIFY_GET_MANY_CARD", 1048580, bundle);
	}

	/**
	 * 更新其他人名片，与自己的名片对数据处理不同
	 * 
	 * @param resolver
	 * @param privateCard
	 * @param activeUser
	 * @param userIdList
	 */
	private void refreshOtherCard(ContentResolver resolver, byte[] privateCard, long activeUser, List<Long> userIdList) {
		String localCode = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
		TUser user = new TUser();
		user.parseRcsCardFromServer(privateCard);
		if (user.getUserId() != 0) {
			if (TextUtils.isEmpty(user.getPortraitCrc())) {
				user.setPortraitCrc("1000");
				CinMessage msg = CinMessageReader.parse(privateCard);
				msg.removeHeaders((byte) 70);
				msg.addHeader(new CinHeader((byte) 70, user.getPortraitCrc()));
				privateCard = msg.toBytes();
			}
			// A null list is accepted, and then ids are simply not collected.
			if (userIdList != null) {
				userIdList.add(user.getUserId());
			}
			// For the own card only the account name is persisted. The version comes from the
			// card, and the e-mail fields are not touched, unlike refreshSelfCard.
			if (user.getUserId() == activeUser) {
				UserSetting setting = CoreContext.getInstance().getSettingManager().getUserSetting();
				CoreContext.getInstance().mActiveUser.name = user.getName();
				UserAccountDAO.updateUser(CoreContext.getInstance().getContext().getContentResolver(), CoreContext.getInstance().mActiveUser);
				setting.setSelfCardName(user.getName());
				setting.setSelfCardMood(user.getMood());
				setting.setSelfCardExpression(user.getExpression());
				setting.setSelfCardGender(user.getGender());
				setting.setSelfCardVersion(user.getVersion());
				setting.setSelfAvatarId(user.getPortraitCrc());
			} else {
				// The update-then-insert rule is the same as in the two-argument overload.
				if (!RCSContactDataDAO.updateRCSCard(resolver, localCode, user.getUserId(), user.getPhoneNumber(), user.getName(), user.getPortraitCrc(),
						privateCard)) {
					RCSContactDataDAO.insertRCSData(resolver, user.getUserId(), user.getPhoneNumber(), user.getName(), user.getPortraitCrc(), privateCard);
				}
			}
		}
	}

	@Override
	public void onSeekCard(CinTransaction trans) {
		// Each body fills the same index in ids (header 0x12) and channels (header 0x20), so the
		// two arrays stay aligned.
		ArrayList<CinBody> bodys = trans.response().getBodys();
		long[] longs = new long[bodys.size()];
		ArrayList<String> strings = new ArrayList<String>();
		for (int i = 0; i < bodys.size(); i++) {
			CinMessage msg = CinHelper.parseMsgFromBody(bodys.get(i));
			longs[i] = msg.getHeader((byte) 0x12).getInt64(); // 用户id
			strings.add(msg.getHeader((byte) 0x20).getString());
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("channels", strings);
		bundle.putLongArray("ids", longs);
		CoreService.sendToMain("NOTIFY_SEEK_CARD", 1048579, bundle);
	}

	@Override
	public void onSeekCardFailed(CinTransaction trans) {
		CoreService.sendToMain("NOTIFY_SEEK_CARD", 1048580);
	}

	@Override
	public void updataLabelFailed(CinTransaction trans) {
		// The failure notification carries no bundle.
		CoreService.sendToMain("NOTIFY_UPDATA_LABEL", 1048580);

	}

	@Override
	public void updataLabel(CinTransaction trans) {
		// Labels come from response headers of type 0x12, in order. The target user comes from
		// request header 0x02.
		String localCode = CoreContext.getInstance().getSettingManager().getCommonSetting().getCountryCode();
		ArrayList<CinHeader> headers = trans.response().getHeaders((byte) 0x12);
		ArrayList<String> list_label = new ArrayList<String>();
		for (int i = 0; i < headers.size(); i++) {
			list_label.add(headers.get(i).getString());
		}
		long userid = trans.request().getHeader((byte) 0x02).getInt64();
		ContentResolver resolver = CoreContext.getInstance().getContext().getContentResolver();
		TUser tuser = RCSContactDataDAO.getContactByUserId(resolver, userid);
		// The contact's card is rewritten only when a row exists, but the notification below is
		// sent either way.
		if (tuser != null) {
			tuser.setLabel(list_label);
			CinMessage msg = tuser.seveToFile();
			// The card is re-serialized with the new labels through seveToFile. The display name
			// is passed here, where the other store paths pass getName.
			RCSContactDataDAO.updateRCSCard(resolver, localCode, userid, tuser.getPhoneNumber(), tuser.getDisplayName(), tuser.getPortraitCrc(), msg.toBytes());
		}
		Bundle bundle = new Bundle();
		bundle.putLong("user_id", userid);
		CoreService.sendToMain("NOTIFY_UPDATA_LABEL", 1048579, bundle);
	}

	@Override
	public void onGetBusinessesCardFailed(CinTransaction trans) {
		// The failure notification carries no bundle.
		CoreService.sendToMain("NOTIFY_BUSINESSES_CARD", 1048580);
	}

	@Override
	public void onGetBusinessesCard(CinTransaction trans) {
		// Maps header 0x01 (long) to header 0x02 (string). With HashMap.put, a repeated id keeps
		// the value from the later body.
		ArrayList<CinBody> bodys = trans.response().getBodys();
		Map<Long, String> map = new HashMap<Long, String>();
		for (int i = 0; i < bodys.size(); i++) {
			CinMessage msg = CinHelper.parseMsgFromBody(bodys.get(i));
			map.put(msg.getHeader((byte) 0x01).getInt64(), msg.getHeader((byte) 0x02).getString());
		}
		Bundle bundle = new Bundle();
		// The HashMap is Serializable, so the cast holds. It is stored under the key "user_id"
		// even though it is a map.
		bundle.putSerializable("user_id", (Serializable) map);

		CoreService.sendToMain("NOTIFY_BUSINESSES_CARD", 1048579, bundle);

	}

	@Override
	public void onGetChatIdByBusinessesCard(CinTransaction trans) {
		// The key and value types are the reverse of onGetBusinessesCard: a string key maps to a
		// long. A duplicate key again keeps the later body's value.
		ArrayList<CinBody> bodys = trans.response().getBodys();
		Map<String, Long> map = new HashMap<String, Long>();
		for (int i = 0; i < bodys.size(); i++) {
			CinMessage msg = CinHelper.parseMsgFromBody(bodys.get(i));
			map.put(msg.getHeader((byte) 0x01).getString(), msg.getHeader((byte) 0x02).getInt64());
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("user_id", (Serializable) map);
		CoreService.sendToMain("NOTIFY_CHAT_ID_BY_BUSINESSES", 1048579, bundle);
	}

	@Override
	public void onGetChatIdByBusinessesCardFailed(CinTransaction trans) {
		// The failure notification carries no bundle.
		CoreService.sendToMain("NOTIFY_CHAT_ID_BY_BUSINESSES", 1048580);
	}

	@Override
	public void setAutoMessageFailed(CinTransaction trans) {
		// The failure notification carries no bundle.
		CoreService.sendToMain("NOTIFY_SET_AUTO_MRSSAGE_CHANGE", 1048580);
	}

	@Override
	public void setAutoMessageOk(CinTransaction trans) {
		Bundle bundle = new Bundle();
		// The bundle holds the literal "success" under "user_id", not an id.
		bundle.putSerializable("user_id", "success");
		CoreService.sendToMain("NOTIFY_SET_AUTO_MRSSAGE_CHANGE", 1048579, bundle);
	}

	@Override
	public void getAutoMessageOk(CinTransaction trans) {
		// The auto message text is read from response header 0x12 and sent under "user_id".
		String automessage = trans.response().getHeader((byte) 0x12).getString();
		Bundle bundle = new Bundle();
		bundle.putString("user_id", automessage);
		CoreService.sendToMain("NOTIFY_GET_AUTO_MRSSAGE_CHANGE", 1048579, bundle);
	}

	@Override
	public void getAutoMessageFailed(CinTransaction trans) {
		// The failure notification carries no bundle.
		CoreService.sendToMain("NOTIFY_GET_AUTO_MRSSAGE_CHANGE", 1048580);
	}

}
