package com.android.api.utils.lang;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File helpers of the SDK: save, read, copy, delete and name files.
 */
public class FileUtils {

	/** Writes data to file, creating its folder; a failure is logged and the file may be missing. */
	public static void saveByteToFile(File file, byte[] data) {
		try {
			// saveByteToSDCard does not read context, so null is enough here.
			saveByteToSDCard(null, file, data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates missing parent folders, then overwrites the file; the stream is closed even when the
	 * write throws.
	 */
	public static void saveByteToSDCard(Context context, File file, byte[] data) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}

	/** Saves the bitmap as JPEG (quality 100) at path. */
	public static void saveByteToData(Context context, Bitmap bitmap, String path) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		saveByteToSDCard(context, new File(path), bos.toByteArray());
	}

	/** The bytes of the file at path, or null when it cannot be read. */
	public static byte[] fileToByteArray(Context context, String path) {
		return getByteArrayByFile(new File(path));
	}

	public static byte[] getByteArrayByFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// file.length() is only a size hint, at least 32 bytes; the loop reads to end of
			// stream whatever the hint.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable file gives null, not an empty array.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Creates dest's folder first and overwrites dest; on any failure both streams are closed, the
	 * output one first.
	 */
	public static void copyFile(String src, String dest) throws IOException {
		File destFile = new File(dest);
		File parent = destFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Deletes the file at path; an empty path does nothing. */
	public static boolean delete(String path) {
		if (LocalStringUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).delete();
	}

	/** Creates the folder if needed; true when it exists afterwards. */
	public static boolean prepareDir(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	/** fileName, or "name(n).ext" with the first n that is not yet taken in dir. */
	public static String getFileName(String dir, String fileName) {
		// An empty name, or one not yet used in dir, is returned unchanged.
		if (LocalStringUtils.isEmpty(fileName) || !new File(dir, fileName).exists()) {
			return fileName;
		}
		String base = FileNameUtils.getFileNameWithoutExtName(fileName);
		String ext = FileNameUtils.getExtendFileNameNoPoint(fileName);
		// With base "a" and ext "txt" this tries "a(1).txt", then "a(2).txt"; with no ext there is
		// no trailing dot, as in "a(1)".
		String suffix = ext.length() > 0 ? "." + ext : "";
		int n = 1;
		String name;
		do {
			name = base + "(" + n++ + ")" + suffix;
		} while (new File(dir, name).exists());
		return name;
	}

	/** Size text: "512B", "1.5K", "2.25M", "1.02G". */
	public static String getFileSize(long bytes) {
		// "#.##" keeps at most two decimals and drops trailing zeros, so 1536 gives "1.5K" and
		// 1024 gives "1K".
		DecimalFormat df = new DecimalFormat("#.##");
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024L * 1024) {
			return df.format(bytes / 1024.0) + "K";
		} else if (bytes < 1024L * 1024 * 1024) {
			return df.format(bytes / (1024.0 * 1024)) + "M";
		}
		return df.format(bytes / (1024.0 * 1024 * 1024)) + "G";
	}

	/** The local file behind a file:// or media content:// uri. */
	public static File contentUriToFile(Context context, Uri uri) {
		// Any scheme other than content is read as a plain path.
		if (!"content".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		// With no row or no DATA value the result is a File with an empty path, never null.
		return new File(path == null ? "" : path);
	}
}
