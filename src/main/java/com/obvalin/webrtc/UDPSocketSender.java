/*
 * Sends the native engine's outgoing RTP and RTCP over UDPSocket as a UDPTransport. In EUT mode
 * packets go out raw. Otherwise each is wrapped in a CIN request carrying the user id, session key
 * and the flag byte UDPSocketReceiver decodes, and RTCP also carries a target id looked up from
 * the channel map and is throttled per target. RTCP is dropped until setChannelToId supplies a
 * map; without setSessionKey the key comes from the current AV session.
 */
package com.obvalin.webrtc;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class UDPSocketSender implements UDPTransport {

	 private UDPSocket m_socket = null;
	 private UDPSocket m_rtcpSocket = null;
	 private boolean m_isAudio = false;
	 private long m_userId = 0;
	 private boolean m_isEUT = false;

	
	 /**
	  * Maps engine channel numbers to the id an RTCP is addressed to; stored by reference.
	  */
	 private HashMap<Integer,Long> mChannelToId;
	 private String m_key;
	 
	 public UDPSocketSender(UDPSocket socket, UDPSocket rtcpSocket, long userId,
	 boolean isAudio, boolean isEUT) {
	 m_socket = socket;
	 m_rtcpSocket = rtcpSocket;
	 m_userId = userId;
	 m_isAudio = isAudio;
	 m_isEUT = isEUT;
	 }
	 
	 public synchronized void setChannelToId(HashMap<Integer,Long> channels) {
		 mChannelToId = channels;
	 }

	 
	 @Override
	 public int SendPacket(ByteBuffer buf) {
	 return sendData(buf, m_userId, false ,0);
	 }

	 @Override
	 public int SendRTCPPacket(ByteBuffer buf, int channel) {
	 return sendData(buf, m_userId, true, channel);
	 }
	 
	 public void setSessionKey(String key) {
		 m_key = key;
	 }

	 private HashMap<Long, Long> mIdRtcpTimer = new HashMap<Long, Long>();

	 /**
	  * Interval grows with the ids tracked: up to 2 ids it is 160 ms, with 5 ids 160*(5/2)=320 ms.
	  * An id sent to more recently than that is refused.
	  */
	 private boolean checkRtcp(long id) {
	 /* 根据 sender 算RTCP发送间隔 */
		 int base = 160;
		 int n_senders = mIdRtcpTimer.size();
		 int interval = base;
		 if (n_senders > 2) {
			 interval = base * (n_senders / 2);
		 }

		 Long last = mIdRtcpTimer.get(id);
		 long now = System.currentTimeMillis();
		 if (last != null) {
			 if ((now - last) < interval) {
				 return false;
			 }
		 }
		 mIdRtcpTimer.put(id, now);

		 return true;
	 }

	 private long mFailureControl = 0;
	 private final int FAIL_CONTROL_SPAN = 500;

	 /**
	  * Sends an RTP or RTCP packet, wrapped in a CIN request unless in EUT mode.
	  * 
	  * @param buf
	  * @param userId
	  * @param isRtcp
	  * @param channelId
	  */
	 private synchronized int sendData(final ByteBuffer buf, long userId,
	 boolean isRtcp, int channelId) {
		
		 // Each early return of 1 means nothing was sent.
		 if (m_socket == null && m_rtcpSocket == null) {
			 return 1;
		 }

		 Long targetId = null;
		
		 buf.position(0);
		 if (m_isEUT) {
			 byte[] buff = new byte[buf.limit()];
			 buf.get(buff);
			
			 UDPSocket socket = m_socket;
			 if (isRtcp) {
				 socket = m_rtcpSocket;
			 }
			 if (socket != null && socket.isOpen()) {
				 return socket.send(buff);
			 }
			 // In EUT mode a missing or closed socket yields 0.
			 return 0;
		 }
		 
		 if (isRtcp) { // take care of targetId
			 // RTCP with no channel, no mapped target or inside the throttle window is dropped.
			 if (channelId == 0) {
				 return 1;
			 }
			 
			 if (null != mChannelToId) {
				 targetId = mChannelToId.get(channelId);
			 }
			 
			 if (targetId == null) {
				 return 1;
			 }
			 
			 if (!checkRtcp(targetId)) {
				 return 1;
			 }
		 }
		
		 int err = 0;
		 CinRequest cinreq = new CinRequest((byte) 0x1C);
		 cinreq.addHeader(new CinHeader((byte) 0x01, userId));
		 if (isRtcp) {
			 cinreq.addHeader(new CinHeader((byte) 0x16, targetId));
		 }
		 
		 String session_key = m_key != null ? m_key:RCSAppContext.getInstance().getRtmManager().getCurrentAvSession().GetSessionKey();
		 cinreq.addHeader(new CinHeader((byte) 0x12, CinHelper.toByteArray(session_key)));
		
		 byte type = 0x00;
		 if (m_isAudio) {
			 type |= UDPSocket.MediaTypeBit;
		 }
		 if (isRtcp) {
			 type |= UDPSocket.PacketTypeBit;
		 }
		 // Same flag-byte layout the receiver decodes from header 0x13.
		 cinreq.addHeader(new CinHeader((byte) 0x13, type));
		
		 byte[] rtp = new byte[buf.limit()];
		 buf.get(rtp);
		 cinreq.addBody(rtp);
		 
		 UDPSocket socket = m_socket;
		 byte[] data = cinreq.toBytes();
		 if (isRtcp) {
			 socket = m_rtcpSocket;
		 }
		 
		 if (socket != null && socket.isOpen()) {
			 if (isRtcp) {
				 err = socket.send(data);
			 } else if (m_isAudio) {
				 err = socket.send(data);
				 Trace.T(err + " " + data.length);
			 } else {
				 // Video RTP goes through sendReliable; audio and RTCP use plain send.
				 err = socket.sendReliable(data);
			 }
		 }

		// A failure, including no open socket where err stays 0, records the time and still
		// returns the packet length, so the caller sees it as sent; the next success clears the
		// mark.
		if(err <= 0){
			// 记录标志时间
			mFailureControl = System.currentTimeMillis();
			Trace.T("send fail begin drop");
			err = data.length;
		}else if(mFailureControl != 0){
			mFailureControl = 0;
		}
		
		 return err;
	 }
}
