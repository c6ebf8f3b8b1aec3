/*
 * Contract for badge implementations: getSupportLaunchers returns a list of strings and
 * executeBadge applies a count to a component, reporting failure through ShortcutBadgeException.
 */
package com.obvalin.teatalk.badger;

import android.content.ComponentName;
import android.content.Context;

import com.obvalin.teatalk.badger.badgerHelp.ShortcutBadgeException;

import java.util.List;

 public interface Badger {
     List<String> getSupportLaunchers();
     void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
 }
