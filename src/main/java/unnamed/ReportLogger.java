/*
 * Static traffic totals for the ad interface. log adds len to slot 1 (up) or 2 (down) and ignores
 * other directions and the code. init zeros both slots, and report writes them to the debug log.
 */
package unnamed;

import android.util.Log;

/**
 * 广告接口的流量统计: dir 1=上行, 2=下行, code为接口编号
 */
public final class ReportLogger {
	private static final long[] bytes = new long[3];

	public static void init() {
		bytes[1] = 0;
		bytes[2] = 0;
	}

	public static void log(int dir, int code, long len) {
		if (dir == 1 || dir == 2) {
			bytes[dir] += len;
		}
	}

	public static void report() {
		Log.d("ReportLogger", "up=" + bytes[1] + " down=" + bytes[2]);
	}
}
