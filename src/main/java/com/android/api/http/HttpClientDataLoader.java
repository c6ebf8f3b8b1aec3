/*
 * Static wrappers over HttpClientConnectionUtil, which is based on Apache HttpClient. They fetch a
 * DownLoadDataForm's response as a Bitmap, bytes, an HttpEntity or a String. Each method builds
 * its own util, prints any exception and returns null on failure.
 */
package com.android.api.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.api.http.dataloader.DownLoadDataForm;
import com.android.api.http.dataloader.HttpClientConnectionUtil;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

/**
 * 使用apache的HttpClient的封装,
 * 
 * 
 */
public class HttpClientDataLoader {

	/**
	 * 
	 * 
	 * 
	 * 根据参数封装的form，下载一个bm（bitmap）
	 * 
	 * 
	 * 
	 * @param request
	 * 
	 *            参数封装的form
	 * 
	 * @return 下载的Bitmap
	 */
	public static Bitmap downLoadBM(DownLoadDataForm request) {
		// Passing null options makes the other overload decode with BitmapFactory defaults.
		return downLoadBM(request, null);
	}

	/**
	 * 
	 * 
	 * 
	 * 根据参数封装的form，下载一个bm（bitmap）
	 * 
	 * 
	 * 
	 * @param request
	 * 
	 *            参数封装的form
	 * 
	 * @return 下载的Bitmap
	 */
	public static Bitmap downLoadBM(DownLoadDataForm request, BitmapFactory.Options options) {
		HttpClientConnectionUtil util = new HttpClientConnectionUtil(request);
		try {
			byte[] data = util.getResponseByteArray();
			if (options == null) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} else {
				// options lets the caller ask for things such as subsampling. With
				// inJustDecodeBounds set, the bitmap returned is null and only the options fields
				// are filled.
				return BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * 
	 * 
	 * 根据参数封装的form，下载byte数据
	 * 
	 * 
	 * 
	 * @param request
	 * 
	 *            参数封装的form
	 * 
	 * 
	 * 
	 * @return byte[]
	 */
	public static byte[] downLoadByteArr(DownLoadDataForm request) {
		HttpClientConnectionUtil util = new HttpClientConnectionUtil(request);
		try {
			// On success the method returns before util.close(), so close is reached only after an
			// exception.
			return util.getResponseByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		util.close();

		return null;
	}

	/**
	 * 
	 * 
	 * 
	 * 根据参数封装的form，下载HttpEntity对象，关于apachehttpClient，如果
	 * 
	 * 
	 * 
	 * 想获得更多的性能，可以使用该方法获取
	 * 
	 * 
	 * 
	 * @param request
	 * 
	 *            参数封装的form
	 * 
	 * @return HttpEntity
	 */
	public static HttpEntity downLoadHttpEntity(DownLoadDataForm request) {
		HttpClientConnectionUtil util = new HttpClientConnectionUtil(request);
		try {
			// The entity is returned before util.close(), which leaves reading its content to the
			// caller.
			return util.getResponseEntity();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		util.close();
		return null;
	}

	/**
	 * 
	 * 
	 * 
	 * 根据参数封装的form，下载一个字符串
	 * 
	 * 
	 * 
	 * @param request
	 * 
	 *            参数封装的form
	 * 
	 * @return String
	 */
	public static String downLoadStr(DownLoadDataForm request) {
		HttpClientConnectionUtil util = new HttpClientConnectionUtil(request);
		try {
			// initConnect must run before readStringData. close follows on both the success path
			// and the failure path.
			util.initConnect();
			String data = util.readStringData();
			util.close();
			return data;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		util.close();
		return null;
	}
}
