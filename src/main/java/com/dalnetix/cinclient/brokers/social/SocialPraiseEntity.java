package com.dalnetix.cinclient.brokers.social;

/**
 * One praise (like) on a topic.
 */
public class SocialPraiseEntity {
	/**
	 * Plain data holder; all fields stay 0 until they are assigned.
	 */
	public long praiseId;
	public long userId;
	public long dateTime;
}
