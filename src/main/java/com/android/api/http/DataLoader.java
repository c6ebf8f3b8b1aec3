/*
 * Static helpers that fetch a response over an HTTP connection built from a DownLoadDataForm and
 * return it as a Bitmap, raw bytes, gzip-inflated bytes or text. The bitmap and byte paths read
 * through SimpleDataloader.getResponseByteArray, and the unzip path reuses downLoadByteArr. The
 * string path opens the connection itself and reads it line by line. Every method reports an
 * IOException by printing it and returning null.
 */
package com.android.api.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.api.http.dataloader.DownLoadDataForm;
import com.android.api.http.dataloader.SimpleDataloader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;

/**
 * *HttpURLConnection的工具类<br>
 * *可以完成下载Bitmap，ByteArray，String的功能
 * 
 * 
 */
public class DataLoader {
	// 默认提供的字符缓冲区大小
	public static final int DEFAULT_INPUT_BUFFER = 8192;

	/**
	 * 
	 * 根据request中的内容来完成BM(bitmap)的下载
	 * 
	 * @param request
	 * @return
	 */
	public static Bitmap downLoadBM(DownLoadDataForm request) {
		SimpleDataloader loader = new SimpleDataloader(request);
		try {
			byte[] byteArray = loader.getResponseByteArray();
			// decodeByteArray returns null when the bytes are not a decodable image, so callers
			// get null both for an I/O failure and for bad image data.
			return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 
	 * 根据request中的内容来完成BYTEArray的下载
	 * 
	 * @param request
	 * @return byteArray,返回请求的流的字节数组
	 */
	public static byte[] downLoadByteArr(DownLoadDataForm request) {
		SimpleDataloader loader = new SimpleDataloader(request);
		try {
			return loader.getResponseByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 根据request中的内容来完成ByteArray的下载,并使用gzip的方式来解压
	 * 
	 * @param request
	 * @return
	 */
	public static byte[] downLoadByteArrUnzip(DownLoadDataForm request) {
		// A null here means the download failed, and it is passed straight back.
		byte[] zipsrc = downLoadByteArr(request);
		if (zipsrc == null) {
			return null;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(zipsrc);
		CRC32 crc = new CRC32();
		crc.update(zipsrc);
		CheckedInputStream cheakin = new CheckedInputStream(bis, crc);
		GZIPInputStream gzin = null;
		ByteArrayOutputStream bos = null;
		try {
			// The GZIP header is read in this constructor, so an empty or non-gzip download throws
			// here and the method returns null.
			gzin = new GZIPInputStream(cheakin);
			bos = new ByteArrayOutputStream(1024);
			// The read buffer is sized to the compressed length, but bos grows as needed, so the
			// inflated output may be longer than this buffer.
			byte[] b = new byte[zipsrc.length];
			int len = 0;
			while ((len = gzin.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			bos.flush();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {

			if (gzin != null) {
				try {
					// Closing gzin also closes the checked and byte-array streams it wraps.
					gzin.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * 
	 * 根据request中的请求信息来完成String的下载功能
	 * 
	 * @param request
	 * @return 返回一个String
	 */
	public static String downLoadStr(DownLoadDataForm request) {

		SimpleDataloader loader = new SimpleDataloader(request);
		InputStream ins = null;
		try {
			// The connection must be initialized before its input stream is read. If either step
			// fails, the method returns before the try that holds the finally block, so nothing is
			// closed there.
			loader.initConnectioin();
			ins = loader.connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			// InputStreamReader without a charset decodes with the platform default.
			BufferedReader br = new BufferedReader(new InputStreamReader(ins), DEFAULT_INPUT_BUFFER);
			String sLine = "";
			StringBuilder sb = new StringBuilder();
			try {
				while ((sLine = br.readLine()) != null) {
					// readLine strips the line terminator and a newline is appended back, so
					// a\r\nb becomes a\nb\n: every line, including the last, ends with \n.
					sb.append(sLine + "\n");
				}
			} catch (IOException e) {
				// A read error discards the lines read so far and returns null.
				e.printStackTrace();
				return null;
			}
			return sb.toString();
		} finally {
			try {
				ins.close();
				// The connection is disconnected only after the stream has closed without an
				// exception.
				loader.connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
