package com.dalnetix.cinclient;

import com.dalnetix.cintransaction.cinmessage.CinBody;

import java.util.ArrayList;

/***
 * 社交事件接口
 */
public interface CinClientSocialEvent {
	/***
	 * 新话题通知
	 * 
	 * @param userId
	 *            用户ID
	 * @param uniquId
	 *            同步码
	 * @param title
	 *            新话题标题
	 */
	void onNewTopicReceived(long userId, long uniquId, String title);

	/***
	 * 结束或删除一些话题
	 * 
	 * @param uniquId
	 *            同步码
	 */
	void onDeleteTopicReceived(long uniquId);

	/***
	 * 常规聊天聊天信息接收事件(包含 图片 语音 文本 视频等)
	 * 
	 * @param receivedCode
	 *            接收类型
	 * @param fromId
	 *            发送人
	 * @param idxKey
	 *            索引
	 * @param bodies
	 *            包体内容
	 */
	void onAttentiveReceived(int receivedCode, long fromId, long idxKey, ArrayList<CinBody> bodies);

	/***
	 * 好友删除通知
	 * 
	 * @param userId
	 *            用户ID
	 */
	void onDeleteFriendReceived(long userId);

	/***
	 * 批准加好友通知
	 * 
	 * @param userId
	 *            用户ID
	 * @param orgId
	 *            源网络地址
	 * @param userName
	 *            用户名
	 */
	void onApproveAddFriendReceived(long userId, String orgId, long userName);

	/***
	 * 加好友通知
	 * 
	 * @param userId
	 *            用户ID
	 * @param orgId
	 *            源网络地址
	 * @param userName
	 *            用户名
	 * @param pTime
	 *            拍图时间
	 * @param edTime
	 *            编辑时间
	 * @param filePathName
	 *            文件路径名称
	 */
	void onAddFriendReceived(long userId, String orgId, String userName, long pTime, String edTime,
			String filePathName);
}
