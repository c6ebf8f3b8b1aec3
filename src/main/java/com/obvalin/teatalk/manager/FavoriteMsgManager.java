/*
 * Loads the current account's favorite messages from FavoriteMsgDAO and derives from them the
 * message types present and the messages of one type. The constructor loads the list once;
 * getTypes reads that cached list, while getInfos with a type of 0 or more reloads it first.
 */
package com.obvalin.teatalk.manager;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.FavoriteMsgDAO;
import com.obvalin.teatalk.model.FavoriteMsgInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteMsgManager {

	private List<FavoriteMsgInfo> mAllMsgList;
	
	public FavoriteMsgManager(){
		initData();
	}
	
	private void initData(){
		mAllMsgList =FavoriteMsgDAO.getList(RCSAppContext.getInstance().getContext().getContentResolver(),RCSAppContext.getInstance().mAccount.userId);
	}
	
	public ArrayList<Integer> getTypes(){
		ArrayList<Integer> types=new ArrayList<Integer>();
		for(FavoriteMsgInfo info:mAllMsgList){
			// Skips entries without a message and keeps each type once, sorted ascending; types 3,
			// 1, 3 give [1, 3].
			if(info.message!=null&&!types.contains(info.message.getType())){
				types.add(info.message.getType());
			}
		}
		Collections.sort(types);
		return types;
	}
	
	public List<FavoriteMsgInfo> getInfos(int type){
		List<FavoriteMsgInfo> infos;
		if(type<0){
			// A negative type returns a fresh full list without touching the cache.
			infos=FavoriteMsgDAO.getList(RCSAppContext.getInstance().getContext().getContentResolver(),RCSAppContext.getInstance().mAccount.userId);
		}else{
			// Refreshing the cache here means a later getTypes sees the same data.
			mAllMsgList =FavoriteMsgDAO.getList(RCSAppContext.getInstance().getContext().getContentResolver(),RCSAppContext.getInstance().mAccount.userId);
			infos=new ArrayList<FavoriteMsgInfo>();
			for(com.obvalin.teatalk.model.FavoriteMsgInfo item:mAllMsgList){
				if(item.message!=null&&item.message.getType()==type){
					infos.add(item);
				}
			}
		}
		return infos;
	}
	
	public void clear(){
		// After clear, getTypes returns an empty list until getInfos reloads the cache.
		mAllMsgList.clear();
	}
}
