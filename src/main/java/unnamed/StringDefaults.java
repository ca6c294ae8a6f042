package unnamed;

/**
 * 字符串有关的缺省值处理
 */
public final class StringDefaults {

	/**
	 * 返回字符串的缺省表示,若字符串为空则以缺省字符串代替
	 * @param string 待判定的字符串
	 * @param defaultValue 默认值
	 * @return 含缺省值的字符串
	 */
	public static  String valueOrDefault(String string,
			String defaultValue) {
		return (string != null) ? string : defaultValue;
	}

}
