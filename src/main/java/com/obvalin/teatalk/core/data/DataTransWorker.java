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
     * Both maps are keyed by file id; an id already present makes a later append for it do
     * nothing.
     */
    private HashMap<String,UploadBaseEntity> mUploadHash = new HashMap<String, UploadBaseEntity>();
    private HashMap<String,DownloadBaseEntity> mDownloadHash = new HashMap<String, DownloadBaseEntity>();

    public final static int BATCH_COUNT = 5; //包的组数

    /**
     * The client is set before start() because the entity sends its requests through it.
     */
    private void appendUpload(UploadBaseEntity baseEntity)
    {
        // A file id already in the map is ignored, so the entity passed in is never started.
        if (mUploadHash.containsKey(baseEntity.getFileId())) {
            return;
        }

        baseEntity.setClient(CoreContext.getInstance().mCinClient);
        mUploadHash.put(baseEntity.getFileId(), baseEntity);
        baseEntity.start();
    }

    /**
     * The entry is stored before startDownload, so a download that finishes at once can still
     * remove itself from the map.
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

    public void appendMessageMultiImageToDownload(String clientId, MessageImages image,
            int type, int index)
    {
        appendDownload(new DownloadMsgMultiImgEntity( clientId, image, type, index ));
    }

    public void appendMessageToDownload(String clientId, MessageMultiple image, int type)
    {
        appendDownload(new DownloadMsgEntity(clientId, image, type));
    }

    public void appendMessageOutLinkToDownload(String clientId, MessageMultiple image, int type)
    {
        appendDownload(new DownloadOutLinkEntity(clientId, image, type, 0));
    }

    public void appendMessageMultiImageToSend(int batchCount, int packageSize, int chatType,
            String clientId, MessageImages image, String _52Number)
    {
        appendUpload(new UploadMsgMultiImgEntity( chatType, packageSize, batchCount, clientId,
                image, _52Number ));
    }

    public void appendMessageToSend(int batchCount, int packageSize, String clientId,
            MessageMultiple image, String _52Number)
    {
        appendUpload(new UploadMsgEntity( packageSize, batchCount, clientId, image, _52Number ));
    }

    public void appendAvatarToUpload(String fileId, String filePath, String _52Number)
    {
        appendUpload(new UploadAvatarEntity( fileId, _52Number, filePath ));
    }

    public void appendFavoriteMsgToUpload(int batchCount, int packageSize,
            MessageMultiple message, String _52Number, int totalSize,
            UploadBaseEntity.UploadDelegate delegate)
    {
        appendUpload(new UploadFavoriteMsgEntity( batchCount, packageSize, message, _52Number,
                totalSize, delegate ));
    }

    public void appendFavoriteMsgToDownload(MessageMultiple message, int packageSize)
    {
        appendDownload(new DownloadFavoriteMsgEntity( message, packageSize ));
    }

    public void appendFavoriteImagesToUpload(int batchCount, int packageSize, int totalSize,
            MessageImages message, String clientId, int index,
            UploadBaseEntity.UploadDelegate delegate)
    {
        appendUpload(new UploadFavoriteImagesEntity( batchCount, packageSize, totalSize, message,
                clientId, index, delegate ));
    }

    public void appendFavoriteImagesToDownload(int packageSize, MessageImages message,
            int fieldIndex)
    {
        appendDownload(new DownloadFavoriteImagesEntity( packageSize, message, fieldIndex ));
    }

    public void appendAvatarToDownload(long userId, String _52Number)
    {
        appendDownload(new DownloadAvatarEntity( userId, _52Number ));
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
     * Data for an id that is not in the map, for example after stopDownload, is dropped.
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
        DownloadBaseEntity temp = mDownloadHash.remove(fileId);
        if(temp != null){
            temp.pause();
        }
    }

    /**中止上传**/
    public void stopUpload(String fileId)
    {
        // Every entry is asked to cancel; when more than one agrees, only the last key found is
        // removed.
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

    public void appendSocialCoverToUpload(String filePath, int fileSize, String _52Number)
    {
        appendUpload(new UploadSocialCoverEntity( filePath, fileSize, _52Number ));
    }

    public void appendSocialTopicToUpload(SocialTopicInfo info, int batchCount, int packageSize)
    {
        appendUpload(new UploadSocialImageEntity( info, batchCount, packageSize ));
    }

    public void appendSocialThumbToDownload(SocialTopicInfo info, int batchCount)
    {
        appendDownload(new DownloadSocialThumbEntity( info, batchCount ));
    }

    public void appendSocialImageToDownload(String fileId, int batchCount, String path,
            int fileSize, String clientId)
    {
        appendDownload(new DownloadSocialImageEntity( fileId, batchCount, path, fileSize,
                clientId ));
    }

    public void appendMessageImageTextToDownload(String clientId, MessageImageText image,
            int type, int index)
    {
        appendDownload(new DownloadImageTextEntity( clientId, image, type, index ));
    }

    public void appendMessageUserDefinedTextToDownload(String clientId, MessageBase image,
            int type, String path, int fileSize, String msgKey)
    {
        appendDownload(new DownloadUserDefinedTextEntity( clientId, image, type, path, fileSize,
                msgKey ));

    }

    public void appendMessageForwardToDownLoad(String fileId, MessageForward image,
            int batchCount)
    {
        appendDownload(new DownloadForwardEntity( fileId, image, batchCount ));
    }

    public void appendMessageForwardToSend(int batchCount, int packageSize,
            String clientId, MessageForward image, String _52Number)
    {
        appendUpload(new UploadPPMsgForwardEntity( batchCount, packageSize, clientId, image,
                _52Number ));
    }

    public void appendMessageOutLinkToSend(int batchCount, int packageSize,
            int chatType, String clientId, MessageMultiple image, String _52Number)
    {
        appendUpload(new UploadOutLinkEntity( chatType, packageSize, batchCount, clientId,
                image, _52Number ));
    }

    /**
     * The map is copied and cleared before notifying, so callbacks that call removeDownload do not
     * change the map during iteration.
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
     * A throwaway entity is used only to send the request; it is never put in the map, so replies
     * do not reach it.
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
