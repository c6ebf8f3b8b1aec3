package com.obvalin.teatalk.model.sync;

/**
 * Read-only view of a contact for display: id, names, pinyin, type, portrait and visibility.
 */
public interface ContactDisplayable
{

	long getContactId();

	String getDisplayName();

	String getPinyin();

	String getSearchPinyin();

	int getType();

	String getPortraitId();

	boolean isDisplay();

}
