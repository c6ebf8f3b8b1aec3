package com.obvalin.teatalk.model.sync;

/**
 * Plain holder for one contact notification entry. The time is kept as a string and is not parsed
 * here.
 */
public class ContactNotification
{
	private long mUserId;
	private String mPhoneNo;
	/**
	 * The view state is stored as a raw int and is not checked against any range here.
	 */
	private int mViewState;
	private int mItemId;
	private String mTime;
	/**
	 * @return the mUserId
	 */
	public long getUserId()
	{
		return mUserId;
	}
	/**
	 * @param userId the mUserId to set
	 */
	public void setUserId(long userId)
	{
		this.mUserId = userId;
	}
	/**
	 * @return the mPhoneNo
	 */
	public String getPhoneNo()
	{
		return mPhoneNo;
	}
	/**
	 * @param phoneNo the mPhoneNo to set
	 */
	public void setPhoneNo(String phoneNo)
	{
		this.mPhoneNo = phoneNo;
	}
	/**
	 * @return the mViewState
	 */
	public int getViewState()
	{
		return mViewState;
	}
	/**
	 * @param viewState the mViewState to set
	 */
	public void setViewState(int viewState)
	{
		this.mViewState = viewState;
	}
	/**
	 * @return the mItemId
	 */
	public int getItemId()
	{
		return mItemId;
	}
	/**
	 * @param itemId the mItemId to set
	 */
	public void setItemId(int itemId)
	{
		this.mItemId = itemId;
	}
	/**
	 * @return the mTime
	 */
	public String getTime()
	{
		return mTime;
	}
	/**
	 * @param time the mTime to set
	 */
	public void setTime(String time)
	{
		this.mTime = time;
	}
	
}
