/*
 * Checks external storage state and copies fields between objects by reflection.
 */
package com.android.api.utils.lang;

import android.os.Environment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CommonUtils {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Copies every non-static field value (own class and superclasses) from src to dest. */
	public static void clone(Object src, Object dest) {
		for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			// Classes that dest is not an instance of are skipped, so a dest of a superclass type
			// gets just the inherited fields.
			if (!c.isInstance(dest)) {
				continue;
			}
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					// References are copied, so a mutable field such as a list ends up shared by
					// src and dest.
					f.set(dest, f.get(src));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
