/*
 * Holds one private static limit, set to 30, visible only here.
 */
package com.calbedor.radio.util;

public class ECFCacheHelper {

	private static int cacheLimit = 30;
}
