package com.obvalin.teatalk.model.sync;

/**
 * 用于存储通讯录同步过程中本地md5
 */
public class SyncContactLog {
    /** 已同步 */
    public static final int STATUS_SYNC_SERVER = 1;
    /**删除  2 */
    public static final int STATUS_DELETED = 2;


	/**
	 * The no-arg form leaves every field at its default, so status is 0, which matches neither
	 * constant.
	 */
	public SyncContactLog(){
	}

	// idIn is ignored
	public SyncContactLog(int idIn, String md5, byte[] value, int status){
		// The id field keeps its default, so it has to be set separately after construction.
		this.md5 = md5;
		this.value = value;
		this.status = status;
	}

	/** 主键 */
    public int id;

    /** ROWID */
    public long rowId;

    /** md5 */
    public String md5;

    /** bytes */
    public byte[] value;

    /**
     *  状态
     *  1 已同步
     *  2 已删除
     *  */
    public int status;
}
