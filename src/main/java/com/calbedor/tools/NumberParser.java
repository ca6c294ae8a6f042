package com.calbedor.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Number parsing and clock text. Every caller unboxes the result at once, so all four parsers
 * give 0 (never null) for null or non-numeric text.
 */
public class NumberParser {

	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static Integer toInteger(String s) {
		return Integer.valueOf(toInt(s));
	}

	public static Integer parseInteger(String s) {
		return toInteger(s);
	}

	public static int parseNumber(String s) {
		return toInt(s);
	}

	/** The current time in the SimpleDateFormat pattern, e.g. "HH:mm". */
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String formatTime(String pattern) {
		return formatNow(pattern);
	}
}
