/*
 * Caches emoticon records in memory, grouped by package id, and keeps their download state up to
 * date from broadcasts. Package lists are filled on demand from the database. Single emoticons
 * looked up by token go in a separate bucket under "-1", and beans that appear in a loaded package
 * are removed from that bucket. Download broadcasts update the matching bean's status or progress
 * and then ask the chat list to refresh. Collected emoticons are read through the DAO, and their
 * drawables are kept in a soft-reference cache that clearDrawableCache empties and recycles.
 */
package com.obvalin.teatalk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.api.broadcast.DataBroadcast;
import com.android.api.utils.FinLog;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.DirectoryBuilder;
import com.obvalin.teatalk.database.dao.EmoticonDAO;
import com.obvalin.teatalk.model.chat.EmoticonBean;
import com.obvalin.teatalk.model.chat.MessageMultiple;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmoticonManager implements DataBroadcast.DataBroadcasterListener {

    private final static String TAG = EmoticonManager.class.getSimpleName();

    /**
     * Outer key is the package id as a string, for example "42", plus the special "-1" bucket for
     * singles. Inner key is what the bean was stored under: file id or token.
     */
    private HashMap<String, HashMap<String, EmoticonBean>> mEmoticonMap = new HashMap<String, HashMap<String, EmoticonBean>>();

    private BroadcastReceiver mReceiver = null;

    /**
     * Maps a file id to its decoded drawable. Soft references let the system reclaim images under
     * memory pressure, and a cleared reference is reloaded on the next request.
     */
    private HashMap<String, SoftReference<Drawable>> mEmoticonCache = null;

    private Comparator<EmoticonBean> mEmoticonComparator = new Comparator<EmoticonBean>() {

        // Orders beans by ascending id.
        @Override
        public int compare(EmoticonBean lhs, EmoticonBean rhs) {
            return lhs.getId() - rhs.getId();
        }
    };

    public EmoticonManager() {
        // Download status in the database is reset before any bean is cached, so the status values
        // read later start from that reset state.
        EmoticonDAO.resetStatus(RCSAppContext.getInstance().getContext()
                .getContentResolver());
        registerReceiver();
        mEmoticonCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Whatever the id is, and even when no bean matches the token, a chat list refresh is
     * broadcast for every event of this action.
     */
    @Override
    public void onReceive(String action, int id, Bundle params) {
        if ("NOTIFY_SINGLE_EMOTICON_DOWNLOAD".equals(action)) {
            String token = params.getString("token");
            EmoticonBean emoticon = getEmoticonBean(token);
            // 开始下载
            if (id == 1048579) {
                // Status 2 is written only when the start-download event arrives, and 3 only when
                // the failure event arrives. The check avoids rewriting the same value.
                if (emoticon != null && emoticon.getStatus() != 2) emoticon
                        .setStatus(2);
                FinLog.i(this, "onReceive-> type= " + id
                        + " [action=NOTIFY_SINGLE_EMOTICON_DOWNLOAD]");
            // 下载失败
            } else if (id == 1048580) {
                if (emoticon != null && emoticon.getStatus() != 3) emoticon
                        .setStatus(3);
                FinLog.i(this, "onReceive-> type= " + id
                        + " [action=NOTIFY_SINGLE_EMOTICON_DOWNLOAD]");
            // 下载进度
            } else if (id == 1048577) {
                // The "index" extra carries the downloaded size so far, which is stored as the
                // bean's current size.
                int progress = params.getInt("index");
                if (emoticon != null) emoticon.setCurrentSize(progress);
                FinLog.i(this, "onReceive-> type= " + id + " / currentSize=" + progress
                        + " [action=NOTIFY_SINGLE_EMOTICON_DOWNLOAD]");
            }

            RCSAppContext.getInstance().getBroadcast()
                    .sendBroadcast("NOTIFY_CHAT_MESSAGE_LIST_REFRESH", 0);
        }
    }

    /**
     * A cached package map is used only when it is non-empty. A missing or empty map is reloaded
     * from the database and replaces the cached entry.
     */
    public List<EmoticonBean> getEmoticonByPackageId(long packageId) {
        if (mEmoticonMap.containsKey(String.valueOf(packageId))) {
            HashMap<String, EmoticonBean> emotMap = mEmoticonMap
                    .get(String.valueOf(packageId));
            if (emotMap.size() > 0) {
                return mapToOrderList(emotMap);
            }
        }
        HashMap<String, EmoticonBean> map = (HashMap<String, EmoticonBean>) EmoticonDAO.getEmoticonByPackageId(RCSAppContext
                .getInstance().getContext().getContentResolver(), packageId);
        mEmoticonMap.put(String.valueOf(packageId), map);
        return mapToOrderList(map);
    }

    /**
     * Searches every cached bucket in turn and returns the first bean stored under the token. On a
     * miss it falls back to the database.
     */
    public EmoticonBean getEmoticonBean(String token) {
        EmoticonBean ret = null;
        Iterator<Map.Entry<String, HashMap<String, EmoticonBean>>> iter = mEmoticonMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, HashMap<String, EmoticonBean>> entry = iter
                    .next();
            HashMap<String, EmoticonBean> val = entry
                    .getValue();

            if (val.containsKey(token)) {
                ret = val.get(token);
                break;
            }
        }
        if (ret == null) {
            ret = EmoticonDAO.getEmoticon(RCSAppContext.getInstance().getContext()
                    .getContentResolver(), token);

            if (ret != null) {
                HashMap<String, EmoticonBean> newMap = new HashMap<String, EmoticonBean>();
                newMap.put(token, ret);

                // put replaces the whole "-1" bucket, so after a database hit it holds only this
                // one token.
                mEmoticonMap.put("-1", newMap);
            }
        }
        return ret;
    }

    /**
     * The package id of the first item is taken for the whole list. That package's cache bucket
     * and database rows are dropped before the new rows are inserted.
     */
    public void saveEmoticon(List<EmoticonBean> result) {
        if (result.size() == 0) return;
        if (mEmoticonMap
                .containsKey(String.valueOf(result.get(0).getPackageId()))) {
            mEmoticonMap.remove(String.valueOf(result.get(0).getPackageId()));
        }
        EmoticonDAO.delete(
                RCSAppContext.getInstance().getContext().getContentResolver(),
                result.get(0).getPackageId());
        EmoticonDAO.bulkInsert(
                RCSAppContext.getInstance().getContext().getContentResolver(), result);

        // Removes single-bucket entries whose key equals an item's file id, so those emoticons are
        // no longer held outside their package.
        if (mEmoticonMap.containsKey("-1")) {
            HashMap<String, EmoticonBean> map = mEmoticonMap.get("-1");
            for (EmoticonBean emoticon : result) {
                if (map.containsKey(emoticon.getFileId())) {
                    map.remove(emoticon.getFileId());
                }
            }
        }
    }

    /**
     * Creates a bean for a single emoticon received in a message and saves it to the database but
     * not to the in-memory map. Width and height come from the message's latitude and longitude,
     * truncated to int.
     */
    public EmoticonBean createEmoticon(MessageMultiple msg) {
        EmoticonBean emoticon = new EmoticonBean();

        emoticon.setFileId(msg.getFileId());
        emoticon.setPackageId(-1L);
        emoticon.setFileSize(msg.getFileSize());
        emoticon.setPath(DirectoryBuilder.DIR_EMOTICON_SINGLE + msg.getFileId());
        // 等待下载
        emoticon.setStatus(1);
        emoticon.setPackageToken(msg.getContent());
        emoticon.setWidth((int) msg.getLatitude());
        emoticon.setHeight((int) msg.getLongitude());

        EmoticonDAO.insert(
                RCSAppContext.getInstance().getContext().getContentResolver(), emoticon);
        return emoticon;
    }

    public void clear() {
        mEmoticonMap.clear();
    }

    /**
     * Besides building the list sorted by id, it removes from the "-1" bucket any key that also
     * appears in this package. This means a bean loaded with its package stops being found through
     * the singles bucket.
     */
    private List<EmoticonBean> mapToOrderList(
            HashMap<String, EmoticonBean> emotMap) {

        List<EmoticonBean> emotList = new ArrayList<EmoticonBean>();
        Iterator<Map.Entry<String, EmoticonBean>> iter = emotMap.entrySet()
                .iterator();
        HashMap<String, EmoticonBean> singleEmoticons = null;
        if (mEmoticonMap.containsKey("-1")) {
            singleEmoticons = mEmoticonMap.get("-1");
        }
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            emotList.add((EmoticonBean) entry.getValue());
            if (singleEmoticons != null
                    && singleEmoticons.containsKey((String) entry.getKey())) {
                singleEmoticons.remove((String) entry.getKey());
            }
        }

        Collections.sort(emotList, mEmoticonComparator);

        return emotList;
    }

    /**
     * Listens only for single-emoticon download events, and those are the only ones onReceive acts
     * on.
     */
    private void registerReceiver() {
        mReceiver = RCSAppContext.getInstance().getBroadcast()
                .getReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_SINGLE_EMOTICON_DOWNLOAD");
        RCSAppContext.getInstance().getBroadcast()
                .registerReceiver(mReceiver, filter);
    }

    /**
     * The collection update is broadcast even when emotion is null and nothing was added.
     */
    public void addToCollect(EmoticonBean emotion) {
        if (emotion != null) {
            EmoticonDAO.addToCollect(null, emotion);
        }
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_EMOTICON_COLLECTTION_UPDATE", 0);
    }

    public List<EmoticonBean> getCollectEmoticons() {
        return EmoticonDAO.getCollectEmoticons();
    }

    public void deleteCollectEmotions(List<EmoticonBean> emotions) {
        EmoticonDAO.deleteFromCollect(null, emotions);
        RCSAppContext.getInstance().getBroadcast().sendBroadcast("NOTIFY_EMOTICON_COLLECTTION_UPDATE", 0);
    }

    /**
     * 获取收藏的图片
     * 
     * @param fileId 图片id
     * @param defResId 默认的图片Id
     */
    public Drawable getCollectEmoticonDrawable(Context context, String fileId, int defResId) {
		// A cached drawable is returned only when the thumbnail is ready and its soft reference is
		// still alive. Otherwise the icon file is decoded and cached. If createFromPath returns
		// null, that null is cached and the file is decoded again next time.
		EmoticonBean emoticon = EmoticonDAO.getCollectEmoticon(null, fileId);
		if (emoticon != null && emoticon.isThumbReady()) {
			if (mEmoticonCache.get(emoticon.getFileId()) != null
					&& mEmoticonCache.get(emoticon.getFileId()).get() != null) {
				return mEmoticonCache.get(emoticon.getFileId()).get();
			} else {
				Drawable drawable = Drawable.createFromPath(emoticon.getIconPath());
				mEmoticonCache.put(emoticon.getFileId(), new SoftReference<Drawable>(drawable));
				return drawable;
			}
		} else {
			if (emoticon != null
					&& !emoticon.isFileReady()) {
				// Downloads are not requested while the status is 1 (waiting) or 3. The file and
				// thumbnail checks are independent, so one call can request both.
				if (emoticon.getStatus() != 1 && emoticon.getStatus() != 3) {
					// 下载表情文件
					RCSAppContext.getInstance()
							.getAidlManager().downloadEmoticon(
									5,
									emoticon.getPackageId(),
									emoticon.getFileId(),
									emoticon.getFileSize(),
									emoticon.getPath());
				}
			}

			if (emoticon != null && !emoticon.isThumbReady()) {
				if (emoticon.getStatus() != 1 && emoticon.getStatus() != 3) {
					// 下载表情缩略图
					RCSAppContext.getInstance().getAidlManager().downloadEmoticon(
									6,
									emoticon.getPackageId(),
									emoticon.getFileId(),
									emoticon.getFileSize(),
									emoticon.getPath());
				}
			}
			// Returned whenever the thumbnail is not ready, including when no collected emoticon
			// has this file id.
			return context.getResources().getDrawable(defResId);
		}
	}

    /**
     * Every cached value is cast to BitmapDrawable, and its bitmap is recycled unless already
     * recycled. Drawables handed out earlier share those bitmaps and must not be drawn after this
     * runs.
     */
    public void clearDrawableCache() {
        if (mEmoticonCache != null) {
            for (SoftReference<Drawable> emotionDrawable : mEmoticonCache.values()) {
                BitmapDrawable drawable = (BitmapDrawable) emotionDrawable.get();
                if (drawable != null) {
                    Bitmap bm = drawable.getBitmap();
                    if (bm != null && !bm.isRecycled()) bm.recycle();
                }
            }
            mEmoticonCache.clear();
        }
    }
}
