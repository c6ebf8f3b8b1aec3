/*
 * Runnable carrying an integer priority, ordered so that higher priorities sort first.
 */
package com.android.api.common;

public abstract class PriorityRunnable implements Runnable,Comparable<PriorityRunnable>{

	public static final int LOW = -1;
	public static final int NORMAL = 0;
	public static final int HIGH = 1;
	public static final int VERY_HIGH = 2;
	
	private int priority = NORMAL;
	
	public PriorityRunnable(){
		priority = NORMAL;
	}
	
	public PriorityRunnable(int priority){
		this.priority = priority;
	}
	
	/**
	 * Descending order: HIGH (1) against NORMAL (0) gives 0 - 1 = -1, so the HIGH task sorts
	 * first.
	 */
	@Override
	public int compareTo(PriorityRunnable another) {
		return another.getPriority() - priority;
	}

	public int getPriority(){
		return this.priority;
	}
	
}
