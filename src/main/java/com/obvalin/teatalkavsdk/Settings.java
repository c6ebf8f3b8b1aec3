/*
 * Singleton with a private constructor whose only instance is created by initialize().
 */
package com.obvalin.teatalkavsdk;

public class Settings	{
	private Settings() {}
	private static Settings gSettings;
	
	/**
	 * 单例
	 */
	protected static void initialize() {
		gSettings = new Settings();
	}
	
}
