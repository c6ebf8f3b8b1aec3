/*
 * Keeps the in-progress uploads and downloads, each keyed by file id, and is the entry point the
 * rest of the app uses to start them. Each append method wraps its arguments in a specific upload
 * or download entity and passes it to appendUpload or appendDownload. Those two skip ids already
 * present, attach the shared CIN client and start the transfer. Incoming data, stop requests and
 * disconnects are routed back to entities through the same tables, and entities remove themselves
 * by id when they finish or fail.
 */
package com.obvalin.teatalk.core.data;

import com.dalnetix.cinclient.entity.MessageBase;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.model.chat.MessageForward;
import com.obvalin.teatalk.model.chat.MessageImageText;
import com.obvalin.teatalk.model.chat.MessageImages;
import com.obvalin.teatalk.model.chat.MessageMultiple;
import com.obvalin.teatalk.model.social.SocialTopicInfo;

import java.util.HashMap;
import java.util.Map;

public class DataTransWorker
{
    /**
     * One entity per file id: a second append for an id already present is ignored until the entry
     * is removed.
     */
    private HashMap<String,UploadBaseEntity> mUploadHash = new HashMap<String, UploadBaseEntity>();
    private HashMap<String,DownloadBaseEntity> mDownloadHash = new HashMap<String, DownloadBaseEntity>();

    public final static int BATCH_COUNT = 5; //包的组数

    /**
     * The client must be attached before start, because the entity sends its requests through it.
     */
    private void appendUpload(UploadBaseEntity baseEntity)
    {
        if (mUploadHash.containsKey(baseEntity.getFileId())) {
            return;
        }

        baseEntity.setClient(CoreContext.getInstance().mCinClient);
        mUploadHash.put(baseEntity.getFileId(), baseEntity);
        baseEntity.start();
    }

    /**
     * The entry is put before startDownload on purpose. When the file is already complete or
     * cannot be opened, startDownload finishes synchronously and removes the id; putting it
     * afterwards would leave a stale entry behind.
     */
    public void appendDownload(DownloadBaseEntity baseEntity)
    {
        if (mDownloadHash.containsKey(baseEntity.getFileId())) {
            return;
        }

        baseEntity.setClient(CoreContext.getInstance().mCinClient);
        mDownloadHash.put(baseEntity.getFileId(), baseEntity);
        baseEntity.startDownload();
    }

    public void appendMessageMultiImageToDownload(String sessionId, MessageImages message,
            int dataType, int position)
    {
        appendDownload(new DownloadMsgMultiImgEntity( sessionId, message, dataType, position ));
    }

    public void appendMessageToDownload(String sessionId, MessageMultiple message, int dataType)
    {
        appendDownload(new DownloadMsgEntity(sessionId, message, dataType));
    }

    public void appendMessageOutLinkToDownload(String sessionId, MessageMultiple message, int dataType)
    {
        // Out-link downloads always start at index 0.
        appendDownload(new DownloadOutLinkEntity(sessionId, message, dataType, 0));
    }

    public void appendMessageMultiImageToSend(int dataType, int pos, int sessionType,
            String sessionId, MessageImages message, String mobile)
    {
        appendUpload(new UploadMsgMultiImgEntity( sessionType, pos, dataType, sessionId,
                message, mobile ));
    }

    public void appendMessageToSend(int dataType, int sessionType, String sessionId,
            MessageMultiple message, String mobile)
    {
        appendUpload(new UploadMsgEntity( sessionType, dataType, sessionId, message, mobile ));
    }

    /**
     * The entity receives the thumbnail path before the full file path, the reverse of this
     * method's parameter order.
     */
    public void appendAvatarToUpload(String fileId, String filePath, String thumbPath)
    {
        appendUpload(new UploadAvatarEntity( fileId, thumbPath, filePath ));
    }

    public void appendFavoriteMsgToUpload(int dataType, int sessionType,
            MessageMultiple message, String mobile, int totalSize,
            UploadBaseEntity.UploadDelegate delegate)
    {
        appendUpload(new UploadFavoriteMsgEntity( dataType, sessionType, message, mobile,
                totalSize, delegate ));
    }

    public void appendFavoriteMsgToDownload(MessageMultiple message, int dataType)
    {
        appendDownload(new DownloadFavoriteMsgEntity( message, dataType ));
    }

    public void appendFavoriteImagesToUpload(int dataType, int pos, int sessionType,
            MessageImages message, String mobile, int valueSize,
            UploadBaseEntity.UploadDelegate delegate)
    {
        appendUpload(new UploadFavoriteImagesEntity( dataType, pos, sessionType, message,
                mobile, valueSize, delegate ));
    }

    public void appendFavoriteImagesToDownload(int dataType, MessageImages message,
            int pos)
    {
        appendDownload(new DownloadFavoriteImagesEntity( dataType, message, pos ));
    }

    public void appendAvatarToDownload(long userId, String fileId)
    {
        appendDownload(new DownloadAvatarEntity( userId, fileId ));
    }

    /**
     * 下载表情
     * 
     * @param type
     * @param packageID
     * @param fileId
     */
    public void appendEmoticonToDownload(int type, long packageID, String fileId, int fileSize, String filePath)
    {
        appendDownload(new DownloadEmticonEntity( type, packageID, fileId, fileSize, filePath ));

    }

    /**
     * 下载整个表情包
     * 
     * @param packageID
     * @param fileId
     * @param fileSize
     */
    public void appendEmoticonPackageToDownload(long packageID, String fileId, int fileSize, boolean isFirstPhase)
    {
        DownloadBaseEntity temp= mDownloadHash.remove(fileId);
        if (temp != null) {
            temp.pause();
        }else if(! isFirstPhase){
            appendDownload(new DownloadEmticonEntity(
                    2, packageID, fileId, fileSize, null ));
        }
    }

    /**
     * Data for an id not in the table, for example after stopDownload or a disconnect, is dropped.
     */
    public void receiveData(String fileId, byte[] data)
    {
        DownloadBaseEntity temp = mDownloadHash.get(fileId);
        if (temp != null) {
            temp.receiveData(data);
        }
    }

    /**移出上传**/
    public void removeUpload(String fileId)
    {
        mUploadHash.remove(fileId);
    }

    /**移出下载**/
    public void removeDownload(String fileId)
    {
        mDownloadHash.remove(fileId);
    }

    /**中止下载**/

    public void stopDownload(String fileId)
    {
        // Removing before pause means later packets for this id are dropped by receiveData.
        DownloadBaseEntity temp = mDownloadHash.remove(fileId);
        if(temp != null){
            temp.pause();
        }
    }

    /**中止上传**/
    public void stopUpload(String fileId)
    {
        // Every entity is asked to cancel the id, and only the key of the last one returning true
        // is removed. Removal waits until after the loop because changing the map during entrySet
        // iteration would throw ConcurrentModificationException.
        String remvoeKey = null;
        for (Map.Entry<String, UploadBaseEntity> entry : mUploadHash.entrySet()) {
            if (entry.getValue().cancel(fileId)) {
                remvoeKey = entry.getKey();
            }
        }
        if (remvoeKey != null) {
            mUploadHash.remove(remvoeKey);
        }
    }

    public void appendSocialCoverToDownload(long userId, String fileId, int fileSize)
    {
        appendDownload(new DownloadSocialCoverEntity( userId, fileId, fileSize ));
    }

    public void appendSocialCoverToUpload(String fileId, int fileSize, String filePath)
    {
        appendUpload(new UploadSocialCoverEntity( fileId, fileSize, filePath ));
    }

    public void appendSocialTopicToUpload(SocialTopicInfo topic, int index, int dataType)
    {
        appendUpload(new UploadSocialImageEntity( topic, index, dataType ));
    }

    public void appendSocialThumbToDownload(SocialTopicInfo topic, int index)
    {
        appendDownload(new DownloadSocialThumbEntity( topic, index ));
    }

    public void appendSocialImageToDownload(String messageId, int index, String fileId,
            int fileSize, String filePath)
    {
        appendDownload(new DownloadSocialImageEntity( messageId, index, fileId, fileSize,
                filePath ));
    }

    public void appendMessageImageTextToDownload(String sessionId, MessageImageText message,
            int dataType, int pos)
    {
        appendDownload(new DownloadImageTextEntity( sessionId, message, dataType, pos ));
    }

    public void appendMessageUserDefinedTextToDownload(String sessionId, MessageBase message,
            int dataType, String fileId, int fileSize, String filePath)
    {
        appendDownload(new DownloadUserDefinedTextEntity( sessionId, message, dataType, fileId, fileSize,
                filePath ));

    }

    public void appendMessageForwardToDownLoad(String sessionId, MessageForward message,
            int dataType)
    {
        appendDownload(new DownloadForwardEntity( sessionId, message, dataType ));
    }

    public void appendMessageForwardToSend(int dataType, int sessionType,
            String sessionId, MessageForward message, String mobile)
    {
        appendUpload(new UploadPPMsgForwardEntity( dataType, sessionType, sessionId, message,
                mobile ));
    }

    public void appendMessageOutLinkToSend(int dataType, int pos,
            int sessionType, String sessionId, MessageMultiple message, String mobile)
    {
        appendUpload(new UploadOutLinkEntity( sessionType, pos, dataType, sessionId,
                message, mobile ));
    }

    /**
     * The table is copied and cleared before notifying, so entities that call removeDownload or
     * appendDownload from onDisconnected do not change the map being iterated. Afterwards no
     * download is tracked.
     */
    public void onDisconnected()
    {
        Trace.T( mDownloadHash.size() );
        HashMap<String, DownloadBaseEntity> hash = new HashMap<String, DownloadBaseEntity>(
                mDownloadHash );
        mDownloadHash.clear();
        for (DownloadBaseEntity downloadMsgEntity : hash.values()) {
            downloadMsgEntity.onDisconnected();
        }
    }

    /**
     * Sends a single request through a throwaway download entity bound to the shared client. That
     * entity is never put in the table, so receiveData cannot route data to it. The message must
     * be a CinRequest, or the cast throws.
     */
    public void sendRequest(CinMessage baseMessage)
    {
        DownloadBaseEntity temp = new DownloadBaseEntity()
        {

            @Override
            public void onServerNotExist(String fileId)
            {
            }
        };
        Trace.T( "yuan sendgetfileurl request" );
        temp.setClient( CoreContext.getInstance().mCinClient );
        temp.sendRequest( (CinRequest)baseMessage );
        Trace.T( "yuan sendgetfileurl request：" + baseMessage.toString() );

    }
}
