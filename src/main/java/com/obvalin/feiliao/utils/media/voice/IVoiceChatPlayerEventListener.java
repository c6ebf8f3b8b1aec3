/*
 * Callbacks from a voice player for audio ready (period in milliseconds), stopped, success, and a
 * code that is positive for the shown warning and negative for the shown error.
 */
package com.obvalin.feiliao.utils.media.voice;

public interface IVoiceChatPlayerEventListener {

	//
	// WARNINGS
	//
	public static final int PLAYBACK_WARNING_OUTPUT_FILE_NOT_CREATED = 1;

	//
	// ERRORS
	//
	//
	// Input file not found
	//
	public static final int PLAYBACK_ERROR_INPUT_FILE_NOT_FOUND = -1;

	void onPlaybackAudioReady(int periodMs);

	void onPlaybackStopped();

	void onPlaybackOk();

	void onPlaybackErrorOrWarning(int errorOrWarningCode);

}
