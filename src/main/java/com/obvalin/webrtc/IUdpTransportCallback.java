/*
 * Hooks a transport uses to wrap outgoing and unwrap incoming media packets, with UserInfo
 * carrying the user id and flags.
 */
package com.obvalin.webrtc;

import java.nio.ByteBuffer;

public interface IUdpTransportCallback {
    static class UserInfo {
        public long id = 0;
        public boolean isAudio = false;
        public boolean isRtcp = false;
    }

    byte[] ToSendData(ByteBuffer buf, UserInfo userInfo);

    byte[] ToReceiveData(ByteBuffer buf, UserInfo userInfo);

    void OnVideoLongdelayed();
}
