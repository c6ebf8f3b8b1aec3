/*
 * Asks the PackageManager whether at least one broadcast receiver matches an intent, so a caller
 * can avoid sending a broadcast that nothing receives.
 */
package com.obvalin.teatalk.badger.badgerHelp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

 public class BroadcastHelper
{
	public static boolean canResolveBroadcast(Context context,Intent intent)
	{
		List<ResolveInfo> receivers=context.getPackageManager()
				.queryBroadcastReceivers(intent, 0);
		// A null list and an empty list both yield false.
		return receivers!=null&&receivers.size()>0;
	}
}
