/*
 * Looks up a street address for a latitude/longitude pair by calling the Google Maps geocoding
 * JSON endpoint on a new background thread, in the language chosen in the app's common settings.
 * The result reaches the caller only as a Message sent to its Handler: msg.obj holds an
 * RCSLocation with the address on success and stays null on any failure. The method returns at
 * once, and nothing is sent when both coordinates are exactly zero.
 */
package com.obvalin.teatalk.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.model.chat.RCSLocation;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据经纬度查询地址，结果通过Handler发送。
 *
 */
public class GeocoderUtil {

	public static void getFromLocationName(double latitude, double longitude, final boolean isInfo, final Handler handler) {
		// Exactly (0, 0) is treated as no fix: no thread starts and the handler gets no message.
		if (latitude == 0d && longitude == 0d) {
			return;
		}
		
		final RCSLocation location = new RCSLocation();
		location.latitude = latitude;
		location.longitude = longitude;
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				InternationalManager manager = InternationalManager.getInstance();
				
				String language = manager.getLanguageCode(RCSAppContext.getInstance().getSettingManager().getCommonSetting().getLanguageIndex());
				
				String urlString = "http://maps.google.com/maps/api/geocode/json?latlng=%s,%s&sensor=false&language=%s";
			    // Doubles are formatted with %s, so 31.2 and 121.5 give latlng=31.2,121.5.
			    String url = String.format(urlString, location.latitude, location.longitude, language);
			    HttpGet httpGet = new HttpGet(url);
				HttpClient httpClient = new DefaultHttpClient();

				StringBuilder sb = new StringBuilder();
				int temp;

				Message msg = new Message();
				JSONObject jsonObject = null;
				try {
					HttpResponse response = httpClient.execute(httpGet);

					InputStream isInput = response.getEntity().getContent();
					// Each byte is widened to one char, so a multi-byte UTF-8 character arrives as
					// several chars until the re-encoding below.
					while ((temp = isInput.read()) != -1) {
						sb.append((char) temp);
					}
					jsonObject = new JSONObject(sb.toString());

					JSONArray results = (JSONArray) jsonObject.get("results");
					// Only the first result is used; an empty results array throws and lands in
					// the catch.
					jsonObject = results.getJSONObject(0);
					
					String addr = "unknow";
					// isInfo selects the full formatted address; otherwise the third component
					// from the end is taken, e.g. index 2 of 5, and fewer than 3 components leave
					// "unknow".
					if (isInfo) {
						addr = jsonObject.getString("formatted_address");	
					} else {
						JSONArray addrComponent = (JSONArray) jsonObject.get("address_components");
						if (addrComponent.length() >= 3) {
							jsonObject = addrComponent.getJSONObject(addrComponent.length() - 3);
							if (jsonObject != null) {
								addr = jsonObject.getString("long_name");
							}
						} 
					}
					// Encoding as ISO-8859-1 recovers the original bytes one per char, which are
					// then decoded as UTF-8.
					location.address = new String(addr.getBytes("iso8859-1"), "utf-8");
					msg.obj = location;
					
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Log.e("GeocoderUtil", (jsonObject == null ? "null" : jsonObject.toString(4)));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				// The message is sent after success and after failure alike.
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
