package unnamed;

/**
 * the matcher of two strings
 *
 */
public abstract class PairMatcher {
	/** 
	 * match of the same string
	 * @param url the resource's url
	 * @param cacheName the cache file's name, null or empty for none
	 * @return match result
	 */
	public abstract int match(String url, String cacheName);
}
