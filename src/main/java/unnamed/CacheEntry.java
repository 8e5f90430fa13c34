/*
 * Plain record pairing a cache key with an etag and a validity flag.
 */
package unnamed;

final class CacheEntry {
    String key;
    String etag;
    boolean valid;
}
