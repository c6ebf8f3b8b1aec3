package com.obvalin.feiliao.utils.media.voice;

public interface IVoiceChatRecorderEventListener {

	void onRecordingStarted();

	void onRecordingStopped();

	void onRecordingFailed();

	void onVoiceLevelNotify(int soundLevel);
	
	/**
	 * amrData holds whole encoded frames that play for durationMs; sequence counts the buffers of a
	 * recording from 0.
	 */
	void onAmrBufferOutput(byte[] amrData, int durationMs, int sequence);

}
