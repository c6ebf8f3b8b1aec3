package com.dalnetix.cinclient.entity;

/**
 * One uploaded phone-book batch: its version, upload time and number of entries.
 */
public class PhoneBookBatch {
	public long version;
	public long insertTime;
	/**
	 * Number of entries in this batch; 0 until assigned.
	 */
	public int count;
}
