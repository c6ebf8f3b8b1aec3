/*
 * Handles a downloaded emoticon package: parse reads a descriptor file in CinMessage format and
 * makes one EmoticonBean per message body, and unZip extracts the archive named in the constructor
 * into a directory. parse also stores the package's icon path in the emoticon package table as a
 * side effect. unZip refuses entries whose canonical path leaves the output directory.
 */
package com.obvalin.teatalk.utils;

import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.EmoticonPackageDAO;
import com.obvalin.teatalk.model.chat.EmoticonBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件解压缩管理器。
 *
 */
public class GifUnZipAndParser {
	/**
	 * Archive path, read only by unZip.
	 */
	String mGifPkgPath;
	
	public GifUnZipAndParser(String gifPkgPath) {
		mGifPkgPath = gifPkgPath;
	}
	
	/**
	 * Returns null when the file is missing or unreadable; otherwise a list, possibly empty, of
	 * beans with status 2 that carry pkgId, tag and the zip path.
	 */
	public List<EmoticonBean> parse(String absolutePath, String tag) {
		File txtImpFile = new File(absolutePath);
		if (!txtImpFile.exists()) {
			return null;
		}
		// 获取txt文件
		int len = 0;
		byte[] buf = new byte[4096];
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		FileInputStream is = null;
		try {
			is = new FileInputStream(txtImpFile);
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		byte[] contentInfo = os.toByteArray();

		// Header 0x01 is read as a 64-bit package id, 0x02 as a name placed under
		// DIR_EMOTICON/<pkgId>/, and 0x03 as the zip path each bean keeps; id 7 with name "a.png"
		// gives DIR_EMOTICON + "7/a.png".
		CinMessage crim = CinMessageReader.parse(contentInfo);
		long pkgId = crim.getHeader((byte) 0x01).getInt64();
		String emoticonPath = DirectoryBuilder.DIR_EMOTICON + pkgId + "/" + crim.getHeader((byte) 0x02).getString();
		
		// The database is updated before any bean is built, so it happens even when there are no
		// bodies.
		EmoticonPackageDAO.updateIconPath(CoreContext.getInstance().getContext().getContentResolver(), pkgId, emoticonPath);

		String zipPath = crim.getHeader((byte) 0x03).getString();
		ArrayList<CinBody> cbodys = crim.getBodys();
		List<EmoticonBean> packages = new ArrayList<EmoticonBean>();
		for (CinBody cinBody : cbodys) {

			EmoticonBean model = new EmoticonBean(pkgId, tag, cinBody, zipPath);
			packages.add(model);
			model.setStatus(2);
		}

		return packages;
	}
	
	private static final int BUFFER = 8192;
	public boolean unZip(String outputDir) throws Exception {
		// Entry names are appended directly, so outputDir must end with a separator: "dir" plus
		// "x.gif" gives "dirx.gif", which the inside-directory check rejects.
		String fullName = outputDir;
		if (!FileUtils.prepareDir(outputDir)) {
			return false;
		}

		ZipFile zipFile = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			zipFile = new ZipFile(mGifPkgPath);
			ZipEntry entry = null;
			// Computed once; canonical form resolves ".." and symbolic links so the prefix test
			// compares real paths.
			String basePath = new File(fullName).getCanonicalPath();

			for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
				entry = (ZipEntry) entries.nextElement();
				File file = new File(fullName + entry.getName());
				// An entry such as "../x" is rejected; the throw is caught below, so unZip returns
				// false and files already written stay.
				if (!isInsideDir(basePath, file)) {
					throw new IOException("Zip entry outside target directory: " + entry.getName());
				}
				// 获取根目录
				File temp = file.getParentFile();
				if (temp != null) {
					if (!temp.exists()) {
						temp.mkdirs();
					}
				}

				// 如果是路径的话，就不提取操作
				if (entry.isDirectory()) {
					File path = new File(fullName + entry.getName());

					path.mkdirs();
				} else {
					if (file.exists() && file.length() > 0) {
						file.delete();
					}

					in = new BufferedInputStream(zipFile.getInputStream(entry), BUFFER);
					FileOutputStream fileOut = new FileOutputStream(file);
					out = new BufferedOutputStream(fileOut, BUFFER);

					int count;
					byte[] data = new byte[BUFFER];
					// Copies the entry in 8 KB chunks.
					while ((count = in.read(data)) != -1) {
						out.write(data, 0, count);
					}

					out.flush();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				out.close();
			}

			if (in != null) {
				in.close();
			}

			if (zipFile != null) {
				zipFile.close();
			}
		}

		return true;
	}

	private static boolean isInsideDir(String basePath, File file) throws IOException {
		String filePath = file.getCanonicalPath();
		// Appending a separator stops a sibling such as "/data/emo2" from passing as inside
		// "/data/emo"; the base itself is accepted by equality.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
}
