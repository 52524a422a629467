/*
 * Callback that receives cached data, as a string, through onGetCache.
 */
package hz.laboratory.com.cache;

public interface CacheCallback {

    void onGetCache(String data);
}
