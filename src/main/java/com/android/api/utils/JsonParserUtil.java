/*
 * Builds a BillNotify from a nested JSON notification string by reading Body, Content, GeneralData
 * and ShowArea in a fixed order and copying each value into the model. All parsing runs in one try
 * block, so the first missing or mistyped key stops it. The partly filled object is still
 * returned, never null.
 */
package com.android.api.utils;

import android.util.Log;

import com.obvalin.teatalk.model.BillNotify;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParserUtil {


	


	public static BillNotify parserBillNotify(String json){
		BillNotify notify=new BillNotify();
		
		try {
			JSONObject root=new JSONObject(json);
			JSONObject body = root.getJSONObject("Body");
			JSONObject content = body.getJSONObject("Content");
			notify.setEncrypt(root.getString("Encrypt"));
			notify.setVersion(content.getInt("Version"));
			// isNull is true both for an absent key and for a JSON null, so MsgTitle and
			// Description are optional; the other keys read here are required.
			if(!body.isNull("MsgTitle"))notify.setMsgTitle(body.getString("MsgTitle"));
			if(!body.isNull("Description"))notify.setDescription(body.getString("Description"));
			JSONObject gd = content.getJSONObject("GeneralData");
			notify.setCategory(gd.getInt("Category"));
			notify.setNotifyAction(gd.getInt("NotifyAction"));
			// An empty SendTime is stored as "0"; any other value is kept as given.
			notify.setSendTime("".equals(gd.getString("SendTime")) ? "0" : gd.getString("SendTime"));
			JSONObject sa = content.getJSONObject("ShowArea");
			notify.setDisplayStyle(sa.getString("DisplayStyle"));
			JSONObject sum = sa.getJSONObject("Summary");
			notify.getSummary().text = sum.getString("Text");
			notify.getSummary().color = sum.getString("Color");
			JSONObject ti = sa.getJSONObject("Title");
			notify.getTitle().text = ti.getString("Text");
			notify.getTitle().color = ti.getString("Color");
			JSONArray arrDetail = sa.getJSONArray("Detail");
			// The null test is part of the loop condition, so the first null row ends the loop and
			// every later row is dropped. In each row the first cell fills left and the rest go to
			// rights in order: cells A, B, C give left A and rights [B, C].
			for(int i = 0;i < arrDetail.length() && !arrDetail.isNull(i);i++){
				JSONArray array = arrDetail.getJSONArray(i);
				BillNotify.ContentPair contentPair = new BillNotify.ContentPair();
				for(int j = 0;j < array.length();j++){
					JSONObject cell = array.getJSONObject(j);
					if(j == 0){
						contentPair.left.text = cell.getString("Text");
						contentPair.left.color = cell.getString("Color");
					}else{
						BillNotify.Content content2 = new BillNotify.Content();
						content2.text = cell.getString("Text");
						content2.color = cell.getString("Color");
						contentPair.rights.add(content2);
					}
				}
				notify.getDetail().add(contentPair);
			}
			// getJSONArray throws when Response is absent, so that case goes to the catch block
			// with every field read above already set.
			JSONArray arrResponse = sa.getJSONArray("Response"); 
			if(arrResponse!=null){
			    Log.i("arrResponse", arrResponse.length()+"循环前");
			    Log.i("arrResponse", arrResponse.toString()+"循环前");
				for(int i=0;i < arrResponse.length();i++){

				    Log.i("arrResponse", arrResponse.toString());
					JSONObject item = arrResponse.getJSONObject(i);
					JSONObject Action = item.getJSONObject("Action");
					BillNotify.Response response = new BillNotify.Response();
					response.action.color=Action.getString("Color");
					response.action.text=Action.getString("Text");
					response.action.url=Action.getString("Jump");
					JSONObject Remark = item.getJSONObject("Remark");
					response.remark.text=Remark.getString("Text");
					response.remark.color = Remark.getString("Color");
					notify.addResponse(response);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return notify;
	}
	
	}
