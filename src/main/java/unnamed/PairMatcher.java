package unnamed;

/**
 * the matcher of two strings
 *
 */
public abstract class PairMatcher {
	/** 
	 * match of the same string
	 * @param str1 string 1
	 * @param str2 string 2
	 * @return match result
	 */
	public abstract int match(String str1, String str2);
}
