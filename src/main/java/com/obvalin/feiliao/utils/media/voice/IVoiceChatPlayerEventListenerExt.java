/*
 * Adds a callback for successful completion of local file playback.
 */
package com.obvalin.feiliao.utils.media.voice;

public interface IVoiceChatPlayerEventListenerExt extends
		IVoiceChatPlayerEventListener {

	/**
	 * 本地文件成功 播放完毕后回调该接口。
	 */
	public abstract void onPlayFinished();

}
