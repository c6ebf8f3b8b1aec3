package com.obvalin.feiliao.utils.media.voice;

public interface IVoiceChatRecorderEventListener {

	void onRecordingStarted();

	void onRecordingStopped();

	void onRecordingFailed();

	void onVoiceLevelNotify(int soundLevel);
	
	/**
	 * Encoded AMR bytes are valid only in data[offset, offset + length).
	 */
	void onAmrBufferOutput(byte[] amrData, int offset, int length);

}
