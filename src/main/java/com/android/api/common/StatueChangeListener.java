package com.android.api.common;

/**
 * Receives a state change as the previous and new state byte values.
 */
public interface StatueChangeListener {

	/**
	 * 状态改变监听
	 * @param last
	 * @param now
	 */
	void onStatueChange(byte last, byte now);
	
}
