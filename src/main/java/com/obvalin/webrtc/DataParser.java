/*
 * Converts media packets to and from a CIN media request for the UDP transport, and keeps traffic
 * counters and a network quality value. ToSendData copies an outgoing packet into the body of a
 * request that also carries the user id, the session key and a media type byte. ToReceiveData
 * parses incoming bytes back into the body and writes the id and media type bits into the caller's
 * UserInfo. The constructor starts a HandlerThread that runs both the per-second network state
 * poll and the delayed video resume. The session-start counters grow only while isSessionStart is
 * true, alongside the running totals.
 */
package com.obvalin.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.dalnetix.cintransaction.cinmessage.CinParseException;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.dalnetix.util.CinHelper;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.RCSAppContext;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class DataParser implements IUdpTransportCallback {

    public final static String TAG = DataParser.class.getSimpleName();

    /**
     * audio or video
     */
    private final byte MediaTypeBit = 0x01;

    /**
     * rtcp or rtp
     */
    private final byte PacketTypeBit = 0x02;

    /**
     * Bound to the looper of the thread started in the constructor, so the network poll and the
     * video resume run there rather than on the caller's thread.
     */
    private Handler mHandler;

	private CinMessageParser parser = null;

    public DataParser(){
        parser = new CinMessageParser();

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public long sendPackageCounts = 0;
    public long receivePackageCounts = 0;
    public long sendPackageSize = 0;
    public long receivePackageSize = 0;
    public long sendPackageCountsSessionStart = 0;
    public long receivePackageCountsSessionStart = 0;
    public long sendPackageSizeSessionStart = 0;
    public long receivePackageSizeSessionStart = 0;
    public boolean isSessionStart = false;

    /**
     * Holds the last loss value passed on. It starts at -1, so the first poll notifies unless the
     * session itself reports -1.
     */
    private int percentLoss = -1;
    private Runnable networkStateRunnable = new Runnable() {
        @Override
        public void run() {
			int percentLoss = RCSAppContext.getInstance().getRtmManagerEUT().getCurrentAvSession().getFractionPacketLoss();
            // Notifies only when the value changes, and reports it inverted: a loss of 12 becomes
            // a network state of 88.
            if (percentLoss != DataParser.this.percentLoss) {
                DataParser.this.percentLoss = percentLoss;
								RCSAppContext.getInstance().getRtmManagerEUT().notifyNetworkstate(100 - DataParser.this.percentLoss);
            }

            // Re-posts itself, which gives one poll per second until StopNetworkstateUpdate
            // removes the pending post.
            mHandler.postDelayed(networkStateRunnable, 1000);
        }
    };

    public void StartNetworkstateUpdate(){
        mHandler.post(networkStateRunnable);
    }

    public void StopNetworkstateUpdate(){
        mHandler.removeCallbacks(networkStateRunnable);
    }

    /**
     * Copies from index 0 up to the buffer's capacity rather than its limit, so buf must be sized
     * to exactly the packet. The request uses method byte 28 with header 1 for the user id, header
     * 18 for the session key bytes and header 19 for the media type.
     */
    @Override
    public byte[] ToSendData(ByteBuffer buf, UserInfo userInfo) {
        buf.position(0);
        // media request
        CinRequest request = new CinRequest((byte) 28);
        // user id header
        CinHeader header = new CinHeader((byte) 1, userInfo.id);
        request.addHeader(header);
        String sessionKey = RCSAppContext.getInstance().getRtmManager()
                .getCurrentAvSession().GetSessionKey();
        // session key header
        header = new CinHeader((byte) 18, CinHelper.toByteArray(sessionKey));
        request.addHeader(header);

        // Video RTP gives 0x00, audio RTP 0x01, video RTCP 0x02 and audio RTCP 0x03; ToReceiveData
        // decodes the same bits.
        byte mediaType = 0x0;
        if (userInfo.isAudio) {
            mediaType |= MediaTypeBit;
        }
        if (userInfo.isRtcp) {
            mediaType |= PacketTypeBit;
        }
        // media type header
        header = new CinHeader((byte) 19, mediaType);
        request.addHeader(header);

        int bufLength = buf.capacity();
        byte[] bodyValue = new byte[bufLength];
        buf.get(bodyValue);
        request.addBody(bodyValue);

        FinLog.e(TAG,"RTM -> "+ TAG + " >> ToSendData buf.size="+bufLength);


        ++sendPackageCounts;
        sendPackageSize += bufLength;
        if (isSessionStart) {
            ++sendPackageCountsSessionStart;
            sendPackageSizeSessionStart += bufLength;
        }
        ++sendPackageCounts;
        byte[] sendData = request.toBytes();
        {
            sendPackageSize += sendData.length;
            if (isSessionStart) {
                ++sendPackageCountsSessionStart;
                sendPackageSizeSessionStart += sendData.length;
            }
        }
        return sendData;
    }

    /**
     * Parses the whole capacity of buf from index 0 and returns the body of the first parsed
     * message. It returns null when parsing throws or yields no message. userInfo is an
     * out-parameter: header 1 overwrites its id and header 19 its two flags, and any field without
     * a matching header keeps its previous value.
     */
    @Override
    public byte[] ToReceiveData(ByteBuffer buf, UserInfo userInfo) {
        buf.position(0);
        int bufLength = buf.capacity();
        byte[] cinArry = new byte[bufLength];
        buf.get(cinArry);

        LinkedList<CinMessage> msgs = null;
        try {
            msgs = parser.parse(cinArry, bufLength);
        } catch (CinParseException e) {
            // A parse error is only logged here; msgs stays null and the method returns null
            // below.
            e.printStackTrace();
        }

        if (msgs == null) {
            return null;
        }

        // only the first parsed message is used
        for (CinMessage cinMessage : msgs) {
            java.util.List<CinHeader> headers = cinMessage.getHeaders();
            for (CinHeader h : headers) {
                // Every other header is ignored on receive, including the session key header 18.
                switch (h.getType()) {
                case 1:
                    userInfo.id = h.getInt64();
                    break;
                case 19:
                    // For example, a value of 2 gives isAudio false and isRtcp true.
                    byte mediaType = (byte) h.getInt64();
                    userInfo.isAudio = (mediaType & MediaTypeBit) != 0;
                    userInfo.isRtcp = (mediaType & PacketTypeBit) != 0;
                    break;
                default:
                    break;
                }
            }
            byte[] allData = cinMessage.getBody().getValue();

            ++receivePackageCounts;
            receivePackageSize += bufLength;
            if (isSessionStart) {
                ++receivePackageCountsSessionStart;
                receivePackageSizeSessionStart += bufLength;
            }
            ++receivePackageCounts;
            receivePackageSize += allData.length;
            if (isSessionStart) {
                ++receivePackageCountsSessionStart;
                receivePackageSizeSessionStart += allData.length;
            }
            return allData;
        }
        // Reached only when the parser returns an empty list.
        return null;
    }

    /**
     * Pauses video sending at once and schedules a resume 2000 ms later on the handler thread.
     */
    @Override
    public void OnVideoLongdelayed() {
        final AvSession session = RCSAppContext.getInstance().getRtmManager().getCurrentAvSession();
        session.pauseVideoSend();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
					// The session is looked up again because by then the call may have ended or
					// been replaced. Video resumes only if a session exists and is still active.
					AvSession currentAvSession = RCSAppContext.getInstance().getRtmManager().getCurrentAvSession();
                    if (currentAvSession != null && currentAvSession.IsSessionActive()) {
                        currentAvSession.resumeVideoSend();
                    }
                }
            }, 2000);
    }
}
