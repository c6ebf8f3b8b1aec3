/*
 * Routes call audio between loudspeaker and earpiece, and mutes the microphone, through one static
 * AudioManager. Whichever of speakOnTrue, speakOnFalse, micMute or initSpeaker runs first fetches
 * the manager from the app context, records the device's current mode in mInitAudioMode and sets
 * isSpeakerInit. Only initSpeaker also records the speakerphone state, so a session should begin
 * with initSpeaker and end with finishSpeaker, which restores both. switchSpeaker and isHandsfree
 * only answer once one of those calls has set isSpeakerInit.
 */
package com.obvalin.teatalk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;

public class AudioSupport {
	
	/**
	 * Shared by every method; null until the first lazy fetch from the app context.
	 */
	private static AudioManager mAudioManager = null;
	/**
	 * Set by any method that fetched the manager; gates switchSpeaker, isHandsfree and
	 * finishSpeaker.
	 */
	private static boolean isSpeakerInit = false;
	
	/**
	 * Overwritten by each first-fetch path and by every initSpeaker call, so a second initSpeaker
	 * records the MODE_IN_CALL the first one set.
	 */
	private static int mInitAudioMode = 0;		//开始媒体模式（复原)
	/**
	 * Captured only by initSpeaker; stays false if another method did the first fetch, in which
	 * case finishSpeaker turns the speaker off.
	 */
	private static boolean isInitSpeackOn;
	
	
	/** 切换扬声器 */
	public static int switchSpeaker() {
		// Returns 0 when not initialised, 2 after turning the speaker on and 1 after turning it
		// off.
		int result = 0;
		if (!isSpeakerInit)
			return result;
		if (!mAudioManager.isSpeakerphoneOn()) {
			speakOnTrue();
			result = 2;
		} else {
			speakOnFalse();
			result = 1;
		}
		return result;
	}
	
	/**
	 * 判断扬声器状态
	 * @return
	 */
	public static boolean isHandsfree(){
		if (!isSpeakerInit)
			return false;
		return mAudioManager.isSpeakerphoneOn();
	}
	
	/**
	 * 打开扬声器
	 * @return
	 */
	public static int speakOnTrue(){
		int audioMode;
		try{
			// MODE_IN_COMMUNICATION exists from API 11; older devices fall back to MODE_NORMAL.
			if (Build.VERSION.SDK_INT >= 11) {
				audioMode = AudioManager.MODE_IN_COMMUNICATION;
			} else {
				audioMode = AudioManager.MODE_NORMAL;
			}
			// With a manager already held only mode and speaker change and 2 is returned; the
			// first-fetch path below and any exception return 0.
			if (mAudioManager != null)
			{
				mAudioManager.setMode(audioMode);
				mAudioManager.setSpeakerphoneOn(true);
				Trace.T(audioMode);
				
				return 2;
			}
			mAudioManager = (AudioManager) RCSAppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
			
			// The mode is read before setMode so finishSpeaker can put it back.
			mInitAudioMode = mAudioManager.getMode();
			mAudioManager.setMode(audioMode);
			mAudioManager.setSpeakerphoneOn(true);
			isSpeakerInit = true;
			Trace.T(audioMode);
		}catch(Exception e){
			Trace.T("error " + e.getMessage());
		}
		return 0;
	}
		
	/**
	 * 关闭扬声器
	 * @return
	 */
	public static int speakOnFalse(){
		
		try{
			
			// Always selects MODE_IN_CALL whatever the API level; returns 1 when a manager already
			// existed, 0 on first fetch or error.
			if (mAudioManager != null)
			{
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				mAudioManager.setSpeakerphoneOn(false);
				Trace.T();
				return 1;
			}
			mAudioManager = (AudioManager) RCSAppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
			mInitAudioMode = mAudioManager.getMode();
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			mAudioManager.setSpeakerphoneOn(false);
			isSpeakerInit = true;
			Trace.T((long) AudioManager.MODE_IN_CALL);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * 麦克风静音
	 * @param on
	 * @return
	 */
	public static int micMute(boolean on){
		try{
			
			// With an existing manager only the mute state changes and the mode is left alone; the
			// first fetch also forces MODE_IN_CALL. Returns 0 in every case.
			if (mAudioManager != null)
			{
				mAudioManager.setMicrophoneMute(on);
				
			}else{
				mAudioManager = (AudioManager) RCSAppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
				mInitAudioMode = mAudioManager.getMode();
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				mAudioManager.setMicrophoneMute(on);
				isSpeakerInit = true;}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * 判断麦克风是否在静音状态
	 * @return
	 */
	public static boolean isMicMute(){
		
		
		// Never fetches the manager, so it reports false before any setup and on error.
		try{ if (mAudioManager != null)
			return mAudioManager.isMicrophoneMute();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Snapshots the current mode and speaker state, then starts the call on the earpiece in
	 * MODE_IN_CALL.
	 */
	public static void initSpeaker()
	{		
		if (mAudioManager == null)
			mAudioManager = (AudioManager) RCSAppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);		
		mInitAudioMode = mAudioManager.getMode();
		isInitSpeackOn = mAudioManager.isSpeakerphoneOn();
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		mAudioManager.setSpeakerphoneOn(false);
		isSpeakerInit = true;
	}
	
	public static boolean isWiredHeadsetOn(){
		
		// Reports false until a manager has been fetched, even if a headset is attached.
		if (mAudioManager != null)
			return mAudioManager.isWiredHeadsetOn();
		
		return false;
	}
	
	/**
	 * Does nothing before initialisation; isSpeakerInit and the manager are kept, so later calls
	 * still act.
	 */
	public static void finishSpeaker()
	{
		if (mAudioManager != null && isSpeakerInit)
		{
			mAudioManager.setMode(mInitAudioMode);
			mAudioManager.setSpeakerphoneOn(isInitSpeackOn);
		}
				
	}
	
}
