/*
 * Collects callbacks waiting on the same id so that one avatar result reaches all of them. add
 * queues a listener under an id. getAvatarResult removes that id's list and calls each non-null
 * listener once with the result. remove drops a list without calling any listener.
 */
package com.obvalin.teatalkavsdk.service;

import java.util.ArrayList;
import java.util.HashMap;

public class AidlTransactionManager {
	
	public interface AidlTransEvent{
		void onGetAvatarResult(String come);
	}
	
	public AidlTransactionManager(){
		
	}
	/**
	 * Returns true when the id already had waiters and false when this call created the list, so a
	 * caller can tell whether a request for the id is already outstanding.
	 */
	public boolean add(long id , AidlTransEvent obj){
		if(mHash.containsKey(id)){
			ArrayList<AidlTransEvent> objArr = mHash.get(id);
			objArr.add(obj);
			return true;
		}else{
			ArrayList<AidlTransEvent> objArr = new ArrayList<AidlTransEvent>();
			objArr.add(obj);
			mHash.put(id, objArr);
			return false;
		}
	}
	
	public void getAvatarResult(long id,String come){
		ArrayList<AidlTransEvent> objArr = mHash.remove(id);
		if(objArr == null){
			return;
		}
		for(AidlTransEvent arv : objArr){
			if(arv!=null){
				arv.onGetAvatarResult(come);
			}
		}
	}
	public void remove(String keyID){
		try{
			mHash.remove(Long.valueOf(keyID));
		}catch(NumberFormatException e){
			return;
		}
	}
	private HashMap<Long , ArrayList<AidlTransEvent>> mHash = new HashMap<Long,ArrayList<AidlTransEvent>>();
}
