/*
 * Reads a raw resource into a string and computes an MD5 digest of a byte array.
 */
package com.android.api.utils.android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class ResourceUtils {

	public static String convertStreamToString(Context context, int resId) {
		InputStream is = context.getResources().openRawResource(resId);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		
		try {
			String line = null;
			while((line = reader.readLine()) != null) {
				// Each line, including the last, gets a newline, so non-empty output always ends
				// with one. A read error keeps the text read so far.
				sb.append(line + "\n");
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(is != null) {
					is.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		return sb.toString();
		
	}
	
	public static byte[] encrypt(byte[] data) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data);
			// digest() returns the 16-byte MD5 hash; on any failure the method returns null.
			return messageDigest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
