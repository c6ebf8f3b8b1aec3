/*
 * Passes received UDP payloads to the native engine through WebrtcJNIClass.RecvData. In EUT mode
 * each datagram goes through whole. Otherwise it is parsed as CIN messages whose headers can
 * override the user id and the audio/RTCP flags. Audio and throttled RTCP are delivered on the
 * caller's thread, while video RTP is queued in mRecvedBuffers and drained by the mDeliever
 * thread, which paces packets per user id. start() must run before queued video is delivered.
 */
package com.obvalin.webrtc;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.dalnetix.cintransaction.cinmessage.CinParseException;
import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;

public class UDPSocketReceiver implements UDPSocket.UDPSocketReceiveCallback {

	public static final String TAG = UDPSocketReceiver.class.getSimpleName();
	private CinMessageParser m_parser = null;
	private boolean m_isAudio = false;
	private long m_userId = 0;
	private boolean m_isEUT = false;
	private int m_log_token = 100000;
	/**
	 * Time in ms of the last RTCP passed on; starting at 0 lets the first RTCP through.
	 */
	private long mLastRtcpTime = 0;

	private Thread mDeliever = new Thread() {

		@Override
		public void run() {
			onDeliever();
		}
	};

	/**
	 * FIFO of pending video packets, and also the monitor that push, get and clear synchronize and
	 * wait on.
	 */
	private LinkedList<VideoCachePack> mRecvedBuffers = new LinkedList<VideoCachePack>();

	private boolean m_isRunning = false;

	private HashMap<Long, Long> mIdVideoTimer = new HashMap<Long, Long>();
	final long MinVideoInterval = 5;

	public UDPSocketReceiver(boolean isAudio, long userId, boolean isEUT) {
		m_parser = new CinMessageParser();
		m_isAudio = isAudio;
		m_userId = userId;
		m_isEUT = isEUT;
	}

	/**
	 * One RTCP per 150 ms for the whole receiver, not per user: with the last at 1000, one at 1100
	 * is dropped and one at 1150 passes and becomes the new mark.
	 */
	private boolean checkRtcp() {
		long now = System.currentTimeMillis();
		if ((now - mLastRtcpTime) >= 150) {
			mLastRtcpTime = now;
			return true;
		}

		return false;
	}

	@Override
	public synchronized void onReceive(SocketAddress remoteAddress,
			ByteBuffer buffer, boolean isRtcp) {

		buffer.position(0);

		long userId = m_userId;
		boolean isAudio = m_isAudio;

		if (m_isEUT) {
			buffer.position(0);

			byte[] buff = new byte[buffer.limit()];

			FinLog.d(TAG, "----------buffsize----:"+buffer.limit());
			buffer.get(buff);
			WebrtcJNIClass wrjc = WebrtcJNIClass.getInstance();
			if (wrjc != null) {
				wrjc.RecvData(buff, userId, isAudio, isRtcp);
			}

			return;
		}

		// userId, isAudio and isRtcp are not reset between messages, so a message lacking 0x01 or
		// 0x13 headers keeps values set by an earlier message in the same datagram.
		try {
			LinkedList<CinMessage> msgs = m_parser.parse(buffer.array(),
					buffer.limit());
			if (msgs != null) {
				for (CinMessage msg : msgs) {
					java.util.List<CinHeader> hs = msg.getHeaders();
					for (CinHeader h : hs) {
						switch (h.getType()) {
						case (byte) 0x01:
							userId = h.getInt64();
							break;
						case (byte) 0x13:
							long ff = h.getInt64();
							// Only the low byte of the 64-bit value holds the media and
							// packet-type bits.
							byte flag = (byte) ff;
							if ((flag & UDPSocket.MediaTypeBit) != 0) {
								isAudio = true;
							} else {
								isAudio = false;
							}
							if ((flag & UDPSocket.PacketTypeBit) != 0) {
								isRtcp = true;
							} else {
								isRtcp = false;
							}
							break;
						default:
							break;
						}
					}
					// audio RTP/RTCP and video RTCP go straight to the engine; video RTP is queued
					if (isRtcp || isAudio) {
						// Audio RTP always passes; RTCP passes only when the 150 ms throttle
						// allows.
						if (!isRtcp || checkRtcp()) {
							byte[] rtp = msg.getBody().getValue();
							WebrtcJNIClass wrjc = WebrtcJNIClass.getInstance();

							if (wrjc != null) {
								Trace.T(isRtcp + " " + rtp.length);
								wrjc.RecvData(rtp, userId, isAudio, isRtcp);
							}
						}

					} else {
						// Reached only for video RTP, so the pack's RTCP flag is false here.
						pushRecvedBuffer(new VideoCachePack(msg.getBody()
								.getValue(), userId, isRtcp));
					}
				}
			}
		} catch (CinParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void start() {
		m_isRunning = true;
		mDeliever.start();
	}

	@Override
	public void stop() {
		m_isRunning = false;
		clearRecvedBuffer();
	}

	private static class VideoCachePack {

		byte[] mData;
		long mId;
		boolean mIsRtcp;

		public VideoCachePack(byte[] data, long id, boolean isRtcp) {
			mData = data;
			mId = id;
			mIsRtcp = isRtcp;
		}
	}

	private VideoCachePack getRecvedBuffer() {
		synchronized (mRecvedBuffers) {
			// Waits in rounds of up to 10 s; returns null once stop() has cleared the flag and the
			// queue is empty, letting the deliverer loop end.
			while (mRecvedBuffers.isEmpty() && m_isRunning) {
				try {
					mRecvedBuffers.wait(10000);
				} catch (Exception e) {
				}
			}

			return mRecvedBuffers.poll();
		}
	}

	private void pushRecvedBuffer(VideoCachePack buf) {
		synchronized (mRecvedBuffers) {
			mRecvedBuffers.add(buf);
			// Only the empty-to-one transition needs a wakeup, since the consumer waits only while
			// the queue is empty.
			if (mRecvedBuffers.size() == 1) {
				mRecvedBuffers.notifyAll();
			}
		}
	}

	private void clearRecvedBuffer() {
		synchronized (mRecvedBuffers) {
			mRecvedBuffers.clear();
			// Wakes a waiting deliverer so it re-checks m_isRunning after stop().
			mRecvedBuffers.notifyAll();
		}
	}

	/**
	 * Keeps same-id video packets 5 ms apart: last 1000, now 1002 sleeps 3 ms. The stored time is
	 * taken before the sleep.
	 */
	private void checkVideoInterval(long id) {
		Long last = mIdVideoTimer.get(id);
		long now = System.currentTimeMillis();
		if (last != null) {
			if (((now - last) < MinVideoInterval)) {
				try {
					Thread.sleep(MinVideoInterval - (now - last));
				} catch (Exception e) {
				}
			}
		}
		mIdVideoTimer.put(id, now);
	}

	private void onDeliever() {
		while (m_isRunning) {
			VideoCachePack buf = getRecvedBuffer();
			if (buf == null) {
				continue;
			}

			if (buf.mIsRtcp) {
				WebrtcJNIClass wrjc = WebrtcJNIClass.getInstance();
				if (wrjc != null) {
					wrjc.RecvData(buf.mData, buf.mId, false, true);
				}
			} else {
				checkVideoInterval(buf.mId);

				WebrtcJNIClass wrjc = WebrtcJNIClass.getInstance();
				if (wrjc != null) {
					wrjc.RecvData(buf.mData, buf.mId, false, false);
				}
			}
		}
	}

}
