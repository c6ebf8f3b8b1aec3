/*
 * Plain record of one usage-tracking entry. It holds module, submodule and function ids, a system
 * type, a click count, a creation time, the mobile number, the user id and a free-form extra
 * string, with a getter and setter for each.
 */
package com.obvalin.teatalk.model;

public class RCSBuriedPoint {
	public long mModule_id = 0; // 模块ID
	public long mSubmodule_id = 0; // 子模块ID
	public long mFuction_id = 0; // 功能ID
	public long mSystem_id = 0; // 系统类型ID（0:Android ; 1 : iPhone;）
	/**
	 * module_id submodule_id fuction_id 说明 0 0 0 Home 1 0 0 Contact 1 1 0 Group 1 1
	 * 1 create group 1 2 0 tag 3 0 0 Chatlog 3 1 0 unread message 4 0 0 Chat 4
	 * 1 0 Personal 5 0 0 Plus 5 1 0 Rebot 6 0 0 Me 6 1 0 Personal 6 2 0 Rebot
	 * 6 3 0 Settings
	 */
	public long mClick_count = 0; // 点击次数
	public long mCreate_time = 0;
	public String mMobile_number; // 手机号码
	public String other;
	/**
	 * userId defaults to 0 like the other numeric fields, while the string fields start as null.
	 */
	public long userId=0;
	 
	
	 


	/**
	 * The accessors store and return values as given, with no range checks, so any ids and counts
	 * are accepted.
	 */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * The mobile-number accessors read and write mMobile_number despite the shorter method name.
	 */
	public String getMobileNumber() {
		return mMobile_number;
	}

	public void setMobileNumber(String mMobile_number) {
		this.mMobile_number = mMobile_number;
	}

	public long getModule_id() {
		return mModule_id;
	}

	public void setModule_id(long module_id) {
		this.mModule_id = module_id;
	}

	public long getSubmodule_id() {
		return mSubmodule_id;
	}

	public void setSubmodule_id(long submodule_id) {
		this.mSubmodule_id = submodule_id;
	}

	public long getFuction_id() {
		return mFuction_id;
	}

	public void setFuction_id(long fuction_id) {
		this.mFuction_id = fuction_id;
	}

	public long getSystem_id() {
		return mSystem_id;
	}

	public void setSystem_id(long system_id) {
		this.mSystem_id = system_id;
	}

	public long getClick_count() {
		return mClick_count;
	}

	public void setClick_count(long click_count) {
		this.mClick_count = click_count;
	}

	public long getCreate_time() {
		return mCreate_time;
	}

	public void setCreate_time(long create_time) {
		this.mCreate_time = create_time;
	}

}
