/*
 * Java binding to the native rcsav library, loaded when the class initializes. One shared instance
 * is made by getInstance(Context), which runs NativeInit and throws if it fails. getInstance()
 * only returns that instance, or null before it exists, so callers such as UDPSocketReceiver check
 * for null. Video methods cover engine setup, channels, codecs, camera, send, receive and
 * rendering; VoE_ methods cover the voice engine's channels, codecs, send, receive and playout.
 * Outgoing packets leave through a registered UDPTransport, and incoming ones enter through
 * RecvData.
 */
package com.obvalin.webrtc;

import android.content.Context;
import android.util.Log;

public class WebrtcJNIClass {

    /**
     * Passed to Init so native code can report asynchronous events such as a long video delay.
     */
    public interface VideoReportCallback {
    	// 异步事件回调
    	void onVideoLongDelayed();
    }
	
	/**
	 * Called only from getInstance(Context), with the context given there.
	 */
	private native boolean NativeInit(Context context);

	public WebrtcJNIClass() {
	}

	private static WebrtcJNIClass m_instance = null;

	/**
	 * 为了保证单例性
	 */
	public static WebrtcJNIClass getInstance(Context context) {

		if (m_instance == null) {
			m_instance = new WebrtcJNIClass();
			// Native init must succeed before the instance is used; a failure is logged and raised
			// as a RuntimeException.
			if (!m_instance.NativeInit(context)) {

				Log.e("*WEBRTCJ*", "Native init failed");
				throw new RuntimeException("Native init failed");
			} else {
				Log.d("*WEBRTCJ*", "Native init successful");
			}
		}
		return m_instance;
	}

	/**
	 * Neither creates nor initializes; returns null until getInstance(Context) has run.
	 */
	public static WebrtcJNIClass getInstance() {
		return m_instance;
	}

	// ******************** WEBRTC VIDEO ********************

	/** 初始化视频引擎 **/
	public native int Init(VideoReportCallback videoReportCallback, boolean isEUT);

	/** 返回 WebRTC 的 engine id **/
	public native int Create();

	/** 关闭引擎 **/
	public native int Terminate();

	/** 创建通道，返回[-1]失败 [其他]通道id **/
	public native int CreateChannel();

	/** 创建IProxy接收 通道，返回[-1]失败 [其他]通道id **/
	public native int CreateReceiveChannel(long appId);

	/** 删除通道 出现错误返回-1，0成功 通道可能依然被渲染使用 **/
	public native int DeleteReceiveChannel(int channelNumber);

	/** 删除通道 出现错误返回-1，0成功 通道可能依然被渲染使用 **/
	public native int DeleteChannel();

	/** 设置发送端编码参数，出现错误返回-1，0为设置成功 **/
	public native int SetSendCodec(int channelNumber, int codecNum, int width,
			int height, int frameRate, int maxBitRate);

	/** 设备可以使用多少编解码器 **/
	public native String[] GetCodecs();

	/** 设置回调 **/
	public native int RegisterTransport(UDPTransport callback);

	/** 开启相机，返回值表示当前采集的帧率 **/
	public native int StartCamera(int channelNumber, int sendCameraId,
			int frameRate);

	/** 停止相机 **/
	public native int StopCamera(int channelNumber);

	/** 获得相机位置 **/
	public native int GetCameraOrientation(int channelNumber);

	/** 获得状态，一共多少丢包 **/
	public native int GetFractionPacketLoss();

	/** 为设置了接收的通道设置codec **/
	public native int SetReceiveCodec(int channelNumber, int codecNumber);

	/** 开始接收 **/
	public native int StartReceive(int channelNumber);

	/** 停止接收 **/
	public native int StopReceive(int channelNumber);

	/** 开启发送 **/
	public native int StartSend(int channelNumber);

	/** 停止发送 **/
	public native int StopSend(int channelNumber);

	/** 开始本地渲染 **/
	public native int StartRender(int channelNumber);

	/** 停止本地渲染 **/
	public native int StopRender(int channelNumber);

	/** 添加远程渲染器 **/
	public native int AddRemoteRenderer(int channelNumber, Object glSurfaceView);

	/** 移除渲染器 **/
	public native int RemoveRemoteRenderer(int channelNumber);

	/** 设置角度，根据通道 获取视频帧，进行旋转后输出 **/
	public native int SetRotation(int channelNumber, int degrees);
	

	
	/**
	 * Entry for received packets: UDPSocketReceiver passes either a whole EUT datagram or a CIN
	 * message body, with appid the sender's user id and the flags from header 0x13 or its own
	 * settings.
	 */
	public native int RecvData(byte[] data, long appid, boolean isAudio, boolean isRtcp);
	
	// ******************** WEBRTC VIDEO ********************
	
	
	
	// ******************** WEBRTC VOICE ********************

	/** 创建语音引擎 **/
	public native boolean VoE_Create(Context cx);

	/** 创建发送音频频通道 **/
	public native int VoE_CreateChannel();

	/** 创建IProxy接收通道 **/
	public native int VoE_CreateReceiveChannel(long appId);

	/** 关闭语音引擎 **/
	public native boolean VoE_Delete();

	public native int VoE_Terminate();

	/** 初始化语音引擎 **/
	public native int VoE_Init(boolean isEUT);

	/** 注册传输通道 **/
	public native int VoE_RegisterTransport(UDPTransport t);

	/** 删除创建的发送音频频通道 **/
	public native int VoE_DeleteChannel();

	/** 删除创建的IProxy接收通道 **/
	public native int VoE_DeleteReceiveChannel(int channelNumber);

	/** 开启发送 **/
	public native int VoE_StartSend(int channelNumber);

	/** 停止发送 **/
	public native int VoE_StopSend(int channelNumber);

	/** 开启接收 **/
	public native int VoE_StartReceive(int channelNumber);

	/** 停止接收 **/
	public native int VoE_StopReceive(int channelNumber);

	/** 开启声音播放器 **/
	public native int VoE_StartPlayout(int channelNumber);

	/** 停止声音播放 **/
	public native int VoE_StopPlayout(int channelNumber);

	/** 设置发送方编码 **/
	public native int VoE_SetSendCodec(int channelNumber, int codec);

	/** 收方设置编码 **/
	public native int VoE_SetReceiveCodec(int channelNumber, int codec);

	public native String[] VoE_GetCodecs();
	
	public native int VoE_SetSpeakerVolume(int volume);
	
	public native int VoE_SetLoudspeakerStatus(boolean enable);
	
	/** 发送DTMF **/
	public native int VoE_SendDtmf(int channelNumber, boolean isSend);
	
	// ******************** WEBRTC VOICE ********************
	
	static {
		// Runs on class load, so the native methods are bound before any call, NativeInit
		// included.
		Log.d("*WEBRTCJ*", "Loading rcsav library...");
		System.loadLibrary("rcsav");
	}
}
