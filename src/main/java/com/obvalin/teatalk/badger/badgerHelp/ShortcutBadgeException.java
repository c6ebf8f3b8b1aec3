/*
 * Checked exception with a message and an optional cause, thrown by Badger.executeBadge.
 */
package com.obvalin.teatalk.badger.badgerHelp;

 public class ShortcutBadgeException extends Exception
{
	public ShortcutBadgeException(String message)
	{
		super(message);
	}

	public ShortcutBadgeException(String message, Exception cause)
	{
		super(message,cause);
	}
}
