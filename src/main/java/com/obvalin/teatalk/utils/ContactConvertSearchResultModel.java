/*
 * Turns contact and group records into ContactItemViewModel lists for contact lists and search.
 * Each list method walks its input, skips null entries, applies its own filter (blacklist, active
 * user, phone number present, enterprise address book membership) and passes the survivors to
 * convert(TContact, type). A conversion that throws is logged and skipped, so one bad record does
 * not abort the list. Contacts get type 0, top-option entries 2 and groups 1. The input list
 * itself must not be null, except in convertByGroupList.
 */
package com.obvalin.teatalk.utils;

import android.text.TextUtils;

import com.android.api.utils.FinLog;
import com.android.api.utils.pinyin.ChineseToPinyinResource;
import com.obvalin.enterprise.addin.addressbook.adapter_cells.view_pair;
import com.obvalin.enterprise.addin.db.EnterprizeAddrbookDAO;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.ContactItemViewModel;
import com.obvalin.teatalk.model.RCSGroup;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact转换称ViewModel
 *
 */
public class ContactConvertSearchResultModel
{
	/**
	 * 转换称联系人
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convert(List<? extends TContact> contacts)
	{
		List<ContactItemViewModel> models = new ArrayList<ContactItemViewModel>();
		// A null list throws from size() before any work is done.
		for (int i = 0; i < contacts.size(); i++ ) 
		{
			TContact contact = contacts.get(i);
			if (contact == null) continue;
			try {
				// Only blacklisted contacts are dropped here.
				if(contact.isBlack())continue;
				models.add(convert(contact, 0));
			} catch (Exception e) {
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}
		}
		return models;
	}
	
	/**
	 * 转换称联系人
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convertRcsUser(List<TContact> contacts)
	{
		List<ContactItemViewModel> models = new ArrayList<ContactItemViewModel>();
		for (int i = 0; i < contacts.size(); i++ ) 
		{
			TContact contact = contacts.get(i);
			if (contact == null) continue;
			try {
				// Keeps active, non-blacklisted contacts with a real phone number; the literal
				// "Unknown" counts as no number.
				if (contact.isActiveUser() && !contact.isBlack() 
						&& !TextUtils.isEmpty(contact.getPhoneNumber()) && !"Unknown".equals(contact.getPhoneNumber()))
					models.add(convert(contact, 0));
			} catch (Exception e) {
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}	
		}
		return models;
	}
	
	/**
	 * 转换称联系人
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convertRcsUserNotEut(List<TContact> contacts)
	{
		List<ContactItemViewModel> models = new ArrayList<ContactItemViewModel>();
		for (int i = 0; i < contacts.size(); i++ ) 
		{
			TContact contact = contacts.get(i);
			if (contact == null) continue;
			
			try {
				// Same filter as convertRcsUser plus a content-resolver lookup that excludes user
				// ids in the enterprise address book; short-circuiting runs that lookup only for
				// active, non-blacklisted contacts.
				if (contact.isActiveUser() && !contact.isBlack() 
						&& !EnterprizeAddrbookDAO.isIDExist(RCSAppContext.getInstance().getContext().getContentResolver(), contact.getUserId()) && 
						!TextUtils.isEmpty(contact.getPhoneNumber()) && !"Unknown".equals(contact.getPhoneNumber()))
					models.add(convert(contact, 0));
			} catch (Exception e) {
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}	
		}
		return models;
	}
	
	
	/**
	 * 转换成企业联系人
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convertEnterprise(List<view_pair> contacts)
	{
		// Returns an empty list whatever the input.
		return new ArrayList<ContactItemViewModel>();
	}
	
	
	/**
	 * 转换称联系人
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convertFreeSms(List<? extends TContact> contacts)
	{
		List<ContactItemViewModel> models = new ArrayList<ContactItemViewModel>();
		for (int i = 0; i < contacts.size(); i++ ) 
		{
			TContact contact = contacts.get(i);
			if (contact == null) continue;
			try {
				// Requires only a phone number; blacklisted and inactive contacts are kept.
				if (!TextUtils.isEmpty(contact.getPhoneNumber()))
					models.add(convert(contact, 0));
			} catch (Exception e) {
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}	
		}
		return models;
	}
	
	
	/**
	 * 转换称联系人
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convertMustHasAMobile(List<TContact> contacts)
	{
		List<ContactItemViewModel> models = new ArrayList<ContactItemViewModel>();
		for (int i = 0; i < contacts.size(); i++ ) 
		{
			TContact contact = contacts.get(i);
			if (contact == null) continue;
			
			try {
				// Drops blacklisted and number-less contacts; the active state is not checked.
				if (!contact.isBlack() && !TextUtils.isEmpty(contact.getPhoneNumber()))
					models.add(convert(contact, 0));
			} catch (Exception e) {
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}	
		}
		return models;
	}
	
	/**
	 * 转成TopOption
	 * @param contacts
	 * @return
	 */
	public static List<ContactItemViewModel> convertTopModel(List<? extends TContact> contacts)
	{
		List<ContactItemViewModel> models = new ArrayList<ContactItemViewModel>();
		for (int i = 0; i < contacts.size(); i++ ) 
		{
			TContact contact = contacts.get(i);
			if (contact == null) continue;
			
			try {
				// No filter: each non-null contact becomes a type 2 model.
				models.add(convert(contact, 2));
			} catch (Exception e) {
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}	
		}
		return models;
	}
	

	/**
	 * 把联系人转成ViewMode
	 * @param contact
	 * @param type
	 * @return
	 */
	public static ContactItemViewModel convert(TContact contact, long type)
	{
		// The contact's pinyin fills two consecutive constructor arguments.
		String name = contact.getDisplayName();
		
		return new ContactItemViewModel(
				name, 
				contact.getPhoneNumber(), 
				contact.getPinyin(), 
				contact.getPinyin(), 
				contact.getUserId(), 
				contact.getContactId(), 
				type, contact.getPortraitCrc(), contact.getMood(),contact.getPhoneType() , contact.getCustomTypeName(),contact.isActiveUser());
	}
	
	/**
	 * NimGroupList convert SearchResultList
	 * @param groups
	 * @return
	 */
	public static List<ContactItemViewModel> convertByGroupList(List<RCSGroup> groups) 
	{
		List<ContactItemViewModel> model = new ArrayList<ContactItemViewModel>();
		if(groups == null)
			return model;
		
		// Null elements reach convert(group), throw, and are logged and skipped.
		for(int i = 0; i < groups.size(); i++)
		{
			RCSGroup group = groups.get(i);
			try
			{
				model.add(convert(group));
			}
			catch (Exception e) 
			{
				FinLog.e("ContactConvertSearchResultModel", "ContactConvertSearchResultModel >> convert > NullPointer");
			}
		}
		
		return model;
	}
	
	/**
	 * 将Group转换成SearchResultModel
	 * @param group
	 * @return
	 */
	private static ContactItemViewModel convert(RCSGroup group)
	{
		// Pinyin of the group name, or null when there is no name; it fills the same two slots as
		// a contact's pinyin.
		String AAA = null; 
		if(group.groupName != null)
			AAA = ChineseToPinyinResource.getInstance().getPinYin(group.groupName);
		if(group.groupName != null)
			ChineseToPinyinResource.getInstance().getPinYin(group.groupName.toUpperCase());

		// Group id and creator id go where a contact's user id and contact id go, with type 1, no
		// phone number and 4 in the phone-type position.
		return new ContactItemViewModel(
				group.groupName, 
				null, 
				AAA, 
				AAA, 
				group.groupId, 
				group.creatorId,
				1, null, null,4 , null,false);
	}
	
	/**
	 * copy 一对象
	 * @param model
	 * @return
	 */
	public static ContactItemViewModel copyNewSearchResultModel(ContactItemViewModel model)
	{
		// Only the fields assigned below carry over; all others keep the no-argument constructor's
		// defaults.
		ContactItemViewModel resultModel = new ContactItemViewModel();
		resultModel.id = model.id;
		resultModel.name = model.name;
		resultModel.fetionName = model.fetionName;
		resultModel.pyname = model.pyname;
		resultModel.modelType = model.modelType;
		resultModel.showPYName = model.showPYName;
		resultModel.telnum = model.telnum;
		resultModel.modelType = model.modelType;
		resultModel.headerVersion = model.headerVersion;
		resultModel.info = model.info;
		resultModel.contactId = model.contactId;
		resultModel.isActiveUser = model.isActiveUser;
		resultModel.isFavor = model.isFavor;
		
		return resultModel;
	}
	
}
