/*
 * Converts a long flag word to and from four boolean fields, one bit per flag. The constructor
 * decodes bits 0x1, 0x2, 0x4 and 0x8, and getValue encodes the same four back, so any other bit is
 * dropped on a round trip. The static helpers test single bits on a raw value without building an
 * instance.
 */
package com.dalnetix.cinclient.entity;

public class MessageStatus {
	public boolean isSlience = false;// 静默消息
	public boolean isSync = false;// 同步消息
	public boolean isMulti = false;// 群组消息
	public boolean isArrived=false;//已达消息包

	final static int IS_SLIENCE = 0x0001;
	final static int IS_SYNC = 0x0002;
	final static int IS_MULTI = 0x0004;
	final static int IS_ARRIVED  = 0x0008;
	final static int IS_UNDO  = 0x0020;//消息撤回

	public MessageStatus(long val) {
		// Each test masks one bit: for val 0x0B (binary 1011), isSlience, isSync and isArrived
		// become true and isMulti false.
		isSlience = (val & IS_SLIENCE) == IS_SLIENCE;
		isSync = (val & IS_SYNC) == IS_SYNC;
		isMulti = (val & IS_MULTI) == IS_MULTI;
		isArrived =(val & IS_ARRIVED) == IS_ARRIVED;
	}

	public long getValue() {
		long val = 0;
		if (isSlience)
			val |= IS_SLIENCE;
		if (isSync)
			val |= IS_SYNC;
		if (isMulti)
			val |= IS_MULTI;
		if(isArrived)
			val |= IS_ARRIVED;
		
		return val;
	}
	
	public static  boolean isArrived(long val){
		return  (val & IS_ARRIVED) == IS_ARRIVED;
	}
	
	/**
	 * Tests bit 0x0020 on a raw value; no instance field holds this bit.
	 */
	public static boolean isUnDo(long val){
		return  (val & IS_UNDO) == IS_UNDO;
	}

	/**
	 * Builds the same value as the instance getValue from arguments, e.g. (true, false, true,
	 * false) gives 0x5.
	 */
	public static long getValue(boolean isSilence, boolean isSync,
			boolean isMulti,boolean isArrived) {
		long val = 0;
		if (isSilence)
			val |= IS_SLIENCE;
		if (isSync)
			val |= IS_SYNC;
		if (isMulti)
			val |= IS_MULTI;
		if(isArrived)
			val |= IS_ARRIVED;
		return val;
	}

	@Override
	public String toString() {
		return "MessageStatus [isSlience=" + isSlience + ", isSync=" + isSync
				+ ", isMulti=" + isMulti + "]";
	}
}
