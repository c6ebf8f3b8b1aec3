/*
 * Eagerly created singleton for contact tag operations. Reads go through the app context's tag
 * manager and AIDL manager. Create, member changes, delete and rename are sent as TagBroker
 * messages carrying the current user's id. Tag loading reports back through the LoadTagResult
 * callback.
 */
package com.obvalin.teatalkavsdk;

import com.dalnetix.cinclient.brokers.TagBroker;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.RCSTag;
import com.obvalin.teatalk.model.TagOperate;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.ArrayList;
import java.util.List;

public class Tags {
	private static Tags tags = new Tags();
	private Tags(){
		
	}
	
	public static Tags inst(){
		return tags;
	}
	
	/**
	 * 获取标签列表
	 */
	public void load_tags(LoadTagResult result) {
		// A null callback returns before loading, since there would be no receiver for the result.
		if (result == null) {
			return;
		}
		Trace.F();
		RCSAppContext.getInstance().getTagManager().safeLoadTag(result);
	}
	
	/**
	 * 根据UserID加载标签
	 * 
	 * @param userId
	 */
	public List<RCSTag> getTagsByUid(long userId) {
		// The primitive id array is boxed into a List<Long> for getTagsByIds. An empty array
		// returns a new empty list without querying.
		long[] tagId =  RCSAppContext.getInstance().getAidlManager().getTagByUserId(userId);
		if (tagId.length == 0) {
			return new ArrayList<RCSTag>();
		}
		List<Long> tagList = new ArrayList<Long>();
		for (long id : tagId) {
			tagList.add(id);
		}
		return RCSAppContext.getInstance().getTagManager().getTagsByIds(tagList);
	}

	/**
	 * 获取标签成员
	 * 
	 * @param tag
	 * @return 标签成员列表
	 */
	public List<TContact> getTagMembers(RCSTag tag) {
		// A null tag is logged and yields a new empty list.
		if (tag == null) {
			Trace.F("参数错误");
			return new ArrayList<TContact>();
		}
		return RCSAppContext.getInstance().getTagManager().getTagMembersByTagId(tag.tagId);
	}
	
	/**
	 * 获取详细的标签成员列表
	 * @param rcsContactList
	 */
	public List<TContact> getDetailTagMemebers(List<TContact> rcsContactList){
		// An empty input is returned as the same instance and not queried.
		if (!rcsContactList.isEmpty()) {
			return RCSAppContext.getInstance().getTagManager().getTagMembes(rcsContactList);
		}
		return rcsContactList;
	}
	
	/**
	 * 创建标签
	 * 
	 * @param name
	 *            名称
	 * @param users
	 *            用户
	 */
	public void create_tag(String name, List<TContact> users) {
		ArrayList<Long> userIds = new ArrayList<Long>();
		for (TContact user : users) {
			// Only positive user ids are sent. For users with ids 5, 0 and 7, the request carries
			// [5, 7].
			if(user.getUserId() > 0){
				userIds.add(user.getUserId());
			}
		}
		Trace.F(name + " " + userIds.toString());
		// The current user's id goes with the request as the tag's owner.
		TContact contact = RCSAppContext.getInstance().getSelfContact();
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(
				TagBroker.createTag(name, contact.getUserId(), userIds));
	}
	/**
	 * 操作标签成员
	 * 
	 * @param tagOperate
	 */
	public void operateTagMembers(List<TagOperate> tagOperate) {
		// An empty operation list sends nothing.
		if (tagOperate.isEmpty()) {
			return;
		}
		TContact contact = RCSAppContext.getInstance().getSelfContact();
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(
				TagBroker.operateTagUser(contact.getUserId(), tagOperate));
	}

	/**
	 * 删除标签
	 * 
	 * @param tagId
	 */
	public void deleteTagById(long tagId) {
		// Delete and rename send at once with the current user's id and do no local checks.
		TContact contact = RCSAppContext.getInstance().getSelfContact();
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(
				TagBroker.deleteTag(tagId, contact.getUserId()));
	}
	
	/**
	 * 修改标签名
	 * 
	 * @param tagId
	 * @param tagName
	 */
	public void modifyTagName(long tagId, String tagName) {
		TContact contact = RCSAppContext.getInstance().getSelfContact();
		RCSAppContext.getInstance().getAidlManager().sendCinMessage(
				TagBroker.modifyTagName(tagName, tagId, contact.getUserId()));
	}

	/**
	 * 加载标签的回调接口
	 * 
	 */
	public interface LoadTagResult {
		/**
		 * 标签列表的回调
		 * 
		 * @param list
		 *            标签列表
		 */
		void onTagList(List<RCSTag> list);
	}
}
