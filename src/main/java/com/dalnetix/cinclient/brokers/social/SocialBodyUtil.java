/*
 * Builds and parses community (social) message bodies in the CIN message format; every member is
 * static and no state is shared. Each get*Body builder wraps one content item in an inner
 * CinMessage with method byte 98. It tags that message with a header of type 10 carrying a
 * content-type byte, attaches the payload body (usually built by MessageBroker), and returns the
 * serialized message as a new CinBody. parseSocialBody works the other way: it reads the first
 * byte of header 10 in each incoming body and hands the message to the topic, comment or praise
 * parser. Those parsers decode numbered headers and nested bodies and report the results through a
 * SocialBodyParseListener.
 */
package com.dalnetix.cinclient.brokers.social;

import com.dalnetix.cinclient.brokers.MessageBroker;
import com.dalnetix.cinclient.entity.ClientImageInfo;
import com.dalnetix.cinclient.entity.ImageTextEntity;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinHelper;
import com.obvalin.teatalk.model.chat.RCSLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 社区消息解析公用类
 */
public class SocialBodyUtil {
	
	// 评论类型
	/** 主题 **/
	public static final byte TYPE_TOPIC = 1;
	/** 评论信息 **/
	public static final byte TYPE_COMMENT = 2;
	/** 赞 **/
	public static final byte TYPE_PRAISE = 3;

	// 评论内容的type
	/** 图片 **/
	public static final byte CONTENT_TYPE_IMAGE = 0;
	/** 声音 **/
	public static final byte CONTENT_TYPE_AUDIO = 1;
	/** 图文 **/
	public static final byte CONTENT_TYPE_IMAGE_TEXT = 13;
	/** 视频 **/
	public static final byte CONTENT_TYPE_VIDEO = 3;
	/** 文本 **/
	public static final byte CONTENT_TYPE_TEXT = 8;
	/** 地图位置 **/
	public static final byte CONTENT_TYPE_LOCATION = 7;
	
	/**
	 * Callback target for parseSocialBody. Fields absent from a parsed message arrive as 0, null
	 * or an empty list. praiseParsed receives the count taken from header 22 in its first int
	 * argument.
	 */
	public static interface SocialBodyParseListener {
		 /** 社区文章 **/
		public void topicParsed(long pk, long userId, List<Long> praisesList,
				long dateTime, String htmlContent, List<ClientImageInfo> images,
				RCSLocation rcslocation, long type, ClientImageInfo vedio,ClientImageInfo voice,ImageTextEntity imagetextinfoEntity);

		/** 社区评论 **/
		public void commentParsed(long pk, long userId, long toTopicId,
				long dateTime, String content);

		/** 社区赞 **/
		public void praiseParsed(int praiseId, List<SocialPraiseEntity> parisers);
	}
	
	/**
	 * 获取社区文本消息body
	 * @param text
	 * @return
	 */
	public static CinBody getTextBody(String text) {
		// Method byte 98 and the type-10 header are shared by every builder. The returned body
		// holds a whole serialized message, which topicParser unwraps again with parseMsgFromBody.
		CinMessage msg = new CinMessage((byte) 98);

		// 消息类型
		CinHeader typeHead = new CinHeader( (byte) 10,
				CONTENT_TYPE_TEXT);
		msg.addHeader(typeHead);
		// 文本body内容
		CinBody body = new CinBody(text);
		// The text goes in as the message's body, and topicParser reads it back with
		// getBody().getString() when the type byte is CONTENT_TYPE_TEXT.
		msg.addBody(body);
		return new CinBody(msg.toBytes());
	}
	
	public static CinBody getLocationBody(RCSLocation rcsLocation) {
		CinMessage msg = new CinMessage((byte) 98);

		// 消息类型
		CinHeader typeHead = new CinHeader((byte) 10,
				CONTENT_TYPE_LOCATION);
		msg.addHeader(typeHead);
		// 地图body内容
		CinBody body = 
				MessageBroker.getLocationBody(
						new Double(rcsLocation.longitude * (1000000)).longValue(),
						new Double(rcsLocation.latitude * (1000000)).longValue(),
						null, 0, rcsLocation.address);
		msg.addBody(body);

		return new CinBody(msg.toBytes());
	}
	
	/**
	 * The payload comes from MessageBroker.getImageBody with null and 0 for its last two
	 * arguments. topicParser expects the nested image message to carry the url, size, file name,
	 * icon url and width in headers 1 to 5.
	 */
	public static CinBody getImageBody(String url, int size, String fileName,
			String contentType, int duration) {
		CinMessage msg = new CinMessage((byte) 98);

		// 消息类型
		CinHeader typeHead = new CinHeader((byte) 10,
				CONTENT_TYPE_IMAGE);
		msg.addHeader(typeHead);
		// 图片body内容
		CinBody body = 
				MessageBroker.getImageBody(url, size, fileName, contentType,
						duration, null, 0);

		msg.addBody(body);

		return new CinBody(msg.toBytes());
	}
	public static CinBody getVideoBody(String url, int size, String fileName,
			int duration) {
		// Same wrapper as the other builders, tagged CONTENT_TYPE_VIDEO (3), with the payload from
		// MessageBroker.getSocialVideoBody.
		CinMessage msg = new CinMessage((byte) 98);

		// 消息类型
		CinHeader typeHead = new CinHeader((byte) 10,
				CONTENT_TYPE_VIDEO);
		msg.addHeader(typeHead);
		// 视频body内容
		CinBody body = 
				MessageBroker.getSocialVideoBody(url, size, fileName,duration);

		msg.addBody(body);

		return new CinBody(msg.toBytes());
	}

	/***
	 * 获取socail发送语音信息
	 * 
	 * @param url
	 * @param size
	 * @return
	 */
	public static CinBody getVoiceBody(String url, int size) {
		// Wraps MessageBroker.getVoiceBody under CONTENT_TYPE_AUDIO (1). topicParser turns this
		// body into a ClientImageInfo with no icon and zero width.
		CinMessage msg = new CinMessage((byte) 98);

		// 消息类型
		CinHeader typeHead = new CinHeader((byte) 10,
				CONTENT_TYPE_AUDIO);
		msg.addHeader(typeHead);
		// 音频body内容
		CinBody body = MessageBroker.getVoiceBody(url, size);

		msg.addBody(body);

		return new CinBody(msg.toBytes());
	}
	
	public static CinBody getImageText(String title,String imageid,String url,long size,String description,long duration,String messageid,long socialType,String remark) {
		// Tagged CONTENT_TYPE_IMAGE_TEXT (13). Every argument is passed straight through to
		// MessageBroker.getImageTextBody.
		CinMessage msg = new CinMessage((byte) 98);

		// 消息类型
		CinHeader typeHead = new CinHeader((byte) 10,
				CONTENT_TYPE_IMAGE_TEXT);
		msg.addHeader(typeHead);
		// 图文body内容
		CinBody body = 
				MessageBroker.getImageTextBody(title, imageid, url, size, description, duration, messageid, socialType, remark);

		msg.addBody(body);

		return new CinBody(msg.toBytes());
	}

	public static void parseSocialBody(ArrayList<CinBody> bodys,
			SocialBodyParseListener listener) {
		// Each list element is a complete serialized message, and each is dispatched independently
		// in list order.
		Iterator<CinBody> iter = bodys.iterator();
		while (iter.hasNext()) {
			CinBody body = iter.next();
			CinMessage msg = CinHelper.parseMsgFromBody(body);
			CinHeader typeHeder = msg.getHeader( (byte) 10);
			// Only the first byte of header 10 selects the parser. Values other than TYPE_TOPIC,
			// TYPE_COMMENT and TYPE_PRAISE match no case, so those bodies produce no callback.
			switch (typeHeder.getValue()[0]) {
			case TYPE_TOPIC:
				topicParser(listener, msg);
				break;
			case TYPE_COMMENT:
				commentParser(listener, msg);
				break;
			case TYPE_PRAISE:
				praiseParser(listener, msg);
				break;
			}
		}
	}

	private static void praiseParser(SocialBodyParseListener listener,
			CinMessage msg) {
		CinHeader socialPraisesCountHeader = msg
				.getHeader((byte) 22);
		// The count comes from header 22 of the outer message, not from the number of bodies, so
		// it can differ from praisers.size(). The cast to int keeps only the low 32 bits.
		int praiseCount = (int) socialPraisesCountHeader.getInt64();

		List<SocialPraiseEntity> praisers = new ArrayList<SocialPraiseEntity>();

		List<CinBody> parisersBodys = msg.getBodys();
		for (CinBody paiserBody : parisersBodys) {

			// Each body is one nested praise message: praise id in header 22, user id in header 1
			// and time in header 6.
			CinMessage parserMsg = CinHelper.parseMsgFromBody(paiserBody);
			SocialPraiseEntity praiser = new SocialPraiseEntity();
			praiser.praiseId = parserMsg.getHeader((byte) 22).getInt64();
			praiser.userId = parserMsg.getHeader((byte) 1).getInt64();
			praiser.dateTime = parserMsg.getHeader((byte) 6).getInt64();
			praisers.add(praiser);
		}

		listener.praiseParsed(praiseCount, praisers);
	}

	private static void commentParser(SocialBodyParseListener listener,
			CinMessage msg) {
		List<CinBody> topicBodys = msg.getBodys();
		// One commentParsed call is made per body, so a message carrying three comment bodies
		// yields three callbacks.
		for (CinBody topicBody : topicBodys) {

			long id = 0;
			long fromuserId = 0;
			long touserId = 0;
			long datetime = 0;

			CinMessage topicMsg = CinHelper.parseMsgFromBody(topicBody);
			List<CinHeader> headers = topicMsg.getHeaders();

			// Headers that are absent leave their field at 0. A repeated header type overwrites
			// the earlier value.
			for (CinHeader header : headers) {
				byte type = header.getType();
				switch (type) {
				case 1:
					fromuserId = header.getInt64();
					break;
				case 22:
					id = header.getInt64();
					break;
				case 2:
					touserId = header.getInt64();
					// A zero target is reported as -1, so header value 0 becomes -1 while 57 stays
					// 57.
					if (touserId == 0) {
						touserId = -1;
					}
					break;
				case 6:
					datetime = header.getInt64();
					break;
				}
			}

			// The comment text is read from the first body of the nested comment message.
			listener.commentParsed(id, fromuserId, touserId, datetime,
					topicMsg.getBody().getString());
		}
	}

	/**
	 * Works in two passes. First, the outer headers supply the id (18), sender (1), time (6) and
	 * type (21). Then each body is parsed as a nested message tagged by header 10. Images
	 * accumulate in a list, while text, location, video, voice and image-text keep only the last
	 * body of their kind. Exactly one topicParsed call is made at the end.
	 */
	public static void topicParser(SocialBodyParseListener listener,
			CinMessage msg) {

		List<ClientImageInfo> imageUrl = new ArrayList<ClientImageInfo>();
		List<Long> praiseList = new ArrayList<Long>();

		long id = 0;
		long fromuserId = 0;
		long datetime = 0;
		long type = 0;
		List<CinHeader> headers = msg.getHeaders();
		Iterator<CinHeader> headerIter = headers.iterator();
		while (headerIter.hasNext()) {
			CinHeader header = headerIter.next();
			byte headerType = header.getType();
			switch (headerType) {
			case 1:
				fromuserId = header.getInt64();
				break;
			case 18:
				id = header.getInt64();
				break;
			case 6:
				datetime = header.getInt64();
				break;
			case 21:
				type = header.getInt64();
				break;
			case 22:
				// Header 22 may repeat, and each occurrence is appended to the praise list in
				// header order.
				praiseList.add(header.getInt64());
				break;
			}
		}

		String htmlContent = null;
		RCSLocation rcsLocation = null;
		ClientImageInfo voice = null;
		ImageTextEntity info=null;
		ClientImageInfo vedio=null;
		CinMessage bodyMsg = null;
		for (CinBody body : msg.getBodys()) {
			
			 bodyMsg = CinHelper.parseMsgFromBody(body);
		     // Bodies without a content-type header are skipped entirely.
		     if (bodyMsg.getHeader( (byte) 10)==null) {
		    	 continue;
		     }
			byte bodyType = bodyMsg.getHeader( (byte) 10).getValue()[0];
			// 图片与视频未带文件名时的默认值
			String fileName = "video.MP4";
			switch (bodyType) {
			case CONTENT_TYPE_TEXT:
				htmlContent = bodyMsg.getBody().getString();
				break;
			case CONTENT_TYPE_IMAGE:
				// Any exception inside this block, such as a required header being absent, drops
				// only this image; the loop carries on with the next body.
				try {
					// bodyMsg is replaced by the inner payload message, whose headers hold the
					// media fields.
					bodyMsg = CinHelper.parseMsgFromBody(bodyMsg.getBody());
					String fileurl = bodyMsg.getHeader((byte) 1).getString();
					int filesize = (int) bodyMsg.getHeader((byte) 2).getInt64();

					if (bodyMsg.getHeader((byte) 3) != null) {
						fileName = bodyMsg.getHeader((byte) 3).getString();
					}
					String fileiconurl = bodyMsg.getHeader((byte) 4).getString();
					int width = (int) bodyMsg.getHeader((byte) 5).getInt64();
					ClientImageInfo image = new ClientImageInfo(fileurl,filesize,fileName,fileiconurl,width);
					imageUrl.add(image);

				} catch (Exception e) {

				}
				break;
			case CONTENT_TYPE_VIDEO:
				try {
					// Unwraps the video payload. A failure anywhere in this block leaves vedio
					// holding whatever an earlier video body set, or null.
					bodyMsg = CinHelper.parseMsgFromBody(bodyMsg.getBody());
					String videourl = bodyMsg.getHeader((byte) 1).getString();
					int videosize = (int) bodyMsg.getHeader((byte) 2).getInt64();
					fileName = "video.MP4";

					if (bodyMsg.getHeader((byte) 3) != null) {
						fileName = bodyMsg.getHeader((byte) 3).getString();
					}
					String videofileiconurl = bodyMsg.getHeader((byte) 3).getString();
					int videowidth = (int) bodyMsg.getHeader((byte) 4).getInt64();
					vedio = new ClientImageInfo(videourl,videosize,fileName,videofileiconurl,videowidth);
				} catch (Exception e) {

				}
				break;
			case CONTENT_TYPE_IMAGE_TEXT:
		  try {
					bodyMsg = CinHelper.parseMsgFromBody(bodyMsg.getBody());
					String title = bodyMsg.getHeader((byte) 1).getString();
					String imageId = bodyMsg.getHeader((byte) 2).getString();
					long imageSize = bodyMsg.getHeader((byte) 3).getInt64();
					String messageId = null;
					// Uses header 16 as the message id when present, otherwise a fresh hex UUID,
					// so every successfully parsed image-text item has an id.
					if (bodyMsg.containsHeader((byte) 16)){
						messageId = bodyMsg.getHeader((byte) 16).getString();
					}
                  else
                      messageId = CinHelper.getHexUUID();
                  long imagetextType = 0;
                  // Header 7 is optional, and its absence leaves the image-text type at 0.
                  if (bodyMsg.containsHeader((byte) 7)){
                      imagetextType = bodyMsg.getHeader((byte) 7).getInt64();
                  }                   
                  String description = null;
                  String url = null;
                  // Each nested body is its own message. One carrying header 1 and a body supplies
                  // the description; failing that, one carrying header 2 supplies the url. A later
                  // match overwrites an earlier one.
                  for (int i = 0; i <bodyMsg.getBodys().size(); i++) {
                      CinMessage cinmessage = CinHelper.parseMsgFromBody(bodyMsg.getBodys().get(i));
                      if (cinmessage.getHeader((byte) 1) != null&&cinmessage.getBody()!=null) {
                          description= cinmessage.getBody().getString();
                      }
                      else if(cinmessage.getHeader((byte) 2)!= null&&cinmessage.getBody()!=null){
                          url = cinmessage.getBody().getString(); 
                      }
                      
                  }
                   // info is replaced only after the title, image id and size headers have all
                   // been read. If an exception occurs earlier, info keeps its previous value.
                   info  = new ImageTextEntity();
                  info.setTitle(title);
                  info.setImageId(imageId);
                  info.setImageSize(imageSize);
                  info.setUrl(url);
                  info.setDescription(description);
                  info.setMessageId(messageId);
                  info.setImagetextType(imagetextType);
                   } catch (Exception e) {

                }
				break;
			case CONTENT_TYPE_AUDIO:
				try {
					bodyMsg = CinHelper.parseMsgFromBody(bodyMsg.getBody());
					String voiceurl = bodyMsg.getHeader((byte) 1).getString();
					int voicesize = (int) bodyMsg.getHeader((byte) 2).getInt64();
					// The default file name is voice.amr, and header 3 overrides it when present.
					fileName = "voice.amr";
					if (bodyMsg.getHeader((byte) 3) != null) {
						fileName = bodyMsg.getHeader((byte) 3).getString();
					}
					voice = new ClientImageInfo(voiceurl,voicesize,fileName,null,0);
				} catch (Exception e) {

				}
				break;
			case CONTENT_TYPE_LOCATION:
				// Unlike the media cases, this one has no try/catch. Each location field is
				// optional and keeps the RCSLocation default when its header is missing. For
				// example, header 1 value 39904200 gives latitude 39.9042.
				bodyMsg = CinHelper.parseMsgFromBody(bodyMsg.getBody());
				rcsLocation = new RCSLocation();
				if (bodyMsg != null) {
					if (bodyMsg.getHeader((byte) 5) != null) {
						rcsLocation.address = bodyMsg.getHeader(
								(byte) 5).getString();
					}
					if (bodyMsg.getHeader((byte) 1) != null) {
						rcsLocation.latitude = bodyMsg.getHeader((byte) 1).getInt64() / (double) (1000000);
					}
					if (bodyMsg.getHeader((byte) 2) != null) {
						rcsLocation.longitude = bodyMsg.getHeader((byte) 2).getInt64() / (double) (1000000);
					}
			}
				break;
			}
		}

		// Fields never seen in the message are passed as 0, null or empty lists.
		listener.topicParsed(id, fromuserId, praiseList, datetime,
				htmlContent, imageUrl, rcsLocation, type, vedio,voice,info);

	}
}
