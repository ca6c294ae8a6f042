/*
 * Pins down small text helpers: {n} placeholder formatting, integer parsing that defaults to 0,
 * clock formatting, reading a stream in a named charset, and hashing to lowercase hex MD5.
 */
package com.calbedor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class TextRulesTest {

	@Test
	public void formatReplacesEachIndexOnceAndLiterally() {
		// The report URLs and the first-run key (package + versionCode) rest on these rules.
		assertEquals("http://s/x?channel=lanmu&ver=1.1.2",
				ReportClient.format("http://s/x?channel={0}&ver={1}", "lanmu", "1.1.2"));
		assertEquals("com.calbedor.radio1234", ReportClient.format("{0}{1}", "com.calbedor.radio", 1234));
		// Dollar signs in the template are kept as they are.
		assertEquals("a$$b$$$$", ReportClient.format("{0}$${1}$$$$", "a", "b"));
		// An index with no argument is left in place unchanged.
		assertEquals("it's {1}", ReportClient.format("it's {1}", "x"));
		// Arguments are inserted literally: $1 and the backslash are not treated as regex
		// replacement syntax, "{0}" is not expanded again, and null prints as "null".
		assertEquals("$1\\x {0} null", ReportClient.format("{0} {1} {2}", "$1\\x", "{0}", null));
		// Each occurrence of an index is replaced, here both uses of {0}.
		assertEquals("7&7", ReportClient.format("{0}&{0}", new Object[] { 7 }));
		assertEquals("1&2", TextFormatter.format("{0}&{1}", 1, 2));
	}

	@Test
	public void numbersGiveZeroOnBadInput() {
		assertEquals(7, NumberParser.toInt(" 7 "));
		assertEquals(0, NumberParser.toInt(null));
		// A decimal gives 0; it is not truncated to 1.
		assertEquals(0, NumberParser.toInt("1.5"));
		assertTrue(NumberParser.formatNow("HH:mm").matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void readStringUsesTheGivenCharsetAndHashIsLowerHexMd5() throws Exception {
		byte[] gbk = "电台".getBytes("GB2312");
		assertEquals("电台", ReportClient.readString(new ByteArrayInputStream(gbk), "gb2312"));
		// The MD5 of "abc" as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hash("abc"));
	}
}
