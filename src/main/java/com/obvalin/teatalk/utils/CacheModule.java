/*
 * Caches objects in memory by string key on two levels, shared by the whole process. Up to 20
 * entries are held strongly in an access-ordered LinkedHashMap; when an insertion pushes it past
 * capacity, the least recently used entry moves into a static map of soft references that the
 * garbage collector may clear. Lookups try the hard map first and then the soft map, dropping soft
 * entries whose object is gone. The hard map is guarded by synchronising on itself, while the soft
 * map is a ConcurrentHashMap. The file-system methods are deprecated and do nothing.
 */
package com.obvalin.teatalk.utils;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存模块
 *
 */
public class CacheModule {
    public static int MASK_MENORY_ONLY = 0X01;                   
    public static int MASK_FILE_SYSTEM = 0X02;  
    /**
     * Putting a 21st distinct key demotes the eldest entry to the soft map.
     */
    protected static final int HARD_CACHE_CAPACITY = 20;        	// 硬缓存容量
    private static CacheModule    instance = null;
	private Context               mCtx;
    

	/**
	 * Access order makes the eldest entry the least recently used: with keys a to t cached and a
	 * read again, putting u demotes b.
	 */
	private HashMap<String, Object> mHardObjectCache = new LinkedHashMap<String, Object>(10, 0.75f, true) {
        private static final long serialVersionUID = 1L;
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            if (size() > HARD_CACHE_CAPACITY) {
                mSoftObjectCache.put(eldest.getKey(), new SoftReference<Object>(eldest.getValue()));
                return true;
            } else
                return false;
        }
    };
    /**
     * Static, so it is shared across instances; reading an entry from here does not promote it
     * back into the hard map.
     */
    private static ConcurrentHashMap<String, SoftReference<Object>> mSoftObjectCache = new ConcurrentHashMap<String, SoftReference<Object>>();

    private CacheModule(Context ctx) {
    	mCtx = ctx;
    }
    
    /**
     * 取得缓存模块实例
     * @param ctx
     * @return
     */
    public static CacheModule getInstance(Context ctx) {
        // The context from the first call is kept; later contexts are ignored unless the stored
        // one is null.
        if (instance == null) {
            instance = new CacheModule(ctx);
        }
        
        if (instance.mCtx == null) {
        	instance.mCtx = ctx;
        }
        
        return instance;
    }

    @Deprecated
	public byte[] getCotentFormFileSystem(String dir, String path) {
    	return null;
    }

    
    @Deprecated
	public void putContentToFileSystem(String dir, String path, byte[] data) {
    }

	public Object getObjectFromMenory(String key) {
		synchronized (mHardObjectCache) {
			Object bobject = mHardObjectCache.get(key);
			if (bobject != null) {
				// Removing and re-inserting the key keeps it at the most-recently-used end of the
				// hard map.
				mHardObjectCache.remove(key);
				mHardObjectCache.put(key, bobject);
				return bobject;
			}
		}
		SoftReference<Object> softRef = mSoftObjectCache.get(key);
		if (softRef != null) {
			// A cleared referent means a miss, so the stale entry is dropped.
			Object bitmap = softRef.get();
			if (bitmap != null)
				return bitmap;
			else
				mSoftObjectCache.remove(key);
		}

		return null;
	}

	public void putObjectToMemory(String key, Object obj) {
		// Null values are not stored, since a null from the map already means a miss.
		if (obj != null) {
			synchronized (mHardObjectCache) {
				mHardObjectCache.put(key, obj);
			}
		}
	}
	

	/**
	 * Same two-level check as getObjectFromMenory, but nothing is reordered and cleared soft
	 * entries stay in place.
	 */
	public boolean containsKey(String key) {
        synchronized (mHardObjectCache) {
        	Object bobject = mHardObjectCache.get(key);
            if (bobject != null) {
                return true;
            }
        }

        SoftReference<Object> softRef = mSoftObjectCache.get(key);
        if (softRef != null) {
            Object bitmap = softRef.get();
            return bitmap != null;
        }

        return false;
    }
	

	public void deleteObjectFromMemory(String key) {
		synchronized (mHardObjectCache) {
			mHardObjectCache.remove(key);
		}
		mSoftObjectCache.remove(key);
	}

	/**
	 * Empties both levels.
	 */
	public void deleteObjectFromMemory() {
		if (mHardObjectCache != null) {
			synchronized (mHardObjectCache) {
				mHardObjectCache.clear();
			}
		}
		if (mSoftObjectCache != null)
			mSoftObjectCache.clear();
	}

}
