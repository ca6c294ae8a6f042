package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public final class DateUtils {

	/** 源文件 **/
	private static String sourceFile = "DateUtils.java";

	/**
	 * 格式化给定时间毫秒数
	 * @param mills 毫秒数
	 * @return 格式化后的字符串
	 */
	public static String formatMillis( long mills) {
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(new Date(mills));
	}

	/**
	 * 计算给定的两个时间相隔时长
	 * @param startText 时间日期格式如yyyy-MM-dd HH:mm:ss
	 * @param endText 时间日期格式如yyyy-MM-dd HH:mm:ss
	 * @return 相隔的天数,小时数,分钟数,秒数
	 */
	public static String formatElapsed(String startText, String endText) {

		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		long dd = 0; // 天数
		long hh = 0; // 小时数
		long mm = 0; // 分钟数
		long ss = 0; // 秒数
		try {
			Date start = sdf.parse(startText);
			Date end = sdf.parse(endText);

			long startTime = start.getTime();
			long endTime = end.getTime();
			long diffTime = startTime < endTime ? endTime - startTime
					: startTime - endTime;

			dd = diffTime / (24 * 60 * 60 * 1000);
			hh = diffTime / (60 * 60 * 1000) - dd * 24;
			mm = diffTime / (60 * 1000) - dd * 24 * 60 - hh * 60;
			ss = diffTime / (1000) - dd * 24 * 60 * 60 - hh * 60 * 60 - mm * 60;
		} catch (ParseException e) {
		}
		return new StringBuilder().append(dd).append("天").append(hh).append("小时")
				.append(mm).append("分").append(ss).append("秒").toString();
	}
}
