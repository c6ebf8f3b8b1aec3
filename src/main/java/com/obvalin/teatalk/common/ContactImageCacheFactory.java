/*
 * Picks the image cache worker for an ImageData by its cache type. Type 1 gets a new
 * RCSContactPortraitWorker bound to that data, and any other type returns null, which callers must
 * handle.
 */
package com.obvalin.teatalk.common;

import com.obvalin.teatalk.cache.cacheworker.RCSContactPortraitWorker;
import com.obvalin.teatalk.cache.image.CacheWorker;
import com.obvalin.teatalk.cache.image.ImageCacheFactory;
import com.obvalin.teatalk.cache.image.ImageData;

public class ContactImageCacheFactory implements ImageCacheFactory {

	@Override
	public CacheWorker getWorker(ImageData data) {
		CacheWorker worker = null;
		int cacheType = data.getCacheType();
		switch (cacheType) {
		case 1:
			worker = new RCSContactPortraitWorker();
			break;
		default:
			break;
		}

		if (worker != null)
			worker.setImageData(data);
		return worker;
	}

}
