package com.dalnetix.cinclient;

import java.util.HashMap;
import java.util.List;

/***
 * 实时消息互动事件接口
 */
public interface CinClientRtmEvent {

	/***
	 * 收到一条新的会话邀请，或者正在等待一条新的会话邀请
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param inviterId
	 *            邀请方用户ID
	 * @param inviterName
	 *            邀请方用户名称
	 * @param title
	 *            会话标题
	 * @param crtTime
	 *            创建时间
	 * @param termTime
	 *            有效时间
	 * @param carryVideo
	 *            是否携带视频
	 * @param userCount
	 *            用户数量
	 * @param endpoint
	 *            音频中转路由
	 * @param mtvc
	 *            音频中转路由有机会类型
	 */
	void onInvited(String sessionCode, long inviterId, String inviterName, String title,
			long crtTime, long termTime, boolean carryVideo, long userCount, String endpoint, int mtvc);

	/***
	 * 用户进入会话确认，在收到这条通知后，表示双方可以进入会话音频通话（注意，这个时候视频内容并没有双向建立）
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param userId
	 *            用户ID
	 * @param endpoint
	 *            音频中转路由
	 */
	void onUserEnter(String sessionCode, long userId, long endpoint);

	/***
	 * 删除会话通知（调用结束会话，或者由于超时延时未收到，或者取消邀请时依此通知所有相关用户）
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param delFrom
	 *            0：表示系统延时未收到；1：表示发起方取消邀请；其他：延时未连接，收到后个通知
	 */
	void onDeleteSession(String sessionCode, long delFrom);

	/***
	 * 用户转换语音或者视频通知，在通话过程中，任意一方可以调用这个方法发起音视频互转，收到该消息后，UI上给与相应提示，同时提示用户可以接受或者接受邀请。
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param userId
	 *            用户ID
	 * @param enableVideo
	 *            是否开启视频
	 */
	void onSwitchNegotiation(String sessionCode, long userId, boolean enableVideo);

	/***
	 * 音视频转换请求返回，由接收方在调用音视频互转方法后，由对方返回
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param userId
	 *            用户ID
	 * @param isAccept
	 *            是否接受转换
	 * @param enableVideo
	 *            是否开启视频
	 */
	void onSwitchNegotiationResp(String sessionCode, long userId, boolean isAccept, boolean enableVideo);

	/***
	 * 例如中途来电、其它应用进入、钥匙设备异常(耳机线拔出等等)发上阻碍通话的事件发生时，系统会触发这个底盘消息，客户端应用需要提示相应信息，需要用户根据实际需求进行中断操作。删除会话，并给用户提示。
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param userId
	 *            用户ID
	 * @param turnOff
	 *            是否关闭
	 */
	void onSwitchDevice(String sessionCode, long userId, boolean turnOff);

	/***
	 * 直播时间主播界面切换的通知。该消息为纯信令广播,用于手机镜像回放或者其它状态通知,在这个消息中,相关的语音音频主播直播轨的资源是缓存分发状态,语音通话相关的资源,并没有进行断路或者释放，客户端可根据实际情况决定是否断饥渴语音资源建立或者是否声音静音处理。这个消息特殊的地方需要注意。
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param hostUserId
	 *            直播用户ID
	 * @param onShow
	 *            是否在直播页面显示
	 */
	void onUserOnShow(String sessionCode, long hostUserId, boolean onShow);

	/***
	 * 已发送包数量通知
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param callTime
	 *            通话时长
	 * @param packageCount
	 *            已发送包数量
	 */
	void onSentPackageCount(String sessionCode, long callTime, long packageCount);

	/***
	 * 邀请用户邀请成功后，返回执行结果
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param result
	 *            执行结果
	 * @param userIds
	 *            用户ID集合
	 */
	void onInvitedUsers(String sessionCode, long result, List<Long> userIds);

	/***
	 * 有人被踢出群聊时，所有人将会收到一个这个消息，并同时收到一个系统通知消息
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param senderId
	 *            操作者ID
	 * @param targetId
	 *            目标用户ID
	 */
	void onKickMenber(String sessionCode, long senderId, long targetId);

	/***
	 * 发言权限改变时，所有人都会收到~
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param list
	 *            Key为userId Value为是否有发言权限
	 */
	void onSpeakPermissionChanged(String sessionCode, HashMap<Long, Boolean> list);

	/***
	 * 主播收货到用户想要观看视频的邀约，再经过UI提示后，同意或者忽略用户的邀约
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param senderId
	 *            操作者ID
	 * @param title
	 *            会话标题
	 * @param inviterName
	 *            邀请方用户名称
	 * @param inviterId
	 *            邀请方用户ID
	 * @param endpoints
	 *            音频中转路由
	 */
	void onWaitedSession(String sessionCode, long senderId, String title, String inviterName,
			long inviterId, String endpoints, long latestUpdate, long expire, long callTimes);

	/***
	 * 与对方不在同一个会话中
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param receivedToken
	 *            是否接收到对方的围堵信息 0为不是呼叫的所有token被命中.1为命中 2为有遗留token需要挂起。
	 * @param reason
	 *            原因
	 */
	void onPeerBusy(String sessionCode, long receivedToken, int reason);

	/***
	 * 主播接收用户的挂起（保留）或者取消挂起（取消保留）,挂起后不占用直播位置
	 * 
	 * @param sessionCode
	 *            会话CODE
	 * @param userId
	 *            用户ID
	 * @param isReturn
	 *            是否回来了
	 */
	void onKeepOrReturnSession(String sessionCode, long userId, boolean isReturn);

}
