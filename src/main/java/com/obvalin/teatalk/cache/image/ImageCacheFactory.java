/*
 * Produces the CacheWorker that will load the bitmap for a given ImageData.
 */
package com.obvalin.teatalk.cache.image;

public interface ImageCacheFactory {
    
    public CacheWorker getWorker(ImageData data);
    
}
