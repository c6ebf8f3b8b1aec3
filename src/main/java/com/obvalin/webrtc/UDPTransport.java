package com.obvalin.webrtc;

import java.nio.ByteBuffer;

/**
 * Callback the native engine uses to emit outgoing packets.
 */
public interface UDPTransport {

	/**
	 * 发送完整的RTP包
	 * @param buf 完整的RTP包数据
	 * @return 长度
	 */
	int SendPacket(ByteBuffer buf);
	/**
	 * 发送RTCP
	 * @param buf
	 * @param channelId
	 */
	int SendRTCPPacket(ByteBuffer buf, int channelId);
}
