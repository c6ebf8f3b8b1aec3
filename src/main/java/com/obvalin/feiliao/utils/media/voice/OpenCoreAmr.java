/*
 * Java front end to a native AMR codec from the felio-sound library, plus Java arithmetic between
 * byte sizes and durations that uses a per-mode frame size table and 20 ms frames. Encoding and
 * decoding go through sessions: the long handle from an open call is passed to that session's
 * other methods and to its close call.
 */
package com.obvalin.feiliao.utils.media.voice;

public class OpenCoreAmr {
	static {
		System.loadLibrary("felio-sound");
	}

	public static final int AMR_MODE_475 = 0; // 4.75 kbps
	public static final int AMR_MODE_515 = 1; // 5.15 kbps
	public static final int AMR_MODE_59 = 2; // 5.9 kbps
	public static final int AMR_MODE_67 = 3; // 6.7 kbps
	public static final int AMR_MODE_74 = 4; // 7.4 kbps
	public static final int AMR_MODE_795 = 5; // 7.95 kbps
	public static final int AMR_MODE_102 = 6; // 10.2 kbps
	public static final int AMR_MODE_122 = 7; // 12.2 kbps

	/**
	 * Bytes per frame, indexed by the AMR_MODE constants; an index outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] _frame_size_by_amr_mode = { 13, 14, 16, 18, 20, 21,
			27, 32, 0 };

	public static int getFrameSizeByAmrMode(int amrMode) {
		return _frame_size_by_amr_mode[amrMode];
	}

	//
	// Note: 1 second === 1000 millisecond
	//
	public static int computePeriodInMillisec(int amrMode, int dataSizeInByte) {
		int frameSize = _frame_size_by_amr_mode[amrMode];

		int nbFrames = dataSizeInByte / frameSize;

		// For mode 7 (32-byte frames), 3232 bytes gives 101 frames, so 2 whole seconds plus 1
		// leftover frame, which returns 3000.
		int fractionPart = nbFrames % 50;

		// whole seconds, rounded up by one second when frames are left over
		return (nbFrames / 50) * 1000 + (fractionPart > 0 ? 1000 : 0);
	}

	public static int computePeriodInMillisec(int amrMode, String amrFilePath) {
		int dataSizeInByte = VoiceTools.getAmrDatasLength(amrFilePath);

		int frameSize = _frame_size_by_amr_mode[amrMode];

		int nbFrames = dataSizeInByte / frameSize;

		int fractionPart = nbFrames % 50;
		int intPart = nbFrames / 50;

		// Unlike the byte-size overload, leftover frames add 20 ms each, so 101 frames gives 2020
		// rather than 3000.
		return intPart * 1000 + fractionPart * 20;
	}

	public static int computeDataSizeInByte(int amrMode, int periodInMillisec) {

		// Truncates partial frames: 50 ms gives 2 frames, or 26 bytes in mode 0.
		int nbFrames = periodInMillisec / 20; // 50 frame/sec
		int frameSize = _frame_size_by_amr_mode[amrMode];

		return nbFrames * frameSize;
	}

	public static native long openEncodeSession();

	static native void encodeSessionDisableSoundTouch(long session);

	public static native void encodeSessionEnableSoundTouch(long session,
			int pitchSemiTones, float tempoChange);

	public static native byte[] encodeSessionEncode(long session,
			short[] pcmData, int offsetInShort, int sizeInShort);

	/**
	 * 
	 * @param pcmSizeInShort
	 *            numbers of 16-bit shorts, note: NOT 8-bit bytes
	 */
	static native int encodeSessionComputeAmrSizeInByte(long session,
			int pcmSizeInShort);

	public static native void encodeSessionSetAmrMode(long session,
			int amrMode, float vbr);

	public static native void closeEncodeSession(long session);

	public static native long openDecodeSession();

	static native int decodeSessionComputePcmSizeInShort(long session,
			int amrSizeInByte);

	public static native short[] decodeSessionDecode(long session,
			byte[] amrData, int offsetInByte, int sizeInByte);

	public static native void decodeSessionSetAmrMode(long session, int amrMode);

	public static native void closeDecodeSession(long session);

}
