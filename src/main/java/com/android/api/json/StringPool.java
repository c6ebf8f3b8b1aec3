/*
 * Caches Strings built from char ranges so that a repeated token reuses one instance. It uses a
 * direct-mapped table of 512 slots, where a new string simply replaces whatever collides in its
 * slot.
 */
package com.android.api.json;

final class StringPool {
	private final String[] pool = new String[512];

	public String get(char[] buffer, int start, int length) {
		int hashCode = 0;
		for (int i = start; i < start + length; i++) {
			hashCode = buffer[i] + 31 * hashCode;
		}
		/*
		 * Supplemental hash, spreads clustered hash codes over the pool.
		 */
		hashCode ^= (hashCode >>> 20) ^ (hashCode >>> 12);
		hashCode = hashCode ^ (hashCode >>> 7) ^ (hashCode >>> 4);
		// pool.length is a power of two, so masking with 511 yields an index from 0 to 511.
		int index = hashCode & (pool.length - 1);
		String result = pool[index];
		// A cached string is reused only when its length and every char match the range.
		if (result == null || result.length() != length) {
			result = new String(buffer, start, length);
			pool[index] = result;
		} else {
			for (int i = 0; i < length; i++) {
				if (result.charAt(i) != buffer[start + i]) {
					result = new String(buffer, start, length);
					pool[index] = result;
					break;
				}
			}
		}
		return result;
	}
}
